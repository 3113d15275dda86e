/*
 * Watches the delay flow's reason spinner. When the last entry is picked, it opens an AlertDialog
 * with a text field whose cancel and confirm buttons are CancelClickListener and
 * ConfirmClickListener. Both receive this listener so they can reach the shared adapter through
 * delayClick.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.utx.R;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final DelayClickListener delayClick;
    private final Spinner spinner;

    SpinnerSelectListener(DelayClickListener delayClick, Spinner spinner) {
        this.delayClick = delayClick;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The last index of the shared reasons list is the custom-input option; selecting any
        // other entry does nothing here, so that choice simply stays selected.
        if (position == delayClick.adapter.reasons.size() - 1) {
            //当选择内容为最后一行时，用对话框的形式让用户输入
            final EditText reasonInput = new EditText(delayClick.adapter.context);//输入框对象


            AlertDialog.Builder builder = new AlertDialog.Builder(delayClick.adapter.context, R.style.AlertDialog);

            builder.setTitle("请输入原因：").setIcon(android.R.drawable.ic_dialog_info)
                    .setView(reasonInput)
                    .setNegativeButton("取消", new CancelClickListener(this, spinner));
            builder.setPositiveButton("确定", new ConfirmClickListener(this, reasonInput, spinner));
            builder.show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Handles the confirm button of the delay flow's custom-reason dialog. It works on the adapter's
 * shared reasons list, reached through parent.delayClick.adapter. Empty input sends the spinner
 * back to its first entry and shows a toast. Non-empty input becomes a new spinner choice and is
 * selected.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final SpinnerSelectListener parent;
    private final EditText reasonInput;
    private final Spinner spinner;

    ConfirmClickListener(SpinnerSelectListener parent, EditText editText, Spinner spinner) {
        this.parent = parent;
        reasonInput = editText;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //如果输入有内容，则提交使用
        //如果没有输入内容，则切换回原来选项
        String reason = reasonInput.getText().toString();
        if (reason.length() == 0) {
            spinner.setSelection(0, true);
            Toast.makeText(parent.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
        }
        if (reason.length() > 0) {

            // Inserting at size - 1 keeps the custom option in last place. With four reasons, the
            // new one lands at index 3; the list grows to five, and size - 2 = 3 selects the new
            // entry. The adapter is rebuilt so the spinner shows the longer list.
            parent.delayClick.adapter.reasons.add(parent.delayClick.adapter.reasons.size() - 1, reason);
            parent.delayClick.adapter.reasonAdapter = new ArrayAdapter<String>(parent.delayClick.adapter.context, R.layout.spinner_item, parent.delayClick.adapter.reasons);
            parent.delayClick.adapter.reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
            spinner.setAdapter(parent.delayClick.adapter.reasonAdapter);
            spinner.setSelection(parent.delayClick.adapter.reasons.size() - 2, true);
        }
    }
}

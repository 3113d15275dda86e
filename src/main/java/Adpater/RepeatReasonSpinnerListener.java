/*
 * Reacts to a reason-spinner pick. Picking the last entry of adapter.reasons opens a dialog built
 * from the myedittext layout for typing a custom reason. Its yes and no views and the dialog
 * buttons are wired to the CustomReason listeners, which receive the EditText, the spinner and,
 * for the view listeners, the shown dialog.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

class RepeatReasonSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TongshiDelayClickListener delayClick;
    private final Spinner spinner;


    RepeatReasonSpinnerListener(TongshiDelayClickListener delayClick, Spinner spinner) {
        this.delayClick = delayClick;
        this.spinner = spinner;
    }

    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // 选中最后一项时弹出自定义输入框
        if (position == delayClick.adapter.reasons.size() - 1) {
            final View views = View.inflate(delayClick.adapter.context,
                    R.layout.myedittext, null);
            // 设置我们自己定义的布局文件作为弹出框的Content
            final EditText reasonInput = (EditText) views
                    .findViewById(R.id.title_content);
            final TextView yes = (TextView) views.findViewById(R.id.title_yes);
            final TextView no = (TextView) views.findViewById(R.id.title_no);


            AlertDialog.Builder builder = new AlertDialog.Builder(
                    delayClick.adapter.context);
            // Empty strings give the dialog's own buttons no text, so the layout's yes and no
            // views act as the visible controls.
            builder.setView(views).setNegativeButton(
                    "", new CustomReasonCancelListener(this, spinner));
            builder.setPositiveButton(
                    "", new CustomReasonConfirmListener(this, reasonInput, spinner));
            // The dialog must exist and be shown before the view listeners get it, since they hold
            // this instance to dismiss it.
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The listeners are attached after show() and hold dialog so they can dismiss it.
            yes.setOnClickListener(new CustomReasonYesListener(this, dialog, reasonInput, spinner));
            no.setOnClickListener(new CustomReasonNoListener(this, spinner, dialog));

        }
    }

    /**
     * No action when the selection becomes empty.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Watches the delay-reason spinner and, when its last entry is picked, opens a dialog with a text
 * field for a custom reason. Cancel goes to CancelReasonListener, which resets the spinner; OK
 * goes to ReasonConfirmListener with the field and the spinner.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final WaitClickListener owner;
    private final Spinner spinner;

    SpinnerItemSelectedListener(WaitClickListener o, Spinner spinner) {
        owner = o;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Only the last index opens the dialog; with four reasons, position 3 does and positions 0
        // to 2 are ignored.
        if (position == owner.adapter.reasons.size() - 1) {
            EditText reasonInput = new EditText(owner.adapter.context);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.adapter.context);
            builder.setTitle("请输入原因：")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(reasonInput)
                    .setNegativeButton("取消", new CancelReasonListener(this, spinner));

            builder.setPositiveButton("确定",
                    new ReasonConfirmListener(this, reasonInput, spinner));
            builder.show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}

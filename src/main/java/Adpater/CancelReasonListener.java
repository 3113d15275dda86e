/*
 * Negative button of the custom-reason dialog: puts the reasons spinner back on its first entry
 * and toasts a prompt to choose a reason again.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

class CancelReasonListener implements DialogInterface.OnClickListener {

    final SpinnerItemSelectedListener owner;
    private final Spinner spinner;

    CancelReasonListener(SpinnerItemSelectedListener o, Spinner spinner) {
        owner = o;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Index 0 moves the selection off the custom entry, so reselecting it can open the input
        // dialog again.
        spinner.setSelection(0, true);
        Toast.makeText(owner.owner.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
    }
}

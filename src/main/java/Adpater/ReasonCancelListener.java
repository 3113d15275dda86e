/*
 * Negative button of the custom-reason dialog. It moves the reason spinner back to its first entry
 * so that the custom-input entry is not left selected, then asks the user to pick a reason again.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

class ReasonCancelListener implements DialogInterface.OnClickListener {
    private final Spinner spinner;
    final ReasonItemSelectedListener parent;

    ReasonCancelListener(ReasonItemSelectedListener parent, Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(0, true);
        Toast.makeText(parent.parent.owner.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
    }
}

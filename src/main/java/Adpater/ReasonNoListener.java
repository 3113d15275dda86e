/*
 * No view in the custom-reason dialog. It moves the spinner back to its first entry so that the
 * custom-input entry is not left selected, shows a re-select toast and closes the dialog.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

class ReasonNoListener implements View.OnClickListener {
    private final Spinner spinner;
    private final AlertDialog dialog;
    final ReasonItemSelectedListener parent;

    ReasonNoListener(ReasonItemSelectedListener parent, Spinner spinner, AlertDialog dialog) {
        this.parent = parent;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        spinner.setSelection(0, true);
        Toast.makeText(parent.parent.owner.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}

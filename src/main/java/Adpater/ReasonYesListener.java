/*
 * Yes view in the cancel flow's custom-reason dialog. It closes the dialog first. On empty input
 * it resets the spinner to its first entry with a toast; otherwise it inserts the typed reason
 * before the final entry and selects it.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

class ReasonYesListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final EditText reasonInput;
    private final Spinner spinner;
    final ReasonItemSelectedListener parent;

    ReasonYesListener(ReasonItemSelectedListener parent, AlertDialog dialog, EditText reasonInput, Spinner spinner) {
        this.parent = parent;
        this.dialog = dialog;
        this.reasonInput = reasonInput;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String reason = reasonInput.getText().toString();
        if (reason.length() == 0) {
            spinner.setSelection(0, true);
            Toast.makeText(parent.parent.owner.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
        }
        if (reason.length() > 0) {
            // Inserting at size - 1 keeps the custom-input entry last, which
            // ReasonItemSelectedListener relies on. Selecting size - 2 picks the new text; for
            // example, 5 entries after the insert select index 3.
            parent.parent.owner.reasons.add(parent.parent.owner.reasons.size() - 1, reason);
            parent.parent.owner.reasonAdapter = new ArrayAdapter<String>(parent.parent.owner.context, R.layout.spinner_item, parent.parent.owner.reasons);
            parent.parent.owner.reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
            spinner.setAdapter(parent.parent.owner.reasonAdapter);
            spinner.setSelection(parent.parent.owner.reasons.size() - 2, true);
        }
    }
}

/*
 * Confirm handler for the custom-reason dialog, built either from ReasonItemSelectedListener in
 * the cancel flow or from a SpinnerItemSelectedListener. The constructor used leaves exactly one
 * of parent and owner non-null, and that field decides which adapter's reasons list is updated.
 * Empty input resets the spinner to its first item with a toast. Otherwise the text is inserted
 * just before the last entry, a new ArrayAdapter is installed, and the new item is selected.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

class ReasonConfirmListener implements DialogInterface.OnClickListener { // 确定
    private final EditText reasonInput;
    private final Spinner spinner;
    final ReasonItemSelectedListener parent;
    /**
     * Non-null only when built from a SpinnerItemSelectedListener; onClick checks it to send the
     * click to onWaitClick.
     */
    final SpinnerItemSelectedListener owner;

    ReasonConfirmListener(ReasonItemSelectedListener parent, EditText reasonInput, Spinner spinner) {
        this.parent = parent;
        this.owner = null;
        this.reasonInput = reasonInput;
        this.spinner = spinner;
    }

    ReasonConfirmListener(SpinnerItemSelectedListener o, EditText text,
                          Spinner spinner) {
        owner = o;
        this.parent = null;
        this.reasonInput = text;
        this.spinner = spinner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner != null) {
            onWaitClick();
            return;
        }
        String reason = reasonInput.getText().toString();
        if (reason.length() == 0) {
            spinner.setSelection(0, true);
            Toast.makeText(parent.parent.owner.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
        }
        if (reason.length() > 0) {
            // Inserting at size - 1 keeps the custom-input entry last. Example: with 4 entries,
            // the text goes to index 3, the list grows to 5, and size - 2 = 3 selects it.
            parent.parent.owner.reasons.add(parent.parent.owner.reasons.size() - 1, reason);
            // A fresh adapter is built over the updated list, so the spinner shows the inserted
            // entry once it is set below.
            parent.parent.owner.reasonAdapter = new ArrayAdapter<String>(parent.parent.owner.context, R.layout.spinner_item, parent.parent.owner.reasons);
            parent.parent.owner.reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
            spinner.setAdapter(parent.parent.owner.reasonAdapter);
            spinner.setSelection(parent.parent.owner.reasons.size() - 2, true);
        }
    }

    /**
     * Same insert-and-select steps as the cancel path, but on the reasons list reached through
     * owner.owner.adapter and with the platform's stock spinner layouts.
     */
    private void onWaitClick() {

        String reason = reasonInput.getText().toString();
        if (reason.length() == 0) {
            spinner.setSelection(0, true);
            Toast.makeText(owner.owner.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
        }
        if (reason.length() > 0) {
            owner.owner.adapter.reasons.add(owner.owner.adapter.reasons.size() - 1, reason);

            owner.owner.adapter.reasonAdapter = new ArrayAdapter<String>(owner.owner.adapter.context,
                    android.R.layout.simple_spinner_item, owner.owner.adapter.reasons);// 适配器
            owner.owner.adapter.reasonAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(owner.owner.adapter.reasonAdapter);
            spinner.setSelection(owner.owner.adapter.reasons.size() - 2, true);

        }
    }
}

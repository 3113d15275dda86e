/*
 * Watches the cancel dialog's reason spinner. Choosing the last entry opens a dialog with a text
 * field for a custom reason. ReasonYesListener and ReasonNoListener handle the layout's own yes
 * and no views, while ReasonConfirmListener and ReasonCancelListener handle the dialog's built-in
 * buttons. Any other position needs no action here.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

class ReasonItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final Spinner spinner;
    final Alldapater.CancelOnClickse parent;

    ReasonItemSelectedListener(Alldapater.CancelOnClickse parent, Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the last entry lets the user type a custom reason
        if (position == this.parent.owner.reasons.size() - 1) {
            final View views = View.inflate(this.parent.owner.context, R.layout.myedittext, null);
            final EditText reasonInput = (EditText) views.findViewById(R.id.title_content);
            TextView yes = (TextView) views.findViewById(R.id.title_yes);
            TextView no = (TextView) views.findViewById(R.id.title_no);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.owner.context);
            // The built-in buttons get empty labels; the layout's title_yes and title_no views
            // serve as the visible choices.
            builder.setView(views)
                    .setNegativeButton("", new ReasonCancelListener(this, spinner));
            builder.setPositiveButton("", new ReasonConfirmListener(this, reasonInput, spinner));
            final AlertDialog dialog = builder.create();
            dialog.show();
            // These listeners are attached after show() and receive the dialog so they can dismiss
            // it themselves.
            yes.setOnClickListener(new ReasonYesListener(this, dialog, reasonInput, spinner));
            no.setOnClickListener(new ReasonNoListener(this, spinner, dialog));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

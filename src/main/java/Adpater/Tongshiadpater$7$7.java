package Adpater;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog it was given.
 */
class Tongshiadpater$7$7 implements View.OnClickListener {
    final Tongshiadpater$7 outer;
    private final AlertDialog dialog;


    Tongshiadpater$7$7(Tongshiadpater$7 outer, AlertDialog alertDialog) {
        this.outer = outer;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package Adpater;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog it was given.
 */
class RepeatDelayNoListener implements View.OnClickListener {
    final TongshiDelayClickListener outer;
    private final AlertDialog dialog;


    RepeatDelayNoListener(TongshiDelayClickListener outer, AlertDialog alertDialog) {
        this.outer = outer;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

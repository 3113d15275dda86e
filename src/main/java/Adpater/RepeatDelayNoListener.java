/*
 * Closes the AlertDialog it was built with when the clicked view fires, and does nothing else.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;

class RepeatDelayNoListener implements View.OnClickListener {
    /**
     * Held so the listener shares the delay flow's adapter state, though onClick only uses dialog.
     */
    final TongshiDelayClickListener delayClick;
    private final AlertDialog dialog;


    RepeatDelayNoListener(TongshiDelayClickListener delayClick, AlertDialog alertDialog) {
        this.delayClick = delayClick;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Handles a failed reminder-change POST by closing the shared loading dialog and the reminder
 * dialog. It then shows a long failure toast and prints the error.
 */
package Adpater;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MonthlyReminderErrorListener implements Response.ErrorListener {
    final RemindLaterClickListener remindLater;
    private final AlertDialog dialog;


    MonthlyReminderErrorListener(RemindLaterClickListener remindLater, AlertDialog alertDialog) {
        this.remindLater = remindLater;
        dialog = alertDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The adapter's loadingDialog is read through the listener chain, so it must already be
        // set when this callback runs.
        remindLater.delayClick.adapter.loadingDialog.dismiss();
        dialog.dismiss();
        Toast.makeText(remindLater.delayClick.adapter.context, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
    }
}

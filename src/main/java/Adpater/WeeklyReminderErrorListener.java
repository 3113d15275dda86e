package Adpater;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error handler: closes both dialogs and shows the delay-failure toast.
 */
class WeeklyReminderErrorListener implements Response.ErrorListener {
    final RemindLaterClickListener outer;
    private final AlertDialog dialog;


    WeeklyReminderErrorListener(RemindLaterClickListener outer, AlertDialog alertDialog) {
        this.outer = outer;
        dialog = alertDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.this$1.this$0.Dialog.dismiss();
        dialog.dismiss();
        // Every Volley error is shown as a network problem.
        Toast.makeText(outer.this$1.this$0.context, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
    }
}

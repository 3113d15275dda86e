/*
 * Handles the server reply to a reminder change and always closes both dialogs first. Only a
 * decoded body of exactly "1" triggers the success toast, a local update of et_pl_remind to
 * date_time for the row's et_id, and a switch of MainActivity to a new Tongshifragment. Other
 * replies end with no message to the user.
 */
package Adpater;

import Fragment.Tongshifragment;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;

class MonthlyReminderResponseListener implements Response.Listener<String> {
    final RemindLaterClickListener remindLater;
    private final AlertDialog dialog;
    private final TextView id;


    MonthlyReminderResponseListener(RemindLaterClickListener remindLater, AlertDialog alertDialog, TextView textView) {
        this.remindLater = remindLater;
        dialog = alertDialog;
        id = textView;
    }

    public void onResponse(final String response) {
        // The dialogs are dismissed before the reply is checked, so they close on success and
        // non-success alike.
        remindLater.delayClick.adapter.loadingDialog.dismiss();
        dialog.dismiss();
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件"
                + Publicunicode.decodeUnicode(response));
        // The decoded body must equal "1" exactly; whitespace, error text or an empty body counts
        // as no success.
        if (Publicunicode.decodeUnicode(response).equals("1")) {
            Toast.makeText(remindLater.delayClick.adapter.context, "延迟成功", Toast.LENGTH_LONG).show();
            SQLiteHelper dbHelper = new SQLiteHelper(
                    remindLater.delayClick.adapter.context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The two SQL strings join as "?where", with no space.
            String sql = "update contente_table set et_pl_remind=?"
                    + "where et_id = ?";

            // Parameters bind in order: date_time fills the first placeholder and the id text from
            // the TextView fills the second.
            db.execSQL(sql, new Object[]{remindLater.delayClick.adapter.date_time,
                    id.getText().toString()});
            db.close();
            // The adapter's context must be a MainActivity, or this cast throws
            // ClassCastException.
            MainActivity mainActivity = (MainActivity) remindLater.delayClick.adapter.context;
            mainActivity.ChengeFragment(new Tongshifragment());
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + remindLater.delayClick.adapter.date_time);
        }
    }
}

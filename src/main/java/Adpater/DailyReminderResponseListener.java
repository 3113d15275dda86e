/*
 * Handles the server reply to a reminder change and always closes both dialogs first. Only when
 * the decoded body is exactly "1" does it show a success toast, write date_time into et_pl_remind
 * for the row's et_id, and switch MainActivity to a new Tongshifragment. Any other reply closes
 * the dialogs with no message.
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

// 加上延迟提醒
class DailyReminderResponseListener implements Response.Listener<String> {
    final RemindLaterClickListener remindLater;
    private final AlertDialog dialog;
    private final TextView id;


    DailyReminderResponseListener(RemindLaterClickListener remindLater, AlertDialog alertDialog, TextView textView) {
        this.remindLater = remindLater;
        dialog = alertDialog;
        id = textView;
    }

    @Override
    public void onResponse(final String response) {
        remindLater.delayClick.adapter.loadingDialog.dismiss();
        dialog.dismiss();
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件" + Publicunicode.decodeUnicode(response));
        // Success is an exact string match on the decoded reply, so surrounding whitespace or any
        // other text counts as no success.
        if (Publicunicode.decodeUnicode(response).equals("1")) {
            Toast.makeText(remindLater.delayClick.adapter.context, "延迟成功", Toast.LENGTH_LONG).show();
            SQLiteHelper dbHelper = new SQLiteHelper(remindLater.delayClick.adapter.context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "update contente_table set et_pl_remind=?" +
                    "where et_id = ?";

            // Parameters bind in order: date_time fills the first placeholder and the TextView's
            // id text fills the et_id one.
            db.execSQL(sql, new Object[]{remindLater.delayClick.adapter.date_time, id.getText().toString()});
            db.close();
            // This cast needs the adapter's context to be a MainActivity; any other context type
            // throws ClassCastException here.
            MainActivity mainActivity = (MainActivity) remindLater.delayClick.adapter.context;
            mainActivity.ChengeFragment(new Tongshifragment());
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + remindLater.delayClick.adapter.date_time);
        }
    }
}

/*
 * Success handler shared by the delay and submit flows; it does anything only when the decoded
 * server reply is exactly "1".
 */
package com.example.utx.resver;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;
import com.example.utx.activityd.ActivityCollector;

/**
 * Success handler for a delay or submit request: it writes the new time to the local table and
 * restarts the main screen.
 */
class DelayResponseListener implements Response.Listener<String> {
    final FrequencyConfirmListener owner;
    private final String etId;
    /**
     * An empty string picks the et_time column and any other value picks et_pl_remind; it must not
     * be null, since equals is called on it.
     */
    private final String frequency;

    DelayResponseListener(FrequencyConfirmListener owner, String etId, String frequency) {
        this.owner = owner;
        this.etId = etId;
        this.frequency = frequency;
    }

    @Override
    public void onResponse(String response) {

        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
        // The reply is decoded twice, once for the log and once for this check; any other reply,
        // including error text, is ignored with no message.
        if (Publicunicode.decodeUnicode(response).equals("1")) {
            Toast.makeText(owner.moreHours.activity, "延迟成功", Toast.LENGTH_SHORT).show();

            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + owner.moreHours.activity.data_time + "//" + etId + "////" + owner.moreHours.activity.user_id + "///" + owner.name);
            // Both branches write the activity's data_time into the row whose et_id matches and
            // differ only in the target column.
            if (frequency.equals("")) {
                String update_sql = "update contente_table set et_time=?" + "where et_id = ?";
                Object et_time = owner.moreHours.activity.data_time;
                owner.moreHours.activity.db.execSQL(update_sql, new Object[]{et_time, etId});
            } else {
                String update_sql = "update contente_table set et_pl_remind=?" + "where et_id = ?";
                Object et_pl_remind = owner.moreHours.activity.data_time;
                owner.moreHours.activity.db.execSQL(update_sql, new Object[]{et_pl_remind, etId});
            }
            // The database is closed before the restart, so the activity must not use db after
            // this point.
            owner.moreHours.activity.db.close();
            owner.moreHours.activity.mp.stop();
            // Every collected activity is finished before MainActivity starts with user_id and
            // flag "6"; this activity then finishes as well.
            ActivityCollector.finishAll();
            Intent in = new Intent(owner.moreHours.activity, MainActivity.class);
            in.putExtra("user_id", owner.moreHours.activity.user_id);
            in.putExtra("flag", "6");
            owner.moreHours.activity.startActivity(in);
            owner.moreHours.activity.finish();
        }
    }
}

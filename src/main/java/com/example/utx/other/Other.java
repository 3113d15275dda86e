/*
 * Edits the time of one saved reminder. onCreate reads the row for the "id" extra from
 * contente_table, shows its name and time, and works out which list to return to. Tapping the time
 * opens CalendarActivity, and its result becomes newTime. save() posts newTime to ycevent. Only
 * when the reply decodes to "1" does it write newTime into the local row, close every screen
 * through ActivityCollector and start MainActivity with user_id and flag. The frequency and flag
 * fields are set here and read later by save(), so they rely on onCreate having run first.
 */
package com.example.utx.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.down.Newprojects;
import com.example.utx.down.canider.CalendarActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改提醒：显示本地保存的内容和时间，在 CalendarActivity（tag 3）选择新的日期和时间，
 * 以 ycevent 提交新时间，成功后更新本地记录并回到提醒列表。
 * Started by Kuadpater / Frendadpater with the extras "user_id" and "id" (et_id).
 */
public class Other extends Activity {
    /**
     * Request code for the calendar screen; onActivityResult ignores results that come back under
     * any other code.
     */
    private static final int CHOOSE_TIME = 3;

    private String user_id, et_id;
    /**
     * Stays "" when no row is found, and then save() writes et_time, as it does for a one-off
     * reminder.
     */
    private String frequency = "";
    /**
     * Default list sent to MainActivity; onCreate replaces it with "4" or "3" when the row matches
     * one of those two tests.
     */
    private String flag = "6";
    /**
     * Null until the calendar returns a time; save() refuses to post while it is null, so the old
     * time shown from the database is never resubmitted.
     */
    private String newTime;
    private TextView timeView;
    private Dialog Dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_change);
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        // With no extra, the id saved under "user_id" in the "test" preferences is used, or "" if
        // none was saved.
        if (user_id == null) {
            SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
            user_id = sp.getString("user_id", "");
        }
        et_id = intent.getStringExtra("id");
        TextView nameView = (TextView) findViewById(R.id.other_name);
        timeView = (TextView) findViewById(R.id.other_time);

        SQLiteDatabase db = new SQLiteHelper(this).getReadableDatabase();
        // The selected columns are read below by index: 0 name, 1 time, 2 frequency, 3 next remind
        // time, 4 ec_id, 5 et_epid.
        Cursor cursor = db.rawQuery("select et_name,et_time,et_frequency,et_pl_remind,ec_id,et_epid from contente_table where et_id=?",
                new String[]{et_id == null ? "" : et_id});
        // Only the first matching row is used; if none matches, the views keep their layout text.
        if (cursor.moveToFirst()) {
            nameView.setText(cursor.getString(0));
            frequency = cursor.getString(2) == null ? "" : cursor.getString(2);
            // 重复提醒改的是下一次提醒时间，单次提醒改的是提醒时间
            timeView.setText(frequency.equals("") ? cursor.getString(1) : cursor.getString(3));
            // 修改后回到打开它的列表：备忘（ec_id 44）、硬件（et_epid 3）或全部
            if ("44".equals(cursor.getString(4))) {
                flag = "4";
            } else if ("3".equals(cursor.getString(5))) {
                flag = "3";
            }
        } else {
            Toast.makeText(this, "没有找到这个提醒", Toast.LENGTH_SHORT).show();
        }
        // The cursor and database are closed here, before any listener runs; save() opens its own
        // writable database.
        cursor.close();
        db.close();

        findViewById(R.id.other_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Other.this, CalendarActivity.class);
                intent.putExtra("tag", "3");
                startActivityForResult(intent, CHOOSE_TIME);
            }
        });
        findViewById(R.id.other_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: CalendarActivity.RESULT_CODE
        if (requestCode == CHOOSE_TIME && resultCode == 101 && data != null) {
            // The same string is shown, posted as yt_time and written into the local row.
            newTime = Newprojects.toTime(data);
            timeView.setText(newTime);
        }
    }

    private void save() {
        if (newTime == null) {
            Toast.makeText(this, "请选择新的提醒时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Networks.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is cancelable, so back can close it while the request goes on; each of the
        // two listeners dismisses it.
        Dialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中......");
        Dialog.setCancelable(true);
        Dialog.show();
        String url = "http://app.example/index.php/Home/Main/ycevent";
        // A new request queue is built on each save, using the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Dialog.dismiss();
                        // Success is a decoded body equal to "1"; any other body only shows a
                        // toast and leaves the local row as it was.
                        if (Publicunicode.decodeUnicode(response).equals("1")) {
                            Toast.makeText(Other.this, "修改成功", Toast.LENGTH_SHORT).show();
                            SQLiteDatabase db = new SQLiteHelper(Other.this).getWritableDatabase();
                            // Picks the same column that onCreate displayed: et_time for a one-off
                            // reminder, et_pl_remind for a repeating one.
                            if (frequency.equals("")) {
                                db.execSQL("update contente_table set et_time=? where et_id = ?", new Object[]{newTime, et_id});
                            } else {
                                db.execSQL("update contente_table set et_pl_remind=? where et_id = ?", new Object[]{newTime, et_id});
                            }
                            db.close();
                            // The stack is cleared before MainActivity starts; flag tells it which
                            // list to show.
                            ActivityCollector.finishAll();
                            Intent intent = new Intent(Other.this, MainActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(Other.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialog.dismiss();
                Toast.makeText(Other.this, "提交数据失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so newTime is read at send time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("yt_userid", user_id);
                map.put("yt_etid", et_id);
                map.put("yt_time", newTime);
                map.put("yt_event", "");
                return map;
            }
        };
        requestQueue.add(request);
    }
}

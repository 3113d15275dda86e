/*
 * Shows a reminder as a dialog over the lock screen, loops a ringtone, and lets the user mark the
 * reminder done, cancel a repeating reminder for good, or snooze it by 10, 30 or 60 minutes.
 * onCreate reads the reminder from intent extras, chooses the time to display and parses it into
 * the year, month, day, hour and minute fields, which the snooze handlers then advance in place.
 * With a network, each action posts to the server through Volley; only a decoded reply of "1"
 * updates or deletes the row in contente_table, stops the ringtone and returns to MainActivity.
 * Without a network, the done and fixed snooze buttons write the local row at once. Every path
 * that writes closes the shared db handle and then finishes the activity, and nextTime computes
 * the next occurrence of a repeating reminder from its base time.
 */
package com.example.utx.resver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.activityd.ActivityCollectors;
import com.example.utx.activityd.SysApplication;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.textrun.AlwaysMarqueeTextView;
import com.example.utx.time.Databetweenactivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒响铃界面：播放铃声，并提供完成、延迟提醒等操作
 */
public class AlarmActivity extends Activity {
    /**
     * Reminder time parsed from time in onCreate. month is 1-based here, unlike Calendar. The
     * three snooze handlers add to these fields in place and carry into the larger units, so a
     * second snooze starts from the already advanced values.
     */
    int year, month, day, hour, minute;
    /**
     * Looping ringtone started in onCreate. It is stopped by each completed action, by the error
     * path of the cancel dialog, by onStop while the screen is on, and by onDestroy.
     */
    MediaPlayer mp;
    /**
     * user_id comes from the "test" preferences, or is empty when no value is stored. data_time
     * holds the snoozed time as zero-padded "yyyy-MM-dd HH:mm"; each snooze handler builds it and
     * then reads it in its getParams and local update.
     */
    String user_id,data_time;
    /**
     * Time shown in the dialog and parsed into the numeric fields. It is taken from the extras at
     * first and then replaced by the frequency rules in onCreate.
     */
    String time;
    TextView datatime;
    /**
     * Device clock at launch. android_month is 0-based as Calendar returns it, so one is added
     * whenever it is formatted.
     */
    private int android_year, android_month, android_day, android_h, android_m, android_s;
    /**
     * Used once in onCreate to raise a muted music stream before the ringtone starts.
     */
    AudioManager audiomanage;
    List<String> data_list1;
    ArrayAdapter<String> arr_adapter1;
    AlertDialog dialog1;
    NumberPicker numberPicker;
    NumberPicker dayNumberPicker;
    NumberPicker numberPicker2;
    int m, days;
    private int h, d, yearss, mouth, hours, hs;
    int mins;
    /**
     * Opened in onCreate and shared by every click handler and Volley callback. Each path that
     * writes closes it, and after that the activity is finished, so no later handler reuses it.
     */
    SQLiteDatabase db;

    @Override
    @SuppressWarnings({"deprecation", "unused", "static-access"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar c = Calendar.getInstance();
        SysApplication.getInstance().addActivity(this);
        //创建数据库
        SQLiteHelper dbHelper = new SQLiteHelper(this);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //解锁
        Window win = getWindow();
        LayoutParams params = win.getAttributes();
        // Lets the dialog appear over the keyguard, wakes the screen and keeps it on while the
        // ringtone plays, so the reminder is visible without unlocking the device.
        win.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //打开数据库
        db = dbHelper.getReadableDatabase();
        //获取user_id;
        SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        // An empty string is the default when no user has been stored. It is still sent as user_id
        // or yt_userid in the requests below.
        user_id = sharedPreferences.getString("user_id", "");
        //获取时间
        android_year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is 0. The time strings built below add 1 to
        // match the 1-based month used elsewhere.
        android_month = c.get(Calendar.MONTH);
        android_day = c.get(Calendar.DAY_OF_MONTH);
        android_h = c.get(Calendar.HOUR_OF_DAY);
        android_m = c.get(Calendar.MINUTE);
        android_s = c.get(Calendar.SECOND);

        // Set after requestWindowFeature. Android rejects a window feature request once content
        // has been set, so these two calls cannot change order.
        setContentView(R.layout.clock_main);
        Intent intent = getIntent();
        // text is the reminder body, et_id the row key in contente_table, and time and
        // et_pl_remind are "yyyy-MM-dd HH:mm" strings. The handlers below read the launching
        // intent again for time and et_pl_remind.
        String text = intent.getStringExtra("text");
        String k = intent.getStringExtra("k");
        // Empty for a one-off reminder, or 每天, 每周, 每月 or 每年 for daily, weekly, monthly or yearly
        // repeats. The extra must be present: a missing extra is null and the equals call below
        // throws. The listeners capture this local, so it has to stay effectively final.
        String frequency = intent.getStringExtra("frequency");
        String et_pl_remind = intent.getStringExtra("et_pl_remind");
        System.out.println("////////////////////////////////frequency" + et_pl_remind);
        // This first choice survives only when frequency is none of the known values. The empty
        // case and the four repeat cases all overwrite time further down.
        if (frequency.equals("")) {
            time = intent.getStringExtra("time");
        } else {
            time = intent.getStringExtra("et_pl_remind");
        }
        String et_id = intent.getStringExtra("et_id");
        System.out.println("asdasdasd?///////////////////////" + time);
        System.out.println("asdasdasdDASDAS?////////////////////" + user_id + "///" + et_id);
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A muted music stream is raised to level 8 before playback so the ringtone can be heard.
        // A stream that is already non-zero is left unchanged.
        int volume = audiomanage.getStreamVolume(audiomanage.STREAM_MUSIC);
        if (volume == 0) {
            audiomanage.setStreamVolume(audiomanage.STREAM_MUSIC, 8, 0);
        }
        int bellVolume = audiomanage.getStreamVolume(audiomanage.STREAM_MUSIC);
        // Stores the volume the ringtone will play at under "bell" in the "bell" preferences. The
        // write is synchronous through commit.
        SharedPreferences mySharedPreferences = getSharedPreferences("bell",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("bell", bellVolume);
        editor.commit();

        // time2 is how many minutes time lies after et_pl_remind. The difference is split into
        // days, hours and minutes and then recombined as days*1440 + hours*60 + minutes.
        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time2 = 0;
        // If either extra is missing or cannot be parsed, the exception is swallowed and time2
        // stays 0. The repeat branches below then take the et_pl_remind path.
        try {
            Date timeDate = formart.parse(intent.getStringExtra("time"));
            Date plRemindDate = formart.parse(intent.getStringExtra("et_pl_remind"));
            // The result is negative when time is earlier than et_pl_remind. The local days and
            // hours declared here shadow the fields of the same names, which stay unchanged.
            long diff = timeDate.getTime() - plRemindDate.getTime();
            // Integer division truncates toward zero, so the parts share the sign of diff. For a
            // diff of minus 90 minutes, days is 0, hours is -1 and minutes is -30, and time2 comes
            // out as -90.
            long days = diff / (1000 * 60 * 60 * 24) ;
            long hours = (diff - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            //日
            long time1= days*24*60;
            //时
            long time2a= hours*60;
            // Example: if time is 2 days and 30 minutes after et_pl_remind, then days is 2, hours
            // is 0 and minutes is 30, so time2 = 2*1440 + 0 + 30 = 2910.
            time2=time1+time2a+minutes;
            System.out.println("XXX延迟事件》》》》》》》》》》》》》》》》》》》》+///" + days);
        } catch (Exception e) {
        }

        // A one-off reminder shows the current device time. A repeating reminder shows the device
        // time when time is still later than et_pl_remind (time2 > 0), and shows et_pl_remind
        // otherwise.
        if (frequency.equals("")) {
            // Parts are not zero-padded, so nine past seven on the fifth of March appears as
            // "…-3-5 7:9". The parsing below splits on separators and accepts both padded and
            // unpadded forms.
            time = android_year + "-" + (android_month + 1)
                    + "-" + android_day
                    + " " + android_h + ":" + android_m;
        } else if (frequency.equals("每天")) {
            // Only a strictly positive minute difference uses the device clock. Zero, including
            // the value left by a parse failure, shows et_pl_remind.
            if (time2 > 0) {
                time = android_year + "-" + (android_month + 1)
                        + "-" + android_day
                        + " " + android_h + ":" + android_m;
            } else {
                time = intent.getStringExtra("et_pl_remind");
            }
        } else if (frequency.equals("每周")) {
            if (time2 > 0) {
                time = android_year + "-" + (android_month + 1)
                        + "-" + android_day
                        + " " + android_h + ":" + android_m;
            } else {
                time = intent.getStringExtra("et_pl_remind");
            }
        } else if (frequency.equals("每月")) {
            if (time2 > 0) {
                time = android_year + "-" + (android_month + 1)
                        + "-" + android_day
                        + " " + android_h + ":" + android_m;
            } else {
                time = intent.getStringExtra("et_pl_remind");
            }
        } else if (frequency.equals("每年")) {
            if (time2 > 0) {
                time = android_year + "-" + (android_month + 1)
                        + "-" + android_day
                        + " " + android_h + ":" + android_m;
            } else {
                time = intent.getStringExtra("et_pl_remind");
            }
        }

        System.out.println("///当前音量2、、、、、、、、、、、、、" + bellVolume);
        // Loops until stopped. Playback is not restarted by onResume, so a ringtone stopped in
        // onStop stays silent when the user returns.
        mp = MediaPlayer.create(this, R.raw.dd);
        mp.setLooping(true);
        mp.start();
        final String time1 = time;
        // The year is taken as the first four characters. The rest is split on the first '-', the
        // space and the ':'. For "YYYY-3-5 9:07" this gives month 3, day 5, hour 9 and minute 7.
        // Any other layout makes substring or parseInt throw out of onCreate.
        String yearStr = time1.substring(0, 4);
        String afterYear = time1.substring(5, time1.length());
        String monthStr = afterYear.substring(0, afterYear.indexOf("-"));
        String dayStr = afterYear.substring(afterYear.indexOf("-") + 1, afterYear.indexOf(" "));
        String hourStr = afterYear.substring(afterYear.indexOf(" ") + 1, afterYear.indexOf(":"));
        String minuteStr = afterYear.substring(afterYear.indexOf(":") + 1, afterYear.length());
        // This month comes from the text and is 1-based. The month-length checks in the snooze
        // handlers rely on that.
        this.year = Integer.parseInt(yearStr);
        this.month = Integer.parseInt(monthStr);
        this.day = Integer.parseInt(dayStr);
        this.hour = Integer.parseInt(hourStr);
        this.minute = Integer.parseInt(minuteStr);
        String month_time, day_time, hour_timw, minute_time;
        if (Integer.toString(this.month).length() == 1) {
            month_time = "0" + Integer.toString(this.month);
        } else {
            month_time = Integer.toString(this.month);
        }
        if (Integer.toString(this.day).length() == 1) {
            day_time = "0" + Integer.toString(this.day);
        } else {
            day_time = Integer.toString(this.day);
        }
        if (Integer.toString(this.hour).length() == 1) {
            hour_timw = "0" + Integer.toString(this.hour);
        } else {
            hour_timw = Integer.toString(this.hour);
        }
        if (Integer.toString(this.minute).length() == 1) {
            minute_time = "0" + Integer.toString(this.minute);
        } else {
            minute_time = Integer.toString(this.minute);
        }
        View view = View.inflate(this, R.layout.clackview, null);
        // Every action button lives in this inflated view, which is shown as the content of the
        // AlertDialog created at the end of onCreate.
        AlwaysMarqueeTextView content = (AlwaysMarqueeTextView) view.findViewById(R.id.clock_content);
        TextView shureView = (TextView) view.findViewById(R.id.clock_shure);
        TextView music_time = (TextView) view.findViewById(R.id.mustic_time);
        TextView content_colse = (TextView) view.findViewById(R.id.content_colse);
        TextView tenView = (TextView) view.findViewById(R.id.ten_minics);
        TextView half_hour = (TextView) view.findViewById(R.id.half_hours);
        TextView one_hour = (TextView) view.findViewById(R.id.one_hours);
        TextView more_view = (TextView) view.findViewById(R.id.tiem_other);

        // Shows the reminder body and the time chosen above, unpadded when it came from the device
        // clock.
        content.setText(text);
        music_time.setText(time);

        // The done button is labelled for the current period of a repeating reminder (today, this
        // week, this month, this year). The cancel-for-good button is shown only for the four
        // repeat values.
        if (frequency.equals("每天")) {
            shureView.setText("本日已完成");
            content_colse.setVisibility(View.VISIBLE);
        } else if (frequency.equals("每周")) {
            shureView.setText("本周已完成");
            content_colse.setVisibility(View.VISIBLE);
        } else if (frequency.equals("每月")) {
            shureView.setText("本月已完成");
            content_colse.setVisibility(View.VISIBLE);
        } else if (frequency.equals("每年")) {
            shureView.setText("本年已完成");
            content_colse.setVisibility(View.VISIBLE);
        } else {
            shureView.setText("不再提醒");
            // For a one-off or unknown frequency, the done button reads "no more reminders" and
            // the cancel button is hidden, because finishing a one-off already ends it.
            content_colse.setVisibility(View.GONE);
        }


        // Cancels a repeating reminder for good after the user confirms. It posts user_id and
        // et_id and, on success, deletes the local row instead of updating it.
        content_colse.setOnClickListener(new OnClickListener() {
            SelfDialog selfDialog;

            @Override
            public void onClick(View arg0) {
                //创建自定义对话框
                selfDialog = new SelfDialog(AlarmActivity.this);
                selfDialog.setTitle("你确定这个提醒完成吗？");
                selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。");
                // In SelfDialog the yes-callback carries the 否 label and only dismisses. The
                // no-callback carries 是 and performs the cancellation.
                selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        //取消按钮事件处理
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {

                    @Override
                    public void onNoClick() {
                        //点击发送服务器
                        String urls = "http://app.reminder.example/index.php/Home/Main/qxevent";
                        // A new Volley queue is created on every confirmation. Volley runs
                        // onResponse and onErrorResponse on the main thread, which is why they can
                        // touch db, views and the player directly.
                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                        StringRequest request = new StringRequest(Request.Method.POST, urls,
                                new Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX取消事件" + Publicunicode.decodeUnicode(response));
                                        // The body is decoded with Publicunicode.decodeUnicode and
                                        // must equal "1". Any other reply leaves the row, the
                                        // ringtone and the screen unchanged, with no message to
                                        // the user.
                                        if (Publicunicode.decodeUnicode(response).equals("1")) {
                                            //删除本地数据库此条数据
                                            String sql = "et_id=?";
                                            // Removes the reminder row by et_id so it is not
                                            // scheduled again locally. The handle is closed right
                                            // after, and the activity finishes.
                                            db.delete("contente_table", sql,
                                                    new String[]{et_id});
                                            //关闭数据库
                                            db.close();
                                            // Returns to MainActivity with user_id and flag "6".
                                            // MainActivity alone decides what the flag means.
                                            Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
                                            intent.putExtra("user_id", user_id);
                                            intent.putExtra("flag", "6");
                                            startActivity(intent);
                                            //关闭当前页面
                                            finish();
                                            //停止音乐
                                            mp.stop();
                                        }
                                    }
                                }, new ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                //停止音乐
                                mp.stop();
                                // A failed request stops the ringtone but keeps the dialog open,
                                // so the user can confirm again.
                                Toast.makeText(AlarmActivity.this, "提交数据失败，请重试",
                                        Toast.LENGTH_SHORT).show();
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Only user_id and et_id are sent. Both are captured from
                                // onCreate, so a retry sends the same values.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("user_id", user_id);
                                map.put("et_id", et_id);
                                return map;
                            }
                        };
                        requestQueue.add(request);
                    }
                });
                selfDialog.show();
            }
        });


        // Marks the current occurrence done. Online, a one-off asks for confirmation first and a
        // repeating reminder posts at once. Offline, the local row is updated immediately without
        // contacting the server.
        shureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                        // Networks.isNetworkAvailable decides between posting first and writing
                        // locally. The same check is used by each fixed snooze button.
                        if (Networks.isNetworkAvailable(AlarmActivity.this)) {
                            // Only the one-off case asks for confirmation, since for a one-off
                            // this is the final action.
                            if (frequency.equals("")) {
                                //创建自定义对话框
                                final SelfDialog selfDialog = new SelfDialog(AlarmActivity.this);
                                selfDialog.setTitle("你确定这个提醒完成吗？");
                                selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。");
                                selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        //取消按钮事件处理
                                        selfDialog.dismiss();
                                    }
                                });
                                // 是 sends the confirmation. The dialog is dismissed before the
                                // request, so a failure is reported only by the toast.
                                selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {

                                    @Override
                                    public void onNoClick() {
                                        // Dismissed first so the user cannot press 是 again while
                                        // the request is in flight.
                                        selfDialog.dismiss();
                                        //点击发送服务器
                                        String urls = "http://app.reminder.example/index.php/Home/messages/et_tixing";
                                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                                        StringRequest request = new StringRequest(Request.Method.POST, urls,
                                                new Listener<String>() {

                                                    @Override
                                                    public void onResponse(String response) {
                                                        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));
                                                        // On "1", the local row is brought in line with the
                                                        // server before the ringtone stops and the screen
                                                        // closes.
                                                        if (Publicunicode.decodeUnicode(response).equals("1")) {
                                                            Toast.makeText(AlarmActivity.this, "确认成功",
                                                                    Toast.LENGTH_SHORT).show();
                                                            // A one-off row gets et_tixing set to "2". Repeating
                                                            // rows keep et_tixing and get a new et_pl_remind
                                                            // instead.
                                                            if (frequency.equals("")) {
                                                                String sql = "update contente_table set et_tixing=?where et_id = ?";
                                                                db.execSQL(sql, new Object[]{"2", et_id});
                                                            } else if (frequency.equals("每天")) {

                                                                String dayreamat1 = "";
                                                                // Equal time and et_pl_remind means this was the
                                                                // regular occurrence, so the next one is computed
                                                                // from time. When they differ, as after a snooze has
                                                                // written a new et_pl_remind, time itself is written
                                                                // back to et_pl_remind.
                                                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                                    // Databetweenactivity.getDateStr receives time with
                                                                    // 1 for daily here, and with 7 for the weekly branch
                                                                    // below. Its result is stored as the next
                                                                    // et_pl_remind.
                                                                    dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1);
                                                                } else {
                                                                    // Writing the base time back undoes the snoozed
                                                                    // value held in et_pl_remind for this row.
                                                                    dayreamat1 = intent.getStringExtra("time");
                                                                }
                                                                System.out.println("每天pltiem/////////////////////////" + dayreamat1);
                                                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                            } else if (frequency.equals("每周")) {
                                                                String dayreamat1 = "";
                                                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                                    dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 7);
                                                                } else {
                                                                    dayreamat1 = intent.getStringExtra("time");
                                                                }
                                                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                            } else if (frequency.equals("每月")) {
                                                                String dayreamat1 = "";
                                                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                                    // Monthly uses nextTime with Calendar.MONTH and 1.
                                                                    // Because time equals et_pl_remind in this branch,
                                                                    // the result is time plus one month, clamped to the
                                                                    // month's last day when that day does not exist.
                                                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.MONTH, 1);
                                                                } else {
                                                                    dayreamat1 = intent.getStringExtra("time");
                                                                }

                                                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";

                                                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                            } else if (frequency.equals("每年")) {
                                                                String dayreamat1 = "";
                                                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.YEAR, 1);
                                                                } else {
                                                                    dayreamat1 = intent.getStringExtra("time");
                                                                }
                                                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                            }
                                                            // The handle is closed before navigation, and both
                                                            // this branch and the dialog branch finish the
                                                            // activity afterwards, so nothing here uses db
                                                            // again.
                                                            db.close();
                                                            mp.stop();
                                                            // ActivityCollector.finishAll runs before
                                                            // MainActivity is started, so the new MainActivity
                                                            // is launched after that collection has been asked
                                                            // to close.
                                                            ActivityCollector.finishAll();
                                                            Intent intent2ww = new Intent(AlarmActivity.this, MainActivity.class);
                                                            intent2ww.putExtra("user_id", user_id);
                                                            intent2ww.putExtra("flag", "6");
                                                            startActivity(intent2ww);
                                                            //关闭当前页面
                                                            finish();
                                                        }
                                                    }
                                                }, new ErrorListener() {

                                            @Override
                                            public void onErrorResponse(VolleyError arg0) {
                                                Toast.makeText(AlarmActivity.this, "提交数据失败，请重试",
                                                        Toast.LENGTH_SHORT).show();
                                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);

                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                // Only et_id is posted to mark the occurrence as
                                                // handled. The same body is used for one-off and
                                                // repeating reminders.
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("et_id", et_id);
                                                return map;
                                            }
                                        };
                                        requestQueue.add(request);
                                    }
                                });
                                selfDialog.show();
                            } else {
                                // Disabled while the request runs so a double tap cannot post
                                // twice. Only the error path re-enables it; success finishes the
                                // screen.
                                shureView.setEnabled(false);
                                String urls = "http://app.reminder.example/index.php/Home/messages/et_tixing";
                                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                                StringRequest request = new StringRequest(Request.Method.POST, urls,
                                        new Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));
                                                // Same success handling as the confirmed one-off
                                                // path above: the local row is updated per
                                                // frequency, then the handle is closed, the ringtone
                                                // stopped and MainActivity started.
                                                if (Publicunicode.decodeUnicode(response).equals("1")) {
                                                    Toast.makeText(AlarmActivity.this, "确认成功",
                                                            Toast.LENGTH_SHORT).show();
                                                    if (frequency.equals("")) {
                                                        String sql = "update contente_table set et_tixing=?where et_id = ?";
                                                        db.execSQL(sql, new Object[]{"2", et_id});
                                                    } else if (frequency.equals("每天")) {

                                                        String dayreamat1 = "";
                                                        if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                            dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1);
                                                        } else {
                                                            dayreamat1 = intent.getStringExtra("time");
                                                        }
                                                        System.out.println("每天pltiem/////////////////////////" + dayreamat1);
                                                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                        db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                    } else if (frequency.equals("每周")) {
                                                        String dayreamat1 = "";
                                                        if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                            dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 7);
                                                        } else {
                                                            dayreamat1 = intent.getStringExtra("time");
                                                        }
                                                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                        db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                    } else if (frequency.equals("每月")) {
                                                        String dayreamat1 = "";
                                                        if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                            dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.MONTH, 1);
                                                        } else {
                                                            dayreamat1 = intent.getStringExtra("time");
                                                        }

                                                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";

                                                        db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                    } else if (frequency.equals("每年")) {
                                                        String dayreamat1 = "";
                                                        if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                                            dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.YEAR, 1);
                                                        } else {
                                                            dayreamat1 = intent.getStringExtra("time");
                                                        }
                                                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                                        db.execSQL(sql, new Object[]{dayreamat1, et_id});
                                                    }
                                                    db.close();
                                                    mp.stop();
                                                    ActivityCollector.finishAll();
                                                    Intent intent2ww = new Intent(AlarmActivity.this, MainActivity.class);
                                                    intent2ww.putExtra("user_id", user_id);
                                                    intent2ww.putExtra("flag", "6");
                                                    startActivity(intent2ww);
                                                    //关闭当前页面
                                                    finish();
                                                }
                                            }
                                        }, new ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError arg0) {
                                        // Re-enabled so the user can retry after the failure
                                        // toast. The ringtone keeps playing on this path.
                                        shureView.setEnabled(true);
                                        Toast.makeText(AlarmActivity.this, "提交数据失败，请重试",
                                                Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("et_id", et_id);
                                        return map;
                                    }
                                };
                                requestQueue.add(request);
                            }

                        } else {
                            // Offline completion writes "tag" under "tq" in the "tag" preferences.
                            // Nothing in this class reads it back.
                            SharedPreferences mySharedPreferences = getSharedPreferences("tag",
                                    Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("tq", "tag");
                            editor.commit();
                            // Offline updates mirror the online ones for equal times. When time
                            // and et_pl_remind differ, nextTime advances from time to the first
                            // occurrence after et_pl_remind, rather than writing time back.
                            if (frequency.equals("")) {
                                String sql = "update contente_table set et_tixing=?where et_id = ?";
                                db.execSQL(sql, new Object[]{"2", et_id});
                            } else if (frequency.equals("每天")) {

                                String dayreamat1 = "";
                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                    dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1);
                                } else {
                                    // Example: daily, time at 08:00 and et_pl_remind at 08:10 the
                                    // same day after a snooze. time plus 1 day is the first value
                                    // after et_pl_remind, so the next day at 08:00 is stored.
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.DAY_OF_MONTH, 1);
                                }
                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                            } else if (frequency.equals("每周")) {
                                String dayreamat1 = "";
                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                    dayreamat1 = Databetweenactivity.getDateStr(intent.getStringExtra("time"), 7);
                                } else {
                                    // Weekly steps are 7 days, taken from time, until one lands
                                    // strictly after et_pl_remind.
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.DAY_OF_MONTH, 7);
                                }
                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                            } else if (frequency.equals("每月")) {
                                String dayreamat1 = "";
                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                    // Both branches make the same call. With equal inputs,
                                    // nextTime gives exactly one month after time.
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.MONTH, 1);
                                } else {
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.MONTH, 1);
                                }

                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";

                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                            } else if (frequency.equals("每年")) {
                                String dayreamat1 = "";
                                if (intent.getStringExtra("time").equals(intent.getStringExtra("et_pl_remind"))) {
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.YEAR, 1);
                                } else {
                                    dayreamat1 = nextTime(intent.getStringExtra("time"), intent.getStringExtra("et_pl_remind"), Calendar.YEAR, 1);
                                }
                                String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                db.execSQL(sql, new Object[]{dayreamat1, et_id});
                            }
                            // Unlike the online paths, offline completion does not call
                            // ActivityCollector.finishAll or start MainActivity. It only closes
                            // the handle, stops the ringtone and finishes.
                            db.close();
                            mp.stop();
                            finish();
                        }
            }
        });
        // Snoozes for 10 minutes: it advances the time fields, formats data_time, then posts the
        // new time or, offline, writes it straight to the local row.
        tenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Disabled until the request ends, so taps cannot stack several increments while
                // it is in flight.
                tenView.setEnabled(false);
                // minute is at most 59 + 10 = 69, so a single subtraction of 60 is enough.
                // Example: the last day of month 12 at 23:55 becomes minute 5, hour 0, day 32,
                // then day 1 of month 1 in the next year.
                minute = minute + 10;
                if (minute >= 60) {
                    minute = minute - 60;
                    hour = hour + 1;
                    if (hour >= 24) {
                        hour = hour - 24;
                        day = day + 1;
                        // Days per month: 31 for these months, 30 for months 4, 6, 9 and 11, and
                        // February otherwise. Only a day past the limit rolls into the next month.
                        if (month == 1 || month == 3 || month == 5 || month == 7
                                || month == 8 || month == 10 || month == 12) {
                            if (day > 31) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                            if (day > 30) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            if (day > 29) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else {
                            if (day > 28) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        }
                    }
                }
                String month_time, day_time, hour_timw, minute_time;
                // Values below 10 get a leading zero, so month 3 with day 5 at 9:07 formats as
                // "03", "05", "09", "07". The resulting string matches the pattern parsed in
                // onCreate and in nextTime.
                if (Integer.toString(month).length() == 1) {
                    month_time = "0" + Integer.toString(month);
                } else {
                    month_time = Integer.toString(month);
                }
                if (Integer.toString(day).length() == 1) {
                    day_time = "0" + Integer.toString(day);
                } else {
                    day_time = Integer.toString(day);
                }
                if (Integer.toString(hour).length() == 1) {
                    hour_timw = "0" + Integer.toString(hour);
                } else {
                    hour_timw = Integer.toString(hour);
                }
                if (Integer.toString(minute).length() == 1) {
                    minute_time = "0" + Integer.toString(minute);
                } else {
                    minute_time = Integer.toString(minute);
                }
                // Built once per tap and stored in the field so getParams and the success callback
                // send and write the same value.
                data_time = year + "-" + month_time + "-" + day_time + " " + hour_timw + ":" + minute_time;
                System.out.println("时间+、、、、、、、、、、、、、、、、、、、、、" + data_time);
                //发送服务器
                if (Networks.isNetworkAvailable(AlarmActivity.this)) {
                    // Snooze endpoint. It receives yt_userid, yt_etid, yt_time and an empty
                    // yt_event from getParams.
                    final String url = "http://app.reminder.example/index.php/Home/Main/ycevent";
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    // A snooze counts as done only when the decoded reply is "1".
                                    // Any other reply leaves the button disabled and the ringtone
                                    // playing.
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(AlarmActivity.this, "延迟成功",
                                                Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + data_time + "//" + et_id + "////" + user_id);
                                        tenView.setEnabled(true);
                                        // A one-off reminder moves its own et_time. A repeating
                                        // reminder moves only et_pl_remind, so its base time stays
                                        // intact for the done and monthly or yearly calculations.
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        }
                                        db.close();
                                        mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent intent2ww = new Intent(AlarmActivity.this, MainActivity.class);
                                        intent2ww.putExtra("user_id", user_id);
                                        intent2ww.putExtra("flag", "6");
                                        startActivity(intent2ww);
                                        //关闭当前页面
                                        finish();
                                    }
                                }
                            }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // On failure the button is re-enabled, but the time fields stay
                            // advanced. Another tap adds 10 more minutes on top of them.
                            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);
                            Toast.makeText(AlarmActivity.this, "提交数据失败，请检查网络配置！",
                                    Toast.LENGTH_LONG).show();
                            tenView.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            // The same data_time computed for this tap is posted as yt_time, which
                            // keeps the server value in step with the local write.
                            map.put("yt_userid", user_id);
                            map.put("yt_etid", et_id);
                            map.put("yt_time", data_time);
                            map.put("yt_event", "");
                            return map;
                        }
                    };
                    requestQueue.add(request);

                } else {
                    // Offline snooze writes locally at once, closes the handle, stops the ringtone
                    // and returns to MainActivity. The toast below is raised after finish has been
                    // requested.
                    tenView.setEnabled(true);
                    if (frequency.equals("")) {
                        String sql = "update contente_table set et_time=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    } else {
                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    }
                    db.close();
                    mp.stop();
                    ActivityCollector.finishAll();
                    Intent intent2 = new Intent(AlarmActivity.this, MainActivity.class);
                    intent2.putExtra("user_id", user_id);
                    intent2.putExtra("flag", "6");
                    startActivity(intent2);
                    finish();
                    finish();
                    // The toast is tied to this activity's context while it is finishing, and
                    // tells the user the snooze was saved without a network.
                    Toast.makeText(AlarmActivity.this, "当前网络不可用，请检查网络配置！",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        // Same flow as the 10-minute snooze, with a 30-minute step and the half_hour button
        // disabled while the request runs.
        half_hour.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                half_hour.setEnabled(false);
                // minute is at most 59 + 30 = 89, so one subtraction of 60 and a one-hour carry
                // cover every case.
                minute = minute + 30;
                if (minute >= 60) {
                    minute = minute - 60;
                    hour = hour + 1;
                    if (hour >= 24) {
                        hour = hour - 24;
                        day = day + 1;
                        if (month == 1 || month == 3 || month == 5 || month == 7
                                || month == 8 || month == 10 || month == 12) {
                            if (day > 31) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                            if (day > 30) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            if (day > 29) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        } else {
                            if (day > 28) {
                                day = 1;
                                month = month + 1;
                                if (month > 12) {
                                    month = 1;
                                    year = year + 1;
                                }
                            }
                        }
                    }
                }
                String month_time, day_time, hour_timw, minute_time;
                if (Integer.toString(month).length() == 1) {
                    month_time = "0" + Integer.toString(month);
                } else {
                    month_time = Integer.toString(month);
                }
                if (Integer.toString(day).length() == 1) {
                    day_time = "0" + Integer.toString(day);
                } else {
                    day_time = Integer.toString(day);
                }
                if (Integer.toString(hour).length() == 1) {
                    hour_timw = "0" + Integer.toString(hour);
                } else {
                    hour_timw = Integer.toString(hour);
                }
                if (Integer.toString(minute).length() == 1) {
                    minute_time = "0" + Integer.toString(minute);
                } else {
                    minute_time = Integer.toString(minute);
                }
                data_time = year + "-" + month_time + "-" + day_time + " " + hour_timw + ":" + minute_time;
                System.out.println("时间+、、、、、、、、、、、、、、、、、、、、、" + data_time);
                //发送服务器
                if (Networks.isNetworkAvailable(AlarmActivity.this)) {
                    final String url = "http://app.reminder.example/index.php/Home/Main/ycevent";
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(AlarmActivity.this, "延迟成功",
                                                Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + data_time + "//" + et_id + "////" + user_id);
                                        half_hour.setEnabled(true);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        }
                                        db.close();
                                        mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent intent2ww = new Intent(AlarmActivity.this, MainActivity.class);
                                        intent2ww.putExtra("user_id", user_id);
                                        intent2ww.putExtra("flag", "6");
                                        startActivity(intent2ww);
                                        //关闭当前页面
                                        finish();
                                    }
                                }
                            }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Re-enabled on failure. The fields are already 30 minutes later, so a
                            // retry adds another 30.
                            half_hour.setEnabled(true);
                            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);
                            Toast.makeText(AlarmActivity.this, "提交数据失败，请重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("yt_userid", user_id);
                            map.put("yt_etid", et_id);
                            map.put("yt_time", data_time);
                            map.put("yt_event", "");
                            return map;
                        }
                    };
                    requestQueue.add(request);
                } else {
                    half_hour.setEnabled(true);
                    if (frequency.equals("")) {
                        String sql = "update contente_table set et_time=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    } else {
                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    }
                    db.close();
                    mp.stop();
                    ActivityCollector.finishAll();
                    Intent intent2 = new Intent(AlarmActivity.this, MainActivity.class);
                    intent2.putExtra("user_id", user_id);
                    intent2.putExtra("flag", "6");
                    startActivity(intent2);
                    finish();
                    finish();
                    Toast.makeText(AlarmActivity.this, "当前网络不可用，请检查网络配置！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same flow as the other snoozes, but the step is one hour: only hour and the larger units
        // change.
        one_hour.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                one_hour.setEnabled(false);
                // minute is left as it is. Example: at 23:40, hour becomes 24, which wraps to 0
                // with the day advanced, giving 00:40 the next day.
                hour = hour + 1;
                if (hour >= 24) {
                    hour = hour - 24;
                    day = day + 1;
                    if (month == 1 || month == 3 || month == 5 || month == 7
                            || month == 8 || month == 10 || month == 12) {
                        if (day > 31) {
                            day = 1;
                            month = month + 1;
                            if (month > 12) {
                                month = 1;
                                year = year + 1;
                            }
                        }
                    } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                        if (day > 30) {
                            day = 1;
                            month = month + 1;
                            if (month > 12) {
                                month = 1;
                                year = year + 1;
                            }
                        }
                    } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        if (day > 29) {
                            day = 1;
                            month = month + 1;
                            if (month > 12) {
                                month = 1;
                                year = year + 1;
                            }
                        }
                    } else {
                        if (day > 28) {
                            day = 1;
                            month = month + 1;
                            if (month > 12) {
                                month = 1;
                                year = year + 1;
                            }
                        }
                    }
                }
                String month_time, day_time, hour_timw, minute_time;
                if (Integer.toString(month).length() == 1) {
                    month_time = "0" + Integer.toString(month);
                } else {
                    month_time = Integer.toString(month);
                }
                if (Integer.toString(day).length() == 1) {
                    day_time = "0" + Integer.toString(day);
                } else {
                    day_time = Integer.toString(day);
                }
                if (Integer.toString(hour).length() == 1) {
                    hour_timw = "0" + Integer.toString(hour);
                } else {
                    hour_timw = Integer.toString(hour);
                }
                if (Integer.toString(minute).length() == 1) {
                    minute_time = "0" + Integer.toString(minute);
                } else {
                    minute_time = Integer.toString(minute);
                }
                data_time = year + "-" + month_time + "-" + day_time + " " + hour_timw + ":" + minute_time;
                System.out.println("时间+、、、、、、、、、、、、、、、、、、、、、" + data_time);
                //发送服务器
                if (Networks.isNetworkAvailable(AlarmActivity.this)) {
                    final String url = "http://app.reminder.example/index.php/Home/Main/ycevent";
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(AlarmActivity.this, "延迟成功",
                                                Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + data_time + "//" + et_id + "////" + user_id);
                                        one_hour.setEnabled(true);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                                            db.execSQL(sql, new Object[]{data_time, et_id});
                                        }
                                        db.close();
                                        mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent intent2ww = new Intent(AlarmActivity.this, MainActivity.class);
                                        intent2ww.putExtra("user_id", user_id);
                                        intent2ww.putExtra("flag", "6");
                                        startActivity(intent2ww);
                                        //关闭当前页面
                                        finish();
                                    }
                                }
                            }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            one_hour.setEnabled(true);
                            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + arg0);
                            Toast.makeText(AlarmActivity.this, "提交数据失败，请重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("yt_userid", user_id);
                            map.put("yt_etid", et_id);
                            map.put("yt_time", data_time);
                            map.put("yt_event", "");
                            return map;
                        }
                    };
                    requestQueue.add(request);

                } else {
                    one_hour.setEnabled(true);
                    if (frequency.equals("")) {
                        String sql = "update contente_table set et_time=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    } else {
                        String sql = "update contente_table set et_pl_remind=?where et_id = ?";
                        db.execSQL(sql, new Object[]{data_time, et_id});
                    }
                    db.close();
                    mp.stop();
                    ActivityCollector.finishAll();
                    Intent intent2 = new Intent(AlarmActivity.this, MainActivity.class);
                    intent2.putExtra("user_id", user_id);
                    intent2.putExtra("flag", "6");
                    startActivity(intent2);
                    finish();
                    finish();
                    Toast.makeText(AlarmActivity.this, "当前网络不可用，请检查网络配置！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Other snooze durations are handed to more_hours, which receives the frequency, et_id and
        // the launching intent.
        more_view.setOnClickListener(new more_hours(frequency, et_id, intent));

        // Not cancelable, so the back key and touches outside do not dismiss the reminder. The
        // user has to pick one of the view's actions.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        // The positive button has an empty label, which AlertDialog lays out as no visible button.
        // The actions in the inflated view are what close the screen.
        Dialog dialog =
                builder.setView(view)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes the activity if the positive button is pressed.
                                finish();
                            }
                        })
                        .create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // Stops the ringtone even when no action was taken, so it does not outlive the activity.
        super.onDestroy();
        mp.stop();
        // Removes this activity from ActivityCollectors. In onCreate it was registered with
        // SysApplication, not with this collection.
        ActivityCollectors.removeActivity(this);
        // Repeats stop until isPlaying reports false. Calling stop on a player that is already
        // stopped is allowed by MediaPlayer.
        while (mp.isPlaying()) {
            mp.stop();
        }
        finish();
        System.out.println("///////////////////////////////////////ONDESTROY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // PowerManager.isScreenOn tells a stop caused by leaving the app apart from one caused by
        // the screen turning off.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // With the screen on, leaving the activity silences the ringtone. With the screen off, it
        // keeps ringing so the alarm still sounds while the device sleeps.
        if (isScreenOn) {
            mp.stop();
        }
        System.out.println("///////////////////////////////////////1onSTOP");
    }

    @Override
    protected void onResume() {
        System.out.println("///////////////////////////////////////1onresume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("///////////////////////////////////////1onpause");
    }

    /**
     * 重复提醒的下次时间：time 按整周期（field 的 amount 个；Calendar.MONTH 为下月同日，无此日则月末）往后推，
     * 取 after 之后的第一个，time 已在 after 之后即为 time。时间为 "yyyy-MM-dd HH:mm"，读不出时为 null
     */
    private static String nextTime(String time, String after, int field, int amount) {
        // The same pattern as the extras, so the result can be stored in et_pl_remind and parsed
        // again later.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date last = format.parse(after);
            Date first = format.parse(time);
            Calendar next = Calendar.getInstance();
            next.setTime(first);
            // The loop runs until next is strictly after last, so a time equal to after still
            // moves one period ahead. Each pass restarts from first. Example: time and after at
            // the same 08:00 with DAY_OF_MONTH and 1 give the next day at 08:00 after one pass.
            for (int n = 1; !next.getTime().after(last); n++) {
                next.setTime(first);
                // Adding amount*n to the original time avoids drift at month ends. From day 31 of
                // month 1, n=1 gives the last day of February and n=2 gives day 31 of month 3,
                // where stepping one month at a time would give day 28 or 29.
                next.add(field, amount * n);
            }
            // The result is zero-padded "yyyy-MM-dd HH:mm" even when the input was not padded. The
            // number of passes grows with the gap between time and after.
            return format.format(next.getTime());
        } catch (Exception e) {
            // Any parse failure, including a null argument, returns null. The callers above store
            // that result in et_pl_remind unchanged.
            return null;
        }
    }

}

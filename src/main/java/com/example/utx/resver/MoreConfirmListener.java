/*
 * Confirms a postponed reminder. It reads the reason chosen in the spinner and the new time held
 * in the activity's data_time, posts both to the server, and acts on a reply of "1". On that reply
 * it writes the time to the matching contente_table row, stops the activity's media player,
 * finishes the collected activities and reopens MainActivity. One-off reminders (empty frequency)
 * are posted without a range check. Repeating reminders must first be at least one minute before
 * the date that Databetweenactivity.getDateStr builds from the time extra and a count of 1, 7, the
 * next month's days or the year's days. Every path uses the activity's db, mp, user_id and
 * data_time, so those must be set before a click.
 */
package com.example.utx.resver;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.time.Databetweenactivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance is tied to one reminder row through et_id. Each click rereads the spinner and
 * data_time, so after a rejected choice the user can pick again and click the same listener.
 */
class MoreConfirmListener implements View.OnClickListener {
    /**
     * Spinner text captured on click. It is kept as a field so the response callbacks and
     * getParams, which run later when Volley gets to them, log and send the same value.
     */
    String name;
    /**
     * Taken from moreHours.activity; supplies the context, database, media player, user_id and
     * data_time used by every branch.
     */
    private final AlarmActivity activity;
    private final String et_id;
    /**
     * Empty for a one-off reminder. Otherwise it is compared below against the daily, weekly and
     * monthly labels, and any other non-empty value takes the yearly path.
     */
    private final String frequency;
    /**
     * Carries the time extra that anchors the allowed range for repeating reminders; read only
     * when frequency is non-empty.
     */
    private final Intent intent;
    private final Spinner spinner;

    /**
     * Stores references only; nothing is read from the spinner or activity until onClick, so the
     * values used are those current at click time.
     */
    MoreConfirmListener(more_hours moreHours, Spinner spinner, String frequency, String et_id, Intent intent) {
        this.activity = moreHours.activity;
        this.spinner = spinner;
        this.frequency = frequency;
        this.et_id = et_id;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // Spinner.getSelectedItem returns null when nothing is selected, and toString then throws
        // before any request is built.
        name = spinner.getSelectedItem().toString();

        // One-off reminders skip both the range check and the null check on data_time that
        // repeating reminders get below.
        if (frequency.equals("")) {
            // Without a connection this one-off path writes nothing locally; it only closes the
            // alarm screen and reports the network problem.
            if (Networks.isNetworkAvailable(activity)) {
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                // Every branch posts to this same endpoint with the same four fields; only the
                // checks before the request differ.
                String url = "http://app.example/index.php/Home/Main/ycevent";
                // A new request queue is created on each click; the request is added to it at the
                // end of the branch.
                RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    // Volley delivers this on the main thread after the POST completes. Any reply
                    // other than the decoded "1" is dropped with no message and no local write,
                    // leaving the dialog open.
                    @Override
                    public void onResponse(String response) {
                        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                        // The body passes through Publicunicode.decodeUnicode before the
                        // comparison. Only the exact string "1" counts as success, so surrounding
                        // whitespace or any other text falls through silently.
                        if (Publicunicode.decodeUnicode(response).equals("1")) {
                            Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                            // Always true in this one-off branch, so et_time is the column
                            // written. The identical block in the repeating branches takes the
                            // else side instead.
                            if (frequency.equals("")) {
                                String sql = "update contente_table set et_time=?" +
                                        "where et_id = ?";
                                // The array binds data_time to the first placeholder and et_id to
                                // the second; reordering it would write the id into the time
                                // column.
                                activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                            } else {
                                String sql = "update contente_table set et_pl_remind=?" +
                                        "where et_id = ?";
                                activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                            }
                            // The shared database is closed right after the single write. The
                            // activity's db is not usable from here on, which is why teardown
                            // follows immediately.
                            activity.db.close();
                            // The player is stopped before navigation so the alarm sound does not
                            // continue past this screen.
                            activity.mp.stop();
                            // ActivityCollector.finishAll is called before MainActivity is
                            // started, so the old screens are told to finish before the new one
                            // opens.
                            ActivityCollector.finishAll();
                            Intent in = new Intent(activity, MainActivity.class);
                            in.putExtra("user_id", activity.user_id);
                            // MainActivity receives user_id and the flag string "6" as extras;
                            // changing either key or value changes what MainActivity is given.
                            in.putExtra("flag", "6");

                            activity.startActivity(in);
                            // finish is called after startActivity, so the alarm activity ends
                            // only once the next screen has been requested.
                            activity.finish();
                        }
                    }
                }, new Response.ErrorListener() {

                    // Covers timeouts, connection failures and error status codes. Nothing is
                    // written locally in that case, so the reminder keeps its old time and the
                    // user may retry.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(activity, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);
                    }
                })

                {

                    // Volley calls this when it encodes the POST body, after onClick has returned.
                    // It reads name, et_id and the activity fields at that moment rather than at
                    // click time.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();

                        // The four keys are what the endpoint receives; yt_event carries the
                        // spinner's display text rather than a position or id.
                        map.put("yt_userid", activity.user_id);
                        map.put("yt_etid", et_id);
                        map.put("yt_time", activity.data_time);
                        map.put("yt_event", name);
                        return map;
                    }

                };
                // Adding to the queue starts the request asynchronously. onClick returns at once
                // and the outcome is handled only in the two listeners above.
                requestQueue.add(stringRequest);
            } else {
                // finish only schedules the activity's end, so the player stop and the toast after
                // it still run in this call.
                activity.finish();
                activity.mp.stop();
                Toast.makeText(activity, "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
            }
        } else {
            // Stays 0 if either parse below throws, because the catch is empty. A value of 0 fails
            // the minutes > 0 test, so an unparseable time is reported as out of range instead of
            // crashing.
            long minutes = 0;
            System.out.println("XXX延迟事件frequency" + frequency);
            if (Networks.isNetworkAvailable(activity)) {
                // Only repeating reminders reject a missing new time. The check comes first so the
                // user sees this specific message rather than the out-of-range one.
                if (activity.data_time == null) {
                    Toast.makeText(activity, "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_SHORT).show();
                } else {
                    // The daily, weekly and monthly branches differ only in the count passed to
                    // getDateStr and in the rejection text. The last else serves every other
                    // non-empty frequency.
                    if (frequency.equals("每天")) {
                        // Both getDateStr's result and data_time must be in yyyy-MM-dd HH:mm form.
                        // A mismatch throws into the empty catch with minutes still 0.
                        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            // The daily limit passes a count of 1 with the time extra; the monthly
                            // and yearly branches compute their counts first.
                            Date date1 = formart.parse(Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1));
                            Date date2 = formart.parse(activity.data_time);//选择时间
                            // Positive when the chosen time is earlier than the limit, negative
                            // when it is later.
                            long timesss = (date1.getTime() - date2.getTime()); //时间差的毫秒数
                            // 计算差多少天
                            long dayups = timesss / (24 * 60 * 60 * 1000);
                            // 计算差多少小时
                            long hours = (timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                            // 计算差多少分钟
                            long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                            // Splitting into days, hours and minutes and adding them back gives
                            // the total minutes, truncated toward zero. For a gap of 90,061,000
                            // ms: dayups = 1, hours = 3,661,000 / 3,600,000 = 1, and mis = 61,000
                            // / 60,000 = 1, so minutes = 1440 + 60 + 1 = 1501. A gap of −30
                            // minutes gives 0, 0 and −30, so minutes = −30.
                            minutes = (dayups * 24 * 60) + (hours * 60) + mis;
                        } catch (Exception e) {
                        }
                        System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1) + "..." + activity.data_time);
                        // The request is built only when the chosen time is at least one whole
                        // minute before the limit. A later time, an equal time or a failed parse
                        // all take the else.
                        if (minutes > 0) {
                            name = spinner.getSelectedItem().toString();
                            String url = "http://app.example/index.php/Home/Main/ycevent";
                            RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                            // Same reply handling as the one-off path. Because frequency is
                            // non-empty here, the inner check takes the else side and updates
                            // et_pl_remind.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        }
                                        activity.db.close();
                                        activity.mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent in = new Intent(activity, MainActivity.class);
                                        in.putExtra("user_id", activity.user_id);
                                        in.putExtra("flag", "6");

                                        activity.startActivity(in);
                                        activity.finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(activity, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
                                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);
                                }
                            })

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();

                                    map.put("yt_userid", activity.user_id);
                                    map.put("yt_etid", et_id);
                                    map.put("yt_time", activity.data_time);
                                    map.put("yt_event", name);
                                    return map;
                                }

                            };
                            requestQueue.add(stringRequest);
                        } else {
                            // Nothing is sent and nothing closes, so the user can choose another
                            // time and click again.
                            Toast.makeText(activity, "已经超出时间限制，请重新选择一天内的延迟提醒！", Toast.LENGTH_SHORT).show();
                        }


                    } else if (frequency.equals("每周")) {
                        // Same parse, minute math, check and request as the daily branch, with 7
                        // passed to getDateStr.
                        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date date1 = formart.parse(Databetweenactivity.getDateStr(intent.getStringExtra("time"), 7));
                            Date date2 = formart.parse(activity.data_time);//选择时间
                            long timesss = (date1.getTime() - date2.getTime()); //时间差的毫秒数
                            // 计算差多少天
                            long dayups = timesss / (24 * 60 * 60 * 1000);
                            // 计算差多少小时
                            long hours = (timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                            // 计算差多少分钟
                            long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                            minutes = (dayups * 24 * 60) + (hours * 60) + mis;
                        } catch (Exception e) {
                        }
                        System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1) + "..." + activity.data_time);
                        if (minutes > 0) {
                            name = spinner.getSelectedItem().toString();
                            String url = "http://app.example/index.php/Home/Main/ycevent";
                            RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                            // Identical to the daily request; a change to the endpoint, fields or
                            // teardown must be made in every copy in this method.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        }
                                        activity.db.close();
                                        activity.mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent in = new Intent(activity, MainActivity.class);
                                        in.putExtra("user_id", activity.user_id);
                                        in.putExtra("flag", "6");

                                        activity.startActivity(in);
                                        activity.finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(activity, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
                                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);
                                }
                            })

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();

                                    map.put("yt_userid", activity.user_id);
                                    map.put("yt_etid", et_id);
                                    map.put("yt_time", activity.data_time);
                                    map.put("yt_event", name);
                                    return map;
                                }

                            };
                            requestQueue.add(stringRequest);
                        } else {
                            // Shown when the new time is not at least a minute before the weekly
                            // limit; the dialog stays open.
                            Toast.makeText(activity, "已经超出时间限制，请重新选择一周内的延迟提醒！", Toast.LENGTH_SHORT).show();
                        }


                    } else if (frequency.equals("每月")) {
                        // The time extra is read outside any try block here. If it is missing,
                        // substring throws a NullPointerException and the click fails.
                        String mantime = intent.getStringExtra("time");
                        // Assumes the string starts with a four-digit year.
                        String y = mantime.substring(0, 4);
                        // Skips the year and the separator at index 4, leaving the month onward.
                        String or = mantime.substring(5, mantime.length());
                        // Month text ends at the next '-'. If there is none, indexOf gives -1 and
                        // substring throws. A leading zero is fine, since parseInt reads "03" as
                        // 3.
                        String monthsize = or.substring(0, or.indexOf("-"));
                        int M = Integer.parseInt(monthsize);
                        // number of days in the following month
                        int num;
                        // num is the length of the month after M. Months 1 to 11 test M + 1, and
                        // December wraps to January, which has 31 days.
                        if (M < 12) {
                            // For M = 3 the next month is 4, so num = 30. For M = 6 the next is 7,
                            // so the branch below gives num = 31.
                            if ((M + 1 == 4) || (M + 1 == 6) || (M + 1 == 9) || (M + 1 == 11)) {
                                num = 30;
                            } else if ((M + 1 == 3) || (M + 1 == 5) || (M + 1 == 7) || (M + 1 == 8) || (M + 1 == 10) || (M + 1 == 12)) {
                                num = 31;
                            } else {
                                // Only M = 1 reaches here, because every other M + 1 up to 12 is
                                // listed above. The test reads as (divisible by 4 and not by 100)
                                // or divisible by 400, so century years are leap only when
                                // divisible by 400. The year tested is the time extra's, which is
                                // also the following February's year.
                                if ((Integer.parseInt(y) % 4 == 0) && (Integer.parseInt(y) % 100 != 0) || (Integer.parseInt(y) % 400 == 0)) // 判断是否为闰年
                                {    // 如果是闰年
                                    num = 29;
                                } else {    // 如果不是闰年
                                    num = 28;
                                }
                            }
                        } else {
                            num = 31;
                        }

                        System.out.println("延迟事件月份大小" + monthsize);
                        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            // num from above is the count passed to getDateStr; the rest of this
                            // branch matches the daily flow.
                            Date date1 = formart.parse(Databetweenactivity.getDateStr(intent.getStringExtra("time"), num));
                            Date date2 = formart.parse(activity.data_time);//选择时间
                            long timesss = (date1.getTime() - date2.getTime()); //时间差的毫秒数
                            // 计算差多少天
                            long dayups = timesss / (24 * 60 * 60 * 1000);
                            // 计算差多少小时
                            long hours = (timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                            // 计算差多少分钟
                            long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                            minutes = (dayups * 24 * 60) + (hours * 60) + mis;
                        } catch (Exception e) {
                        }
                        System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1) + "..." + activity.data_time);
                        // Same one-minute threshold as the other branches, now measured against
                        // the month-based limit.
                        if (minutes > 0) {
                            name = spinner.getSelectedItem().toString();
                            String url = "http://app.example/index.php/Home/Main/ycevent";
                            RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        }
                                        activity.db.close();
                                        activity.mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent in = new Intent(activity, MainActivity.class);
                                        in.putExtra("user_id", activity.user_id);
                                        in.putExtra("flag", "6");

                                        activity.startActivity(in);
                                        activity.finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(activity, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
                                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);
                                }
                            })

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();

                                    map.put("yt_userid", activity.user_id);
                                    map.put("yt_etid", et_id);
                                    map.put("yt_time", activity.data_time);
                                    map.put("yt_event", name);
                                    return map;
                                }

                            };
                            requestQueue.add(stringRequest);
                        } else {
                            // Shown when the new time is not at least a minute before the monthly
                            // limit; the dialog stays open.
                            Toast.makeText(activity, "已经超出时间限制，请重新选择一月内的延迟提醒！", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // Reached by any non-empty frequency other than the three labels above. As
                        // in the monthly branch, a missing time extra throws here.
                        String mantime = intent.getStringExtra("time");
                        String y = mantime.substring(0, 4);
                        int nums = Integer.parseInt(y);
                        int num;
                        // Same leap rule as the monthly branch: a year divisible by 100 but not by
                        // 400 gets 365, and one divisible by 400 gets 366.
                        if ((Integer.parseInt(y) % 4 == 0) && (Integer.parseInt(y) % 100 != 0) || (Integer.parseInt(y) % 400 == 0)) // 判断是否为闰年
                        {    // 如果是闰年
                            num = 366;
                        } else {    // 如果不是闰年
                            num = 365;
                        }


                        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            // The year's day count is passed to getDateStr; parsing and the minute
                            // math match the other branches.
                            Date date1 = formart.parse(Databetweenactivity.getDateStr(intent.getStringExtra("time"), num));
                            Date date2 = formart.parse(activity.data_time);//选择时间
                            long timesss = (date1.getTime() - date2.getTime()); //时间差的毫秒数
                            // 计算差多少天
                            long dayups = timesss / (24 * 60 * 60 * 1000);
                            // 计算差多少小时
                            long hours = (timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                            // 计算差多少分钟
                            long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                            minutes = (dayups * 24 * 60) + (hours * 60) + mis;
                        } catch (Exception e) {
                        }
                        System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr(intent.getStringExtra("time"), 1) + "..." + activity.data_time);
                        // Sends the request only when the chosen time is at least a minute before
                        // the yearly limit.
                        if (minutes > 0) {
                            name = spinner.getSelectedItem().toString();
                            String url = "http://app.example/index.php/Home/Main/ycevent";
                            RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟" + Publicunicode.decodeUnicode(response));
                                    if (Publicunicode.decodeUnicode(response).equals("1")) {
                                        Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                                        if (frequency.equals("")) {
                                            String sql = "update contente_table set et_time=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        } else {
                                            String sql = "update contente_table set et_pl_remind=?" +
                                                    "where et_id = ?";
                                            activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                                        }
                                        activity.db.close();
                                        activity.mp.stop();
                                        ActivityCollector.finishAll();
                                        Intent in = new Intent(activity, MainActivity.class);
                                        in.putExtra("user_id", activity.user_id);
                                        in.putExtra("flag", "6");

                                        activity.startActivity(in);
                                        activity.finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(activity, "延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
                                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);
                                }
                            })

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();

                                    map.put("yt_userid", activity.user_id);
                                    map.put("yt_etid", et_id);
                                    map.put("yt_time", activity.data_time);
                                    map.put("yt_event", name);
                                    return map;
                                }

                            };
                            requestQueue.add(stringRequest);
                        } else {
                            // Shown when the yearly check fails; nothing is sent and the user may
                            // choose again.
                            Toast.makeText(activity, "已经超出时间限制，请重新选择一月内的延迟提醒！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } else {
                // With no connection, a repeating reminder is stored locally only. The success
                // toast is shown and the new time is written without contacting the server and
                // without the range or null checks used online.
                Toast.makeText(activity, "延迟成功", Toast.LENGTH_SHORT).show();
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + activity.data_time + "//" + et_id + "////" + activity.user_id + "///" + name);
                // frequency is never empty in this branch, so the et_pl_remind update is the one
                // that runs.
                if (frequency.equals("")) {
                    String sql = "update contente_table set et_time=?" +
                            "where et_id = ?";
                    activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                } else {
                    String sql = "update contente_table set et_pl_remind=?" +
                            "where et_id = ?";
                    activity.db.execSQL(sql, new Object[]{activity.data_time, et_id});
                }
                // Same teardown order as after a server success: close the db, stop the player,
                // finish the collected activities, then open MainActivity with user_id and flag
                // "6".
                activity.db.close();
                activity.mp.stop();
                ActivityCollector.finishAll();
                Intent in = new Intent(activity, MainActivity.class);
                in.putExtra("user_id", activity.user_id);
                in.putExtra("flag", "6");

                activity.startActivity(in);
                activity.finish();
                // Shown after startActivity and finish, using the finishing activity as its
                // context; it is queued behind the success toast above.
                Toast.makeText(activity, "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Handles the confirm click of the delay-event dialog. After checking the network and that a new
 * time (adapter.date_time) was picked, it chooses a day offset from the event's frequency: 1, 7,
 * the length of the event's month, or 365/366. Databetweenactivity.getDateStr applies that offset
 * to the event time to give a limit. The whole minutes from the new time up to that limit must be
 * positive. If they are, the delay is POSTed with the chosen reason, and a reply of "1" deletes
 * the local row and reloads Allfragment. All four branches share the same request and reply
 * handling.
 */
package Adpater;

import Fragment.Allfragment;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.time.Databetweenactivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class DelayOnClickListener implements View.OnClickListener{
    /**
     * Repeat frequency of the event. It is compared with the daily, weekly and monthly labels, and
     * any other value falls through to the yearly branch.
     */
    private final String frequency;
    /**
     * Row data for the event; only its "time" entry is read. The monthly and yearly branches
     * expect it to start with a four-digit year, followed after one separator by the month and a
     * dash.
     */
    private final HashMap map;
    private final Spinner spinner;
    /**
     * The delay dialog. It is closed on a server reply or when there is no network, but stays open
     * on local validation failures so the user can correct the input.
     */
    private final AlertDialog dialog;
    private final TextView et_id;
    private final String userid;
    /**
     * Gives access to the adapter, whose context, date_time and loadingDialog fields are read and
     * written here.
     */
    final Alldapater.DelayOnClickse delayClick;
    /**
     * Reason selected in the spinner. It is captured just before each request is built so that
     * getParams can send it as eventname.
     */
    String name;

    DelayOnClickListener(Alldapater.DelayOnClickse delayClick, String frequency, HashMap map, Spinner spinner, AlertDialog dialog, TextView et_id, String userid) {
        this.delayClick = delayClick;
        this.frequency = frequency;
        this.map = map;
        this.spinner = spinner;
        this.dialog = dialog;
        this.et_id = et_id;
        this.userid = userid;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 unless the interval calculation below succeeds, so a parse failure ends in the
        // out-of-range toast instead of a request.
        long minutes = 0;
        System.out.println("XXX延迟事件frequency" + frequency);
        //判断当前网络
        if (Networks.isNetworkAvailable(delayClick.adapter.context)) {
            //判断是否选择延迟后的时间
            if (delayClick.adapter.date_time == null) {
                Toast.makeText(delayClick.adapter.context, "延迟后的时间不能为空，请重新选择！", Toast.LENGTH_LONG).show();
            } else {
                //判断延迟频率
                if (frequency.equals("每天")) {
                    // Both the limit string and date_time must match this pattern. Otherwise parse
                    // throws, and minutes stays 0.
                    DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    //用来计算两个时间的时间间隔
                    try{
                        // date1 is the limit and date2 is the requested new time; both are parsed
                        // with the same pattern, so they are compared in the same time zone.
                        Date date1 = formart.parse(Databetweenactivity.getDateStr((String) map.get("time"), 1));
                        Date date2 = formart.parse(delayClick.adapter.date_time);
                        // Positive when the new time lies before the limit; zero or negative when
                        // it is at or past the limit.
                        long timesss = date1.getTime() - date2.getTime();
                        // Splits the gap into whole days, hours and minutes and adds them back up
                        // as minutes, which for a positive gap equals timesss / 60000 truncated.
                        // Example: 90,061,000 ms gives 1 day, 1 hour and 1 minute, so 1440 + 60 +
                        // 1 = 1501. A gap under a minute, such as 59,000 ms, gives 0 and is
                        // rejected.
                        long dayups = timesss / (24 * 60 * 60 * 1000);
                        long hours = ((timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                        long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                        minutes=dayups * 24 * 60+hours * 60+mis;
                        System.out.println("XXX延迟事件" + minutes + "///"+dayups+"..."+timesss+"////"+dayups);
                    }catch (Exception e){}
                    System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr((String) map.get("time"), 1) + "..." + delayClick.adapter.date_time);
                    // Only a new time at least one whole minute before the limit is sent to the
                    // server; everything else gets the out-of-range toast.
                    if (minutes>0) {
                        //显示上传等待进度条
                        delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        // Read here, at send time, so the reason currently shown in the spinner is
                        // the one sent.
                        name = spinner.getSelectedItem().toString();
                        // 1.创建requestQueue.
                        String url = "http://app.planner.example/index.php/Home/Main/ycevent";
                        // In this listener, a new queue is created on every send instead of being
                        // kept on the adapter as in the cancel flow.
                        RequestQueue requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        // Reply codes: "1" means success. "2" shows a message that the delay falls
                        // within the frequency window. "3" shows a failure message. Any other
                        // reply only closes the dialogs.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Both the loading dialog and the delay dialog are closed before
                                // the reply is examined, whatever its value.
                                delayClick.adapter.loadingDialog.dismiss();
                                dialog.dismiss();
                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟日程" + Publicunicode.decodeUnicode(response));
                                // On success, the event's row is removed from the local
                                // contente_table by et_id, and the list is rebuilt by swapping in
                                // a new Allfragment.
                                if (Publicunicode.decodeUnicode(response).equals("1")) {
                                    SQLiteHelper dbHelper = new SQLiteHelper(delayClick.adapter.context);
                                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                                    db.delete("contente_table", "et_id=?", new String[]{et_id.getText().toString()});
                                    db.close();
                                    Toast.makeText(delayClick.adapter.context, "日程延迟成功！", Toast.LENGTH_SHORT).show();
                                    // The adapter's context must be a MainActivity, or this cast
                                    // throws ClassCastException.
                                    MainActivity parentActivity = (MainActivity) delayClick.adapter.context;
                                    parentActivity.ChengeFragment(new Allfragment());
                                } else if (Publicunicode.decodeUnicode(response).equals("2")) {
                                    Toast.makeText(delayClick.adapter.context, "延迟时间在一天内，请重新输入！", Toast.LENGTH_SHORT).show();
                                } else if (Publicunicode.decodeUnicode(response).equals("3")) {
                                    Toast.makeText(delayClick.adapter.context, "日程延迟失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                delayClick.adapter.loadingDialog.dismiss();
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // This local map shadows the listener's map field, so none of the
                                // event row data is sent.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", userid);
                                map.put("contentid", et_id.getText().toString());
                                map.put("frequency", frequency);
                                map.put("othetime", delayClick.adapter.date_time);
                                map.put("eventname",name);
                                return map;
                            }
                        };
                        // 3.把创建的请求添加到requestQueue.
                        requestQueue.add(stringRequest);
                    } else {
                        // Reached when the new time is at or beyond the limit, is less than a
                        // minute before it, or could not be parsed.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一天内的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }
                } else if (frequency.equals("每周")) {
                    DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    //用来计算两个时间的时间间隔
                    try{
                    // Limit is the event time shifted by 7 days through getDateStr; the same
                    // pattern must parse it.
                    Date date1 = formart.parse(Databetweenactivity.getDateStr((String) map.get("time"), 7));
                    Date date2 = formart.parse(delayClick.adapter.date_time);
                    long timesss = date1.getTime() - date2.getTime();
                    long dayups = timesss / (24 * 60 * 60 * 1000);
                    long hours = ((timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                    long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                    // Same whole-minute sum as in the daily branch; for example, a 2-day gap gives
                    // 2 × 1440 = 2880 minutes.
                    minutes=dayups * 24 * 60+hours * 60+mis;
                    }catch (Exception e){}
                    System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr((String) map.get("time"), 7) + "..." + delayClick.adapter.date_time);
                    // A zero result, whether from a gap under one minute or a parse failure, is
                    // rejected here.
                    if (minutes> 0) {
                        //显示上传等待进度条
                        delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        name = spinner.getSelectedItem().toString();
                        // 1.创建requestQueue.
                        String url = "http://app.planner.example/index.php/Home/Main/ycevent";
                        // A new queue is built for this send as well.
                        RequestQueue requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Both dialogs close on any reply, as in the daily branch.
                                delayClick.adapter.loadingDialog.dismiss();
                                dialog.dismiss();
                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟日程" + Publicunicode.decodeUnicode(response));
                                // Success removes the local row by et_id and reloads the list.
                                if (Publicunicode.decodeUnicode(response).equals("1")) {
                                    SQLiteHelper dbHelper = new SQLiteHelper(delayClick.adapter.context);
                                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                                    db.delete("contente_table", "et_id=?", new String[]{et_id.getText().toString()});
                                    db.close();
                                    Toast.makeText(delayClick.adapter.context, "日程延迟成功！", Toast.LENGTH_SHORT).show();
                                    MainActivity parentActivity = (MainActivity) delayClick.adapter.context;
                                    parentActivity.ChengeFragment(new Allfragment());
                                } else if (Publicunicode.decodeUnicode(response).equals("2")) {
                                    // Code "2" here carries the one-week wording.
                                    Toast.makeText(delayClick.adapter.context, "延迟时间在一周内，请重新输入！", Toast.LENGTH_SHORT).show();
                                } else if (Publicunicode.decodeUnicode(response).equals("3")) {
                                    Toast.makeText(delayClick.adapter.context, "日程延迟失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors close only the loading dialog.
                                delayClick.adapter.loadingDialog.dismiss();
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", userid);
                                map.put("contentid", et_id.getText().toString());
                                map.put("frequency", frequency);
                                map.put("othetime", delayClick.adapter.date_time);
                                map.put("eventname",name);
                                return map;
                            }
                        };
                        // 3.把创建的请求添加到requestQueue.
                        requestQueue.add(stringRequest);
                    } else {
                        // Shown when the weekly limit is not at least a minute after the new time.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一周内的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }
                } else if (frequency.equals("每月")) {
                    // y is the first four characters. monthsize is the text after the fifth
                    // character up to the next dash. For a value shaped yyyy-MM-dd HH:mm, y is the
                    // yyyy part and monthsize is MM. None of this is inside the try below.
                    String mantime = (String) map.get("time");
                    String y = mantime.substring(0, 4);
                    String or = mantime.substring(5, mantime.length());
                    String monthsize = or.substring(0, or.indexOf("-"));
                    int num;
                    // parseInt accepts a leading zero, so an MM of 08 gives M = 8. A non-numeric
                    // month throws NumberFormatException, which is not caught here.
                    int M = Integer.parseInt(monthsize);
                    // Month 12 takes the else branch and gets 31 days. Below 12, the listed months
                    // get 31 or 30 days, and any other value, which is February for valid input,
                    // uses the leap-year rule.
                    if (M < 12) {
                        if (M == 1 || M == 3 || M == 5 || M == 7 || M == 8 || M == 10) {
                            num = 31;
                        } else if (M == 4 || M == 6 || M == 9 || M == 11) {
                            num = 30;
                        } else {
                            // A year is a leap year when it is divisible by 4 but not by 100, or
                            // divisible by 400. A year divisible by 400 gives 29, and one
                            // divisible by 100 but not 400 gives 28.
                            if ((Integer.parseInt(y) % 4 == 0 && Integer.parseInt(y) % 100 != 0) || Integer.parseInt(y) % 400 == 0) {
                                num = 29;
                            } else {
                                num = 28;
                            }
                        }
                    } else {
                        num = 31;
                    }
                    System.out.println("延迟事件月份大小" + monthsize);

                    DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    //用来计算两个时间的时间间隔
                    try{
                    // Limit is the event time shifted by num days, which is 28 to 31 depending on
                    // the month.
                    Date date1 = formart.parse(Databetweenactivity.getDateStr((String) map.get("time"), num));
                    Date date2 = formart.parse(delayClick.adapter.date_time);
                    long timesss = date1.getTime() - date2.getTime();
                    long dayups = timesss / (24 * 60 * 60 * 1000);
                    long hours = ((timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                    long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                    minutes=dayups * 24 * 60+hours * 60+mis;
                    }catch (Exception e){}
                    System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr((String) map.get("time"), num) + "..." + delayClick.adapter.date_time);
                    // Accepted only when the new time is at least one minute before the month-end
                    // limit.
                    if (minutes>0) {
                        //显示上传等待进度条
                        delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        name = spinner.getSelectedItem().toString();
                        // 1.创建requestQueue.
                        String url = "http://app.planner.example/index.php/Home/Main/ycevent";
                        // A new queue for this send, as in the other branches.
                        RequestQueue requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                delayClick.adapter.loadingDialog.dismiss();
                                dialog.dismiss();
                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟日程" + Publicunicode.decodeUnicode(response));
                                // Success handling is the same as in the daily and weekly
                                // branches.
                                if (Publicunicode.decodeUnicode(response).equals("1")) {
                                    SQLiteHelper dbHelper = new SQLiteHelper(delayClick.adapter.context);
                                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                                    db.delete("contente_table", "et_id=?", new String[]{et_id.getText().toString()});
                                    db.close();
                                    Toast.makeText(delayClick.adapter.context, "日程延迟成功！", Toast.LENGTH_SHORT).show();
                                    MainActivity parentActivity = (MainActivity) delayClick.adapter.context;
                                    parentActivity.ChengeFragment(new Allfragment());
                                } else if (Publicunicode.decodeUnicode(response).equals("2")) {
                                    // Code "2" here carries the one-month wording.
                                    Toast.makeText(delayClick.adapter.context, "延迟时间在一月内，请重新输入！", Toast.LENGTH_SHORT).show();
                                } else if (Publicunicode.decodeUnicode(response).equals("3")) {
                                    Toast.makeText(delayClick.adapter.context, "日程延迟失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors close only the loading dialog.
                                delayClick.adapter.loadingDialog.dismiss();
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Same form fields as the other branches.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", userid);
                                map.put("contentid", et_id.getText().toString());
                                map.put("frequency", frequency);
                                map.put("othetime", delayClick.adapter.date_time);
                                map.put("eventname",name);
                                return map;
                            }
                        };
                        // 3.把创建的请求添加到requestQueue.
                        requestQueue.add(stringRequest);
                    } else {
                        // Shown when the monthly limit is not at least a minute after the new
                        // time.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一月内的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    String mantime = (String) map.get("time");
                    String y = mantime.substring(0, 4);
                    Integer.parseInt(y);
                    int num;
                    // Same leap-year rule as the monthly branch, applied to the year taken from
                    // the first four characters of the event time.
                    if ((Integer.parseInt(y) % 4 == 0 && Integer.parseInt(y) % 100 != 0) || Integer.parseInt(y) % 400 == 0) {
                        num = 366;
                    } else {
                        num = 365;
                    }
                    DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    //用来计算两个时间的时间间隔
                    try{
                    // Limit is the event time shifted by num days, which is 365 or 366.
                    Date date1 = formart.parse(Databetweenactivity.getDateStr((String) map.get("time"), num));
                    Date date2 = formart.parse(delayClick.adapter.date_time);
                    long timesss = date1.getTime() - date2.getTime();
                    long dayups = timesss / (24 * 60 * 60 * 1000);
                    long hours = ((timesss - dayups * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                    long mis = (timesss - dayups * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                    minutes=dayups * 24 * 60+hours * 60+mis;
                    }catch (Exception e){}
                    System.out.println("XXX延迟事件" + minutes + "///" + Databetweenactivity.getDateStr((String) map.get("time"), num) + "..." + delayClick.adapter.date_time);
                    // Accepted only when the new time is at least one minute before the yearly
                    // limit.
                    if (minutes>0) {
                        //显示上传等待进度条
                        delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        name = spinner.getSelectedItem().toString();
                        // 1.创建requestQueue.
                        String url = "http://app.planner.example/index.php/Home/Main/ycevent";
                        // A new queue for this send.
                        RequestQueue requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                delayClick.adapter.loadingDialog.dismiss();
                                dialog.dismiss();
                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟日程" + Publicunicode.decodeUnicode(response));
                                // Success removes the local row by et_id and reloads the list.
                                if (Publicunicode.decodeUnicode(response).equals("1")) {
                                    SQLiteHelper dbHelper = new SQLiteHelper(delayClick.adapter.context);
                                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                                    db.delete("contente_table", "et_id=?", new String[]{et_id.getText().toString()});
                                    db.close();
                                    Toast.makeText(delayClick.adapter.context, "日程延迟成功！", Toast.LENGTH_SHORT).show();
                                    MainActivity parentActivity = (MainActivity) delayClick.adapter.context;
                                    parentActivity.ChengeFragment(new Allfragment());
                                } else if (Publicunicode.decodeUnicode(response).equals("2")) {
                                    // Code "2" here carries the one-year wording.
                                    Toast.makeText(delayClick.adapter.context, "延迟时间在一年内，请重新输入！", Toast.LENGTH_SHORT).show();
                                } else if (Publicunicode.decodeUnicode(response).equals("3")) {
                                    Toast.makeText(delayClick.adapter.context, "日程延迟失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors close only the loading dialog.
                                delayClick.adapter.loadingDialog.dismiss();
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Same form fields as the other branches.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", userid);
                                map.put("contentid", et_id.getText().toString());
                                map.put("frequency", frequency);
                                map.put("othetime", delayClick.adapter.date_time);
                                map.put("eventname",name);
                                return map;
                            }
                        };
                        // 3.把创建的请求添加到requestQueue.
                        requestQueue.add(stringRequest);
                    } else {
                        // Shown when the yearly limit is not at least a minute after the new time,
                        // or the times could not be parsed.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一年内的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }else {
            // Without network, the delay dialog is closed before the toast so that it does not
            // stay open behind it.
            dialog.dismiss();
            Toast.makeText(delayClick.adapter.context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
        }

    }
}

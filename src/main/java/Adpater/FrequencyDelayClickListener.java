/*
 * Sends a postponed time for a repeating event, but only when the new time falls before the end of
 * one period from the original. A click checks the network, then that a new time was picked, and
 * then picks the period from frequency: 每天 uses 1 day, 每周 uses 7, 每月 uses the original month's
 * length and any other value uses the year's length. The minutes from the picked time to the
 * getDateStr result for that period must be positive. If so, a POST to delayevent carries the row
 * map, the spinner reason and the adapter's date fields. A reply of 1 clears the picked time and
 * closes the dialog. All shared state lives on the adapter reached through delayClick.
 */
package Adpater;

import android.app.AlertDialog;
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
import com.example.utx.Networks.Networks;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.time.Databetweenactivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class FrequencyDelayClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Only the three exact strings are tested, so any other value
     * takes the yearly path.
     */
    private final String frequency;
    /**
     * Row data read by key: time sets the limit, and clockid, canid, title and edition are sent
     * with the request.
     */
    private final HashMap map;
    private final Spinner spinner;
    private final AlertDialog dialog;
    /**
     * Set from the spinner just before a request is queued, then read by getParams as the sound
     * parameter.
     */
    String name;
    private final TextView id;
    private final String userid;
    /**
     * Reaches the adapter, whose context, date fields and loading dialog all four branches share.
     */
    final TongshiDelayClickListener delayClick;

    FrequencyDelayClickListener(TongshiDelayClickListener delayClick, String frequency, HashMap map, Spinner spinner, AlertDialog dialog, TextView id, String userid) {
        this.delayClick = delayClick;
        this.frequency = frequency;
        this.map = map;
        this.spinner = spinner;
        this.dialog = dialog;
        this.id = id;
        this.userid = userid;
    }

    // 原始时间与延迟后时间相差的分钟数
    long minutes = 0;

    @Override
    public void onClick(View view) {
        System.out.println("XXX延迟事件frequency" + this.frequency);
        // Without a network nothing below runs. The else at the end closes the dialog instead.
        if (Networks.isNetworkAvailable(delayClick.adapter.context)) {
            // 这里设置延迟的输入框内的时间不能为空，为空那么就不更改
            if (delayClick.adapter.date_time == null) {
                // Nothing is sent and the dialog stays open, so another time can be picked and
                // confirmed again.
                Toast.makeText(delayClick.adapter.context,
                        "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_LONG).show();
            } else {
                // 每天 这个字符串的值是由 “每天”传过来的
                if (frequency.equals("每天")) {
                    // 获取原有的时间
                    DateFormat formart = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    // The pattern keeps only minutes, so seconds never count. A parse failure is
                    // caught without a message and leaves minutes holding whatever value it had
                    // before.
                    try {
                        // date1 is the getDateStr result for the stored time with a day count of
                        // 1; date2 is the time the user picked.
                        Date date1 = formart.parse(Databetweenactivity
                                .getDateStr((String) map.get("time"), 1));
                        Date date2 = formart
                                .parse(delayClick.adapter.date_time);

                        // The difference is positive when the picked time is before date1.
                        // Example: 93,900,000 ms gives day 1, hour 7,500,000/3,600,000 = 2, mi
                        // 300,000/60,000 = 5, so minutes = 1440 + 120 + 5 = 1565. Division
                        // truncates, so a later picked time gives zero or a negative count.
                        long timesss = date1.getTime() - date2.getTime();

                        // 相差的天数
                        long day = timesss / (1000 * 60 * 60 * 24);
                        // 剩余的小时数
                        long hour = (timesss - (1000 * 60 * 60 * 24 * day))
                                / (1000 * 60 * 60);
                        // 剩余的分钟数
                        long mi = (timesss - (1000 * 60 * 60 * 24 * day) - (1000
                                * 60 * 60 * hour))
                                / (1000 * 60);
                        // 总的分钟数
                        minutes = day * 24 * 60 + 60 * hour + mi;
                    } catch (Exception e) {
                    }
                    System.out.println("XXX延迟事件" + minutes + "///"
                            + Databetweenactivity.getDateStr((String) map.get("time"), 1) + "..." + delayClick.adapter.date_time);
                    // Zero or less, which includes a picked time equal to or after date1, shows
                    // the one-day limit toast and sends nothing.
                    if (minutes > 0) {
                        // The adapter holds the loading dialog so that both Volley callbacks can
                        // dismiss it. setCancelable lets the back key close it while the request
                        // is pending.
                        delayClick.adapter.loadingDialog = CustomProgressDialog
                                .createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        // Read now, at click time, because getParams runs later when Volley builds
                        // the body.
                        name = spinner.getSelectedItem().toString();
                        String url="http://app.calendar.example/index.php/Home/Main/delayevent";
                        // A new queue is made on every send, using the application context rather
                        // than the activity.
                        RequestQueue mQueue= Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The loading dialog is closed first, whatever the reply
                                        // is.
                                        delayClick.adapter.loadingDialog.dismiss();
                                        // Only the exact body 1 counts as success. Any other reply
                                        // leaves the delay dialog open with a failure toast, so
                                        // the user can try again.
                                        if(response.equals("1")){
                                            // On success the row id is recorded on the adapter,
                                            // and the picked and countdown times are cleared
                                            // before the dialog closes.
                                            delayClick.adapter.date_id = id.getText().toString();
                                            Toast.makeText(
                                                    delayClick.adapter.context,
                                                    "延迟成功！原始时间倒计时总时间是二十四小时！",
                                                    Toast.LENGTH_SHORT).show();
                                            delayClick.adapter.date_time = null;
                                            delayClick.adapter.count_time = null;
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(delayClick.adapter.context,"事件延迟失败~！",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or server error closes only the loading dialog. The
                                // delay dialog stays open and the error text is shown.
                                delayClick.adapter.loadingDialog.dismiss();
                                Toast.makeText(delayClick.adapter.context,error.toString(),Toast.LENGTH_LONG).show();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // This local map hides the field of the same name, so row data is
                                // read through FrequencyDelayClickListener.this.map.
                                Map<String,String> map=new HashMap<String, String>();
                                map.put("clockid", (String) FrequencyDelayClickListener.this.map.get("clockid"));
                                map.put("canid",(String) FrequencyDelayClickListener.this.map.get("canid"));
                                map.put("sound", name);
                                // vibration and remind are always sent as 5.
                                map.put("vibration", "5");
                                // date, event_time and date_time are read from the adapter when
                                // Volley builds the body, not when the button was clicked.
                                map.put("date", delayClick.adapter.date);
                                map.put("time", delayClick.adapter.event_time);
                                map.put("remind", "5");
                                map.put("userid", userid);
                                map.put("title", (String) FrequencyDelayClickListener.this.map.get("title"));
                                map.put("edition",(String)FrequencyDelayClickListener.this.map.get("edition"));
                                map.put("date_time",delayClick.adapter.date_time);
                                return map;
                            }
                        };
                        // Queuing returns at once. The outcome arrives later in one of the two
                        // callbacks above.
                        mQueue.add(stringRequest);
                    } else {
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一天内" +
                                "的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }
                    // 每天
                } else if (frequency.equals("每周")) {
                    // 获取原有的时间
                    DateFormat formart = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    try {
                        // The same minute count as the daily branch, but measured against
                        // getDateStr with 7 days.
                        Date date1 = formart.parse(Databetweenactivity
                                .getDateStr((String) map.get("time"), 7));
                        Date date2 = formart
                                .parse(delayClick.adapter.date_time);

                        long timesss = date1.getTime() - date2.getTime();

                        // 相差的天数
                        long day = timesss / (1000 * 60 * 60 * 24);
                        // 剩余的小时数
                        long hour = (timesss - (1000 * 60 * 60 * 24 * day))
                                / (1000 * 60 * 60);
                        // 剩余的分钟数
                        long mi = (timesss - (1000 * 60 * 60 * 24 * day) - (1000
                                * 60 * 60 * hour))
                                / (1000 * 60);
                        // 总的分钟数
                        minutes = day * 24 * 60 + 60 * hour + mi;
                    } catch (Exception e) {
                    }
                    System.out.println("XXX延迟事件" + minutes + "///"
                            + Databetweenactivity.getDateStr((String) map.get("time"), 1) + "..." + delayClick.adapter.date_time);
                    // 运行加载的进度框
                    if (minutes > 0) {
                        // The same loading dialog, request and reply handling as the daily branch;
                        // only the limit in the rejection toast differs.
                        delayClick.adapter.loadingDialog = CustomProgressDialog
                                .createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        // Captured before queuing because getParams reads it later.
                        name = spinner.getSelectedItem().toString();

                        String url="http://app.calendar.example/index.php/Home/Main/delayevent";
                        RequestQueue mQueue= Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        delayClick.adapter.loadingDialog.dismiss();
                                        // Success is again the exact body 1, which clears the
                                        // adapter's picked and countdown times.
                                        if(response.equals("1")){
                                            delayClick.adapter.date_id = id.getText().toString();
                                            Toast.makeText(
                                                    delayClick.adapter.context,
                                                    "延迟成功！原始时间倒计时总时间是二十四小时！",
                                                    Toast.LENGTH_SHORT).show();
                                            delayClick.adapter.date_time = null;
                                            delayClick.adapter.count_time = null;
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(delayClick.adapter.context,"事件延迟失败~！",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only the loading dialog closes here, so the user can retry from
                                // the still-open delay dialog.
                                delayClick.adapter.loadingDialog.dismiss();
                                Toast.makeText(delayClick.adapter.context,error.toString(),Toast.LENGTH_LONG).show();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // The local map hides the row map, which is reached through the
                                // outer instance instead.
                                Map<String,String> map=new HashMap<String, String>();
                                map.put("clockid", (String) FrequencyDelayClickListener.this.map.get("clockid"));
                                map.put("canid",(String) FrequencyDelayClickListener.this.map.get("canid"));
                                map.put("sound", name);
                                map.put("vibration", "5");
                                map.put("date", delayClick.adapter.date);
                                map.put("time", delayClick.adapter.event_time);
                                map.put("remind", "5");
                                map.put("userid", userid);
                                map.put("title", (String) FrequencyDelayClickListener.this.map.get("title"));
                                map.put("edition",(String)FrequencyDelayClickListener.this.map.get("edition"));
                                map.put("date_time",delayClick.adapter.date_time);
                                return map;
                            }
                        };
                        // Sent asynchronously, and onClick returns before any reply arrives.
                        mQueue.add(stringRequest);
                    } else {
                        // Reached when the weekly count is zero or less.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一周内" +
                                "的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }
                    // 每周结束
                } else if (frequency.equals("每月")) {
                    // Expects time to start with yyyy- and to hold another '-' after the month.
                    // This parsing sits outside the try, so a string that does not fit throws from
                    // onClick. Example: 2024-02-10 08:00 gives y 2024, or 02-10 08:00, monthsize
                    // 02 and M 2.
                    String mantime = (String) map.get("time");
                    String y = mantime.substring(0, 4);
                    String or = mantime.substring(5, mantime.length());
                    String monthsize = or.substring(0, or.indexOf("-"));
                    // 原有的时间月份
                    int M = Integer.parseInt(monthsize);
                    // 实际的月份天数
                    int num = 0;
                    // An M of 12 skips to the outer else and gets 31. Below 12, any month not in
                    // the two lists, which includes 2, goes to the leap-year test.
                    if (M < 12) {
                        if (M == 1 || M == 3 || M == 5 || M == 7
                                || M == 8 || M == 10) {
                            num = 31;
                        } else if (M == 4 || M == 6 || M == 9
                                || M == 11) {
                            num = 30;
                        } else {
                            // 判断是否为闰年
                            if (Integer.parseInt(y) % 4 == 0
                                    && Integer.parseInt(y) % 100 != 0
                                    || Integer.parseInt(y) % 400 == 0) {
                                // Leap when divisible by 4 but not by 100, or divisible by 400. So
                                // 2024 gives 29, 1900 gives 28 and 2000 gives 29.
                                num = 29;
                            } else {
                                num = 28;
                            }
                        }
                    } else {
                        num = 31;
                    }
                    System.out.println("延迟事件月份大小" + monthsize);
                    // 每月
                    // 获取原有的时间
                    DateFormat formart = new SimpleDateFormat(
                           "yyyy-MM-dd HH:mm");
                    try {
                        // The day count is the original month's length, e.g. 29 for February 2024
                        // or 30 for April.
                        Date date1 = formart.parse(Databetweenactivity
                                .getDateStr((String) map.get("time"), num));
                        Date date2 = formart
                                .parse(delayClick.adapter.date_time);

                        long timesss = date1.getTime() - date2.getTime();

                        // 相差的天数
                        long day = timesss / (1000 * 60 * 60 * 24);
                        // 剩余的小时数
                        long hour = (timesss - (1000 * 60 * 60 * 24 * day))
                                / (1000 * 60 * 60);
                        // 剩余的分钟数
                        long mi = (timesss - (1000 * 60 * 60 * 24 * day) - (1000
                                * 60 * 60 * hour))
                                / (1000 * 60);
                        // 总的分钟数
                        minutes = day * 24 * 60 + 60 * hour + mi;
                    } catch (Exception e) {
                    }
                    System.out.println("XXX延迟事件" + minutes + "///"
                            + Databetweenactivity.getDateStr((String) map.get("time"), 1) + "..." + delayClick.adapter.date_time);
                    // 运行加载的进度框
                    if (minutes > 0) {
                        // From here the send matches the daily branch; only the rejection toast
                        // names a month.
                        delayClick.adapter.loadingDialog = CustomProgressDialog
                                .createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        // The reason is taken from the spinner's current selection at click time.
                        name = spinner.getSelectedItem().toString();
                        String url="http://app.calendar.example/index.php/Home/Main/delayevent";
                        RequestQueue mQueue= Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        delayClick.adapter.loadingDialog.dismiss();
                                        // Only the exact reply 1 clears the picked time and closes
                                        // the dialog.
                                        if(response.equals("1")){
                                            delayClick.adapter.date_id = id.getText().toString();
                                            Toast.makeText(
                                                    delayClick.adapter.context,
                                                    "延迟成功！原始时间倒计时总时间是二十四小时！",
                                                    Toast.LENGTH_SHORT).show();
                                            delayClick.adapter.date_time = null;
                                            delayClick.adapter.count_time = null;
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(delayClick.adapter.context,"事件延迟失败~！",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On error the loading dialog closes and Volley's error text is
                                // shown as a toast.
                                delayClick.adapter.loadingDialog.dismiss();
                                Toast.makeText(delayClick.adapter.context,error.toString(),Toast.LENGTH_LONG).show();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Row fields come from the outer map; the adapter supplies date,
                                // event_time and date_time.
                                Map<String,String> map=new HashMap<String, String>();
                                map.put("clockid", (String) FrequencyDelayClickListener.this.map.get("clockid"));
                                map.put("canid",(String) FrequencyDelayClickListener.this.map.get("canid"));
                                map.put("sound", name);
                                map.put("vibration", "5");
                                map.put("date", delayClick.adapter.date);
                                map.put("time", delayClick.adapter.event_time);
                                map.put("remind", "5");
                                map.put("userid", userid);
                                map.put("title", (String) FrequencyDelayClickListener.this.map.get("title"));
                                map.put("edition",(String)FrequencyDelayClickListener.this.map.get("edition"));
                                map.put("date_time",delayClick.adapter.date_time);
                                return map;
                            }
                        };
                        // Queued on the new queue, with the reply handled on the callbacks above.
                        mQueue.add(stringRequest);
                    } else {
                        // Reached when the monthly count is zero or less.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一月内" +
                                "的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }
                    // 每月
                } else {
                    // Only the first four characters are read as the year. Like the month parsing,
                    // this sits outside the try.
                    String mantime = (String) map.get("time");
                    String y = mantime.substring(0, 4);
                    // 原有的时间年份
                    Integer.parseInt(y);
                    // 实际的年份天数
                    int num = 0;
                    // Example: 2024 and 2000 give 366, while 2100 and 2023 give 365.
                    if ((Integer.parseInt(y) % 4 == 0 && Integer.parseInt(y)
                            % 100 != 0)
                            || Integer.parseInt(y) % 400 == 0) {
                        num = 366;
                    } else {
                        num = 365;
                    }
                    // 每年
                    // 获取原有的时间
                    DateFormat formart = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    try {
                        // The difference is measured against getDateStr with the year's day count;
                        // date2 is again the picked time.
                        Date date1 = formart.parse(Databetweenactivity
                                .getDateStr((String) map.get("time"), num));
                        Date date2 = formart
                                .parse(delayClick.adapter.date_time);

                        long timesss = date1.getTime() - date2.getTime();

                        // 相差的天数
                        long day = timesss / (1000 * 60 * 60 * 24);
                        // 剩余的小时数
                        long hour = (timesss - (1000 * 60 * 60 * 24 * day))
                                / (1000 * 60 * 60);
                        // 剩余的分钟数
                        long mi = (timesss - (1000 * 60 * 60 * 24 * day) - (1000
                                * 60 * 60 * hour))
                                / (1000 * 60);
                        // 总的分钟数
                        minutes = day * 24 * 60 + 60 * hour + mi;
                    } catch (Exception e) {
                    }
                    System.out.println("XXX延迟事件" + minutes + "///"
                            + Databetweenactivity.getDateStr((String) map.get("time"), 1) + "..." + delayClick.adapter.date_time);
                    // 运行加载的进度框
                    if (minutes > 0) {
                        // The same loading dialog and request as the other branches; only the
                        // rejection toast says a year.
                        delayClick.adapter.loadingDialog = CustomProgressDialog
                                .createLoadingDialog(delayClick.adapter.context, "正在加载中......");
                        delayClick.adapter.loadingDialog.setCancelable(true);
                        delayClick.adapter.loadingDialog.show();
                        // Set here so the sound parameter matches the reason selected when the
                        // button was pressed.
                        name = spinner.getSelectedItem().toString();

                        String url="http://app.calendar.example/index.php/Home/Main/delayevent";
                        RequestQueue mQueue= Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
                        StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        delayClick.adapter.loadingDialog.dismiss();
                                        // The exact body 1 marks success. Anything else keeps the
                                        // dialog open with the failure toast.
                                        if(response.equals("1")){
                                            delayClick.adapter.date_id = id.getText().toString();
                                            Toast.makeText(
                                                    delayClick.adapter.context,
                                                    "延迟成功！原始时间倒计时总时间是二十四小时！",
                                                    Toast.LENGTH_SHORT).show();
                                            // Clearing date_time means the yes check in a new
                                            // dialog needs a fresh pick.
                                            delayClick.adapter.date_time = null;
                                            delayClick.adapter.count_time = null;
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(delayClick.adapter.context,"事件延迟失败~！",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only the progress dialog closes; the user can retry from the
                                // delay dialog.
                                delayClick.adapter.loadingDialog.dismiss();
                                Toast.makeText(delayClick.adapter.context,error.toString(),Toast.LENGTH_LONG).show();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // The local map again hides the row map, which is read through the
                                // outer instance.
                                Map<String,String> map=new HashMap<String, String>();
                                map.put("clockid", (String) FrequencyDelayClickListener.this.map.get("clockid"));
                                map.put("canid",(String) FrequencyDelayClickListener.this.map.get("canid"));
                                map.put("sound", name);
                                map.put("vibration", "5");
                                map.put("date", delayClick.adapter.date);
                                map.put("time", delayClick.adapter.event_time);
                                map.put("remind", "5");
                                map.put("userid", userid);
                                map.put("title", (String) FrequencyDelayClickListener.this.map.get("title"));
                                map.put("edition",(String)FrequencyDelayClickListener.this.map.get("edition"));
                                map.put("date_time",delayClick.adapter.date_time);
                                return map;
                            }
                        };
                        // The request runs asynchronously after onClick returns.
                        mQueue.add(stringRequest);
                    } else {
                        // Reached when the yearly count is zero or less.
                        Toast.makeText(delayClick.adapter.context, "已经超出时间限制，请重新选择一年内" +
                                "的延迟提醒！", Toast.LENGTH_SHORT).show();
                    }


                    // 每年
                }
            }
        }else{
            // Without a network the dialog is closed first, then a toast explains why nothing was
            // sent.
            dialog.dismiss();
            Toast.makeText(delayClick.adapter.context,
                    "当前网络不可用，请检查网络配置！",Toast.LENGTH_SHORT).show();
       }
    }
}

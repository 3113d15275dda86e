/*
 * Confirms remind-later on a repeating Tongshiadpater event. It checks the network and that a new
 * time was picked. It then checks that the new time comes before the event's next occurrence,
 * shows a loading dialog and posts through one of four request types chosen by frequency. Each
 * request type has its own response and error listener. The picked time is read from the
 * Tongshiadpater reached through delayClick. loadingDialog is stored there too, for the listeners
 * to close.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.time.Databetweenactivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Yes view of a repeating event's delay dialog: remind later. The new time must come before the
 * event's next occurrence (a day, week, month or year on); then it is posted as yt_* and, on "1",
 * kept as the event's et_pl_remind.
 */
class RemindLaterClickListener implements View.OnClickListener {

    /**
     * Gives access to the adapter, which holds date_time, context and loadingDialog.
     */
    final TongshiDelayClickListener delayClick;
    /**
     * Set from the spinner just before the request is built; this object is handed to the request.
     */
    String reason;// 延迟原因
    private final String frequency;
    private final HashMap<String, String> map;
    private final Spinner spinner;
    private final AlertDialog dialog;
    private final TextView id;
    private final String userid;

    RemindLaterClickListener(TongshiDelayClickListener delayClick, String frequency, HashMap<String, String> map, Spinner spinner,
                       AlertDialog dialog, TextView id, String userid) {
        this.delayClick = delayClick;
        this.frequency = frequency;
        this.map = map;
        this.spinner = spinner;
        this.dialog = dialog;
        this.id = id;
        this.userid = userid;
    }

    @Override
    public void onClick(View v) {
        Tongshiadpater adapter = delayClick.adapter;
        if (!Networks.isNetworkAvailable(adapter.context)) {
            // Without a network the dialog closes and nothing is sent.
            dialog.dismiss();
            Toast.makeText(adapter.context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Null until a wheel moves, so confirming with untouched wheels is refused and the dialog
        // stays open.
        if (adapter.date_time == null) {
            Toast.makeText(adapter.context, "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_LONG).show();
            return;
        }
        // Used only in the message; any frequency other than 每天, 每周 or 每月 counts as yearly.
        String range;
        if (frequency.equals("每天")) {
            range = "一天";
        } else if (frequency.equals("每周")) {
            range = "一周";
        } else if (frequency.equals("每月")) {
            range = "一月";
        } else {
            range = "一年";
        }
        // Zero or less means the new time is at or after the next occurrence, or that a time could
        // not be read, since minutesBeforeNext returns 0 then.
        if (minutesBeforeNext(Alldapater.valueOf(map.get("time")), adapter.date_time) <= 0) {
            Toast.makeText(adapter.context, "已经超出时间限制，请重新选择" + range + "内的延迟提醒！", Toast.LENGTH_SHORT).show();
            return;
        }
        // the listeners close this loading dialog whatever the reply
        adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(adapter.context, "正在加载中......");
        adapter.loadingDialog.setCancelable(true);
        adapter.loadingDialog.show();
        reason = spinner.getSelectedItem().toString();

        String url = "http://app.example/index.php/Home/Main/ycevent";
        // A new queue is built on each confirm; the adapter's requestQueue field is not used here.
        RequestQueue requestQueue = Volley.newRequestQueue(adapter.context.getApplicationContext());
        StringRequest stringRequest;
        // The same frequency split as the range above, with yearly as the fallback.
        if (frequency.equals("每天")) {
            stringRequest = new DailyReminderRequest(this, Request.Method.POST, url,
                    new DailyReminderResponseListener(this, dialog, id), new DailyReminderErrorListener(this, dialog), userid, id);
        } else if (frequency.equals("每周")) {
            stringRequest = new WeeklyReminderRequest(this, Request.Method.POST, url,
                    new WeeklyReminderResponseListener(this, dialog, id), new WeeklyReminderErrorListener(this, dialog), userid, id);
        } else if (frequency.equals("每月")) {
            stringRequest = new MonthlyReminderRequest(this, Request.Method.POST, url,
                    new MonthlyReminderResponseListener(this, dialog, id), new MonthlyReminderErrorListener(this, dialog), userid, id);
        } else {
            stringRequest = new YearlyReminderRequest(this, Request.Method.POST, url,
                    new YearlyReminderResponseListener(this, dialog, id), new YearlyReminderErrorListener(this, dialog), userid, id);
        }
        requestQueue.add(stringRequest);
    }

    /** Minutes from dateTime to the occurrence after time ("yyyy-MM-dd HH:mm"); 0 when either can't be read. */
    private long minutesBeforeNext(String time, String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Calendar original = Calendar.getInstance();
            original.setTime(format.parse(time));
            int days;
            if (frequency.equals("每天")) {
                days = 1;
            } else if (frequency.equals("每周")) {
                days = 7;
            } else if (frequency.equals("每月")) {
                // The length of the event's own month, so in a 31-day month the next occurrence is
                // 31 days on; a year step likewise uses 365 or 366.
                days = original.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                days = original.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // The value getDateStr returns for the time and day count is parsed with the same
            // pattern, and the gap to the picked time is cut to whole minutes, e.g. next at 09:00
            // and picked at 08:30 gives 30.
            long next = format.parse(Databetweenactivity.getDateStr(time, days)).getTime();
            return (next - format.parse(dateTime).getTime()) / (60 * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Confirms the postpone dialog's chosen time, which is held in the ringing screen's data_time.
 * onClick checks the network and that a time was picked. A one-off reminder (empty frequency) is
 * then posted to utxycevent. A repeating one is posted to ycevent only if beforeNextTime accepts
 * it; otherwise a toast names the allowed period from periodName. periodDays turns the frequency
 * into a day count, and beforeNextTime uses it to work out the limit.
 */
package com.example.utx.resver;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.time.Databetweenactivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A confirm for the "more" postpone dialog, by frequency: a one-off reminder is submitted as it is
 * (utxycevent); a repeating one must stay before its next occurrence ("time" extra plus one
 * period) and is then sent as a delay (ycevent). The reason is the spinner's text.
 */
class FrequencyConfirmListener implements View.OnClickListener {
    final more_hours moreHours;
    /**
     * Set to the spinner's text on every click; left package-visible, unlike the other fields.
     */
    String name;
    private final Spinner spinner;
    private final String frequency;
    private final String et_id;
    private final Intent intent;

    FrequencyConfirmListener(more_hours moreHours, Spinner spinner, String frequency, String et_id, Intent intent) {
        this.moreHours = moreHours;
        this.spinner = spinner;
        this.frequency = frequency;
        this.et_id = et_id;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // The dialog's opener stores the ringing screen in moreHours.activity before this view is
        // shown.
        AlarmActivity activity = moreHours.activity;
        name = spinner.getSelectedItem().toString();
        if (!Networks.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
            return;
        }
        // data_time stays null until a picker is turned, so the user must pick a time at least
        // once.
        if (activity.data_time == null) {
            Toast.makeText(activity, "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_SHORT).show();
            return;
        }
        String delayUrl = "http://app.example/index.php/Home/Main/ycevent";
        RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        // The frequency limit applies only to repeating reminders; a one-off one skips
        // beforeNextTime.
        if (frequency.equals("")) {
            String url = "http://app.service.example/index.php/Home/Main/utxycevent";
            requestQueue.add(new SubmitRequest(this, Request.Method.POST, url,
                    new DelayResponseListener(this, et_id, frequency), new SubmitErrorListener(this), et_id));
        } else if (!beforeNextTime(activity.data_time)) {
            Toast.makeText(activity, "已经超出时间限制，请重新选择" + periodName() + "内的延迟提醒！", Toast.LENGTH_SHORT).show();
        } else {
            requestQueue.add(new DelayRequest(this, Request.Method.POST, delayUrl,
                    new DelayResponseListener(this, et_id, frequency), new DelayErrorListener(this), et_id));
        }
    }

    /** True when the chosen time is at least a minute before "time" plus one period. */
    private boolean beforeNextTime(String chosen) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = intent.getStringExtra("time");
            // The limit is the reminder's "time" extra moved on by periodDays days, parsed back in
            // the same minute format.
            long bound = format.parse(Databetweenactivity.getDateStr(time, periodDays(format, time))).getTime();
            // The pick must be at least 60,000 ms before the limit: with a limit of 08:00, a pick
            // of 07:59 gives exactly 60,000 and passes, while 08:00 gives 0 and fails.
            return bound - format.parse(chosen).getTime() >= 60 * 1000;
        } catch (Exception e) {
            // A missing "time" extra or any text that will not parse gives false, so the user sees
            // the out-of-range toast.
            return false;
        }
    }

    private int periodDays(SimpleDateFormat format, String time) throws java.text.ParseException {
        if (frequency.equals("每天")) {
            return 1;
        } else if (frequency.equals("每周")) {
            return 7;
        }
        // From here on the answer depends on the date in "time", so it is parsed first.
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(format.parse(time));
        if (frequency.equals("每月")) {
            // The length of the month after the reminder's month: a time in January moves to
            // February and gives 28 or 29.
            c.add(Calendar.MONTH, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // Any other frequency counts as yearly: 366 if the reminder's own year is a leap year,
        // otherwise 365.
        return c.isLeapYear(c.get(Calendar.YEAR)) ? 366 : 365;
    }

    private String periodName() {
        if (frequency.equals("每天")) {
            return "一天";
        } else if (frequency.equals("每周")) {
            return "一周";
        } else if (frequency.equals("每月")) {
            return "一月";
        }
        return "一年";
    }
}

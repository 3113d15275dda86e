/*
 * Base class for the event list tests. Before each test it registers a user through UserApi and
 * gives the emulated phone a fixed IMEI; subclasses call open() to log in as that user. The row
 * helpers read straight from a ListView's adapter, so a row counts whether or not it is on screen.
 * The dialog helpers turn NumberPickers and fire their change listeners by hand. The time helpers
 * build the Calendars and text forms that tests compare with rows, SQLite and the server, and
 * alarms() and assertAlarm read Robolectric's AlarmManager shadow.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;


import org.junit.Before;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.UserApi;

/** The user, the device and the steps the event list tests share: the lists' rows, the delay dialog, alarms, SQLite. */
abstract class EventListBase extends AppTest {
    /**
     * Set as the device id before every test; device() can replace it.
     */
    static final String IMEI = "861234567890123";

    /**
     * The registered user's id as text; open() parses it back to int for logIn.
     */
    String uid;
    /**
     * Set by open(); it is null until then, so every list lookup needs open() first.
     */
    MainActivity main;

    @Before
    public void registerUser() {
        uid = String.valueOf(UserApi.addUser(PHONE, PASSWORD, "张三"));
        device(IMEI);
    }

    void device(String imei) {
        // The TelephonyManager shadow reports this value to the app as the device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    void open() {
        main = logIn(Integer.parseInt(uid));
    }

    ListView list(int id) {
        return (ListView) main.findViewById(id);
    }

    /** The rows as the user reads them: "time label name". */
    List<String> rows(int id) {
        List<String> rows = new ArrayList<String>();
        // Without an adapter the result is empty, so waitFor keeps retrying until the load sets
        // one.
        ListAdapter adapter = list(id).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list(id));
            // One string per row, such as 每天 09:05 门锁.
            rows.add(((TextView) row.findViewById(R.id.event_time_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.event_text)).getText());
        }
        return rows;
    }

    void waitRows(int id, String... expected) {
        try {
            // On timeout, assertEquals repeats the comparison, so the failure shows the expected
            // and actual rows instead of a bare timeout.
            waitFor("rows", () -> rows(id).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), rows(id));
        }
    }

    /** The row showing the event of that name. */
    View row(int id, String name) {
        ListAdapter adapter = list(id).getAdapter();
        // Unlike rows, this lookup expects an adapter to be set; the first row whose name matches
        // exactly is returned.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list(id));
            if (name.equals(((TextView) row.findViewById(R.id.event_text)).getText().toString())) {
                return row;
            }
        }
        // The failure message lists the current rows to show what was there instead.
        throw new AssertionError("no row " + name + " in " + rows(id));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Turns the delay dialog's day, hour and minute wheels to the moment. */
    static void pick(Dialog dialog, Calendar when) {
        // Counts the whole calendar days from today to the target by stepping one day at a time,
        // so month and year ends are handled; when must be today or later.
        Calendar today = Calendar.getInstance();
        int days = 0;
        while (today.get(Calendar.YEAR) != when.get(Calendar.YEAR) || today.get(Calendar.DAY_OF_YEAR) != when.get(Calendar.DAY_OF_YEAR)) {
            today.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        turn(dialog, R.id.delay_hour, when.get(Calendar.HOUR_OF_DAY));
        turn(dialog, R.id.delay_minute, when.get(Calendar.MINUTE));
        turn(dialog, R.id.delay_day, days);
    }

    static void turn(Dialog dialog, int id, int value) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(id);
        int old = picker.getValue();
        // setValue does not call the listener, so it is called by hand with the old and new
        // values, as a user's turn would.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** Now moved on by days and hours, to the minute. */
    static Calendar time(int days, int hours) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.add(Calendar.HOUR_OF_DAY, hours);
        // Clearing seconds and milliseconds makes times compare to the minute and match the
        // minute-only text forms.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    static String text(Calendar time) {
        // The minute-precision form that the server fields and SQLite hold, in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime());
    }

    /** The list's label of a one-off event at that time. */
    static String once(Calendar time) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time.getTime());
    }

    /** The alarms set for AlarmReceiver: et_id → trigger time. */
    Map<String, Long> alarms() {
        Map<String, Long> alarms = new HashMap<String, Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Keyed by the et_id extra; if one event has two alarms, only the last one scanned is
            // kept.
            alarms.put(intent.getStringExtra("et_id"), alarm.triggerAtTime);
        }
        return alarms;
    }

    /** The alarm of the event rings at that time (to the minute). */
    void assertAlarm(String etId, Calendar time) {
        Long at = alarms().get(etId);
        // Compared in whole minutes; a missing alarm counts as 0, so the failure reports the
        // expected minute against 0.
        assertEquals("alarm of " + etId, time.getTimeInMillis() / 60000, at == null ? 0 : at.longValue() / 60000);
    }
}

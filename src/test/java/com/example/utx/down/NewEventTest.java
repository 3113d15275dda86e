/*
 * Walks one new weekly event from the main screen's add button through the form, the calendar and
 * the time dialog, and then back to the list. The calendar is built by hand from the intent the
 * form asked to start, and its result is fed back to the form with receiveResult. The test then
 * checks the event three ways: the fields EventApi stored, the row in the main list, and the one
 * alarm scheduled for it. Months in the calendar's header are compared against a
 * java.util.Calendar moved alongside it. The helpers tap a day cell and fling the month grid.
 */
package com.example.utx.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.utx.AppTest;
import com.example.utx.MainActivity;
import com.example.utx.R;
import com.example.utx.down.canider.CalendarActivity;
import com.example.utx.down.canider.CalendarAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import standin.EventApi;

/** A new event: the main screen's add_event, a day and time from the calendar, a repeat, addevent, back on the list. */
public class NewEventTest extends AppTest {

    @Test
    public void aNewWeeklyEventOnADayPickedInTheCalendarReachesTheListAndItsAlarm() {
        MainActivity main = logIn();
        click(main, R.id.add_event);
        Newprojects form = follow(main, Newprojects.class);
        type(form, R.id.new_name, "交周报");
        click(form, R.id.new_time);
        Intent request = waitForStart(form, CalendarActivity.class);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
        ImageView prev = calendar.findViewById(R.id.prevMonth);
        // The arrow's bitmap must not show this exact ARGB value at pixel (16, 16).
        assertNotEquals(0xff02a7a9, ((BitmapDrawable) prev.getDrawable()).getBitmap().getPixel(16, 16));
        // The "上月" label is expected as the second child of the arrow's parent.
        assertEquals("上月", ((TextView) ((ViewGroup) prev.getParent()).getChildAt(1)).getText().toString());

        // a day of last month is refused; two flings on to next month, where the 15th opens the time
        Calendar day = Calendar.getInstance();
        // Tracks the calendar's month: one back for the prevMonth click, then two on for the
        // flings. Month is 0-based, hence the +1; from March 2024 the header reads "2024年2月\t"
        // after the click.
        day.add(Calendar.MONTH, -1);
        click(calendar, R.id.prevMonth);
        assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月\t", text(calendar, R.id.currentMonth));
        // A day in a past month must open no time dialog, so the latest dialog stays the same
        // object and the calendar stays open.
        Dialog before = ShadowDialog.getLatestDialog();
        tapThe15th(calendar);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(calendar.isFinishing());
        fling(calendar);
        fling(calendar);
        day.add(Calendar.MONTH, 2);
        assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月\t", text(calendar, R.id.currentMonth));
        tapThe15th(calendar);
        // The toast shows the month without padding, while the form pads it: for April 2024 the
        // toast is "2024-4-15" and the form shows "2024-04-15 10:00".
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-15", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.choosetime_yes).performClick();
        assertTrue(calendar.isFinishing());
        // The calendar was built apart from the form, so its result code 101 and intent are handed
        // to the form by hand, as the system would on return.
        assertEquals(101, shadowOf(calendar).getResultCode());
        shadowOf(form).receiveResult(request, 101, shadowOf(calendar).getResultIntent());
        String time = String.format("%d-%02d-15 10:00", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
        assertEquals(time, text(form, R.id.new_time));

        ((Spinner) form.findViewById(R.id.new_frequency)).setSelection(2);
        // Spinner position 2 was picked above; the saved event is expected to carry "每周" for it.
        click(form, R.id.new_save);
        waitForToast("新建提醒成功");
        MainActivity list = follow(form, MainActivity.class);
        List<String> ids = EventApi.eventIds(list.getIntent().getStringExtra("user_id"));
        assertEquals(1, ids.size());
        assertEquals("交周报", EventApi.field(ids.get(0), "et_name"));
        assertEquals(time, EventApi.field(ids.get(0), "et_pl_remind"));
        assertEquals("每周", EventApi.field(ids.get(0), "et_frequency"));

        ListView rows = (ListView) list.findViewById(R.id.all_listview);
        waitFor("the new event in the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("交周报", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.event_text)).getText().toString());
        // Exactly one alarm must be scheduled, and its PendingIntent's saved intent must carry the
        // new event's id as et_id.
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(ids.get(0), shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra("et_id"));
    }

    private static GridView grid(CalendarActivity calendar) {
        // The flipper holds one grid per month, and the current view is the month on screen.
        return (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getCurrentView();
    }

    private static void tapThe15th(CalendarActivity calendar) {
        GridView grid = grid(calendar);
        // Treats getStartPositon() - 7 as the cell of day 1, so 14 cells on is the 15th; a start
        // of 10 gives cell 3 for the 1st and cell 17 for the 15th.
        int position = ((CalendarAdapter) grid.getAdapter()).getStartPositon() - 7 + 14;
        grid.performItemClick(null, position, position);
        // Idles so any dialog or toast the click posts is shown before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger swipes right to left across the month. */
    private static void fling(CalendarActivity calendar) {
        GridView grid = grid(calendar);
        long down = SystemClock.uptimeMillis();
        // All three events share the gesture's down time. The finger moves 300 px leftwards along
        // y = 100 in 20 ms, which the test expects to turn the grid to the next month.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 250, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}

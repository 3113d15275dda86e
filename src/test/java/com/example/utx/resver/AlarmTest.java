/*
 * Tests the ringing reminder, from the alarm the main list schedules to the choices on the ringing
 * screen. Each test registers a user, adds events through EventApi, logs in, and then fires the
 * event's scheduled alarm with alarm(...).send(). ring builds the AlarmActivity the alarm asked to
 * start, and keeps its controller in screen and its latest dialog in ringing. shown and tap read
 * and press views in that dialog. Results are checked in the local store through local, in
 * EventApi, and through backToTheList, which expects the screen to stop its sound, finish and
 * reopen the main list. Times are strings in TIME's minute format, and plus and at compute the
 * expected values.
 */
package com.example.utx.resver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.AppTest;
import com.example.utx.MainActivity;
import com.example.utx.R;
import com.example.utx.down.Newprojects;
import com.example.utx.dsina.Comefrends;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.ContactApi;
import standin.EventApi;
import standin.UserApi;

/** The ringing reminder: the alarm the list set goes off, and what the user does on the ringing screen. */
public class AlarmTest extends AppTest {
    /**
     * Minute precision, the format events are stored with; every expected time is built through
     * it.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Set by register before each test and passed to logIn and to every back end call.
     */
    private int userId;
    private MainActivity main;
    /**
     * Set by ring, and read by shown and tap, so each test rings before pressing anything on the
     * screen.
     */
    private ActivityController<AlarmActivity> screen;
    private Dialog ringing;

    @Before
    public void register() {
        // A fresh account for each test, with the PHONE and PASSWORD that logIn uses.
        userId = UserApi.addUser(PHONE, PASSWORD, "张三");
    }

    @Test
    public void theAlarmTheListSetRingsUntilTheScreenLeavesButNotOverANewEventOnScreen() throws Exception {
        String time = at(60);
        String et = reminder("交电费", time, "每天");
        main = logIn(userId);
        AlarmActivity activity = ring(et);
        assertEquals("交电费", shown(R.id.clock_content));
        assertEquals(time, shown(R.id.mustic_time));
        assertEquals("本日已完成", shown(R.id.clock_shure));
        // The ringing sound plays on a loop until the screen goes to the background.
        assertTrue(activity.mp.isPlaying() && activity.mp.isLooping());
        // Pausing and stopping the screen, as leaving it does, must stop the sound.
        screen.pause().stop();
        assertFalse(activity.mp.isPlaying());

        // While the new-event form is in front, a fired alarm must not start the ringing screen;
        // every start queued after the send is drained and checked.
        click(main, R.id.add_event);
        ActivityController<Newprojects> newEvent = Robolectric.buildActivity(Newprojects.class, waitForStart(main, Newprojects.class)).setup();
        alarm(et).send();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
        }
        // the new event left on the home screen, then the app's task gone from the recent apps: it rings
        newEvent.pause().stop();
        alarm(et).send();
        waitForStart(main, AlarmActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        alarm(et).send();
        waitForStart(main, AlarmActivity.class);
    }

    @Test
    public void aOneOffReminderIsAcknowledgedForGood() throws Exception {
        // An empty frequency makes a one-off reminder, so the button offers "不再提醒" instead of a
        // "done for this period" label.
        String et = reminder("交电费", at(1), "");
        main = logIn(userId);
        AlarmActivity activity = ring(et);
        assertEquals("不再提醒", shown(R.id.clock_shure));
        tap(R.id.clock_shure);
        // The dialog's confirm is tapped twice quickly. Only one confirmation is expected to reach
        // both stores, with et_tixing set to "2".
        doubleTap(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        waitForToast("确认成功");
        settle();
        assertEquals("2", local(et, "et_tixing"));
        assertEquals("2", EventApi.field(et, "et_tixing"));
        backToTheList(activity);
    }

    @Test
    public void aRepeatingReminderDoneThisTimeMovesToItsNextTime() throws Exception {
        String time = at(60);
        String et = reminder("周报", time, "每周");
        main = logIn(userId);
        AlarmActivity activity = ring(et);
        assertEquals("本周已完成", shown(R.id.clock_shure));
        doubleTap(ringing.findViewById(R.id.clock_shure));
        waitForToast("确认成功");
        settle();
        // Done for this week moves the time on exactly 7 days: 2024-05-01 10:00 becomes 2024-05-08
        // 10:00.
        String next = plus(time, Calendar.DAY_OF_MONTH, 7);
        assertEquals(next, local(et, "et_pl_remind"));
        assertEquals(next, EventApi.field(et, "et_pl_remind"));
        backToTheList(activity);
    }

    @Test
    public void monthlyAndYearlyRemindersMoveToTheSameDayAMonthOrAYearOn() throws Exception {
        // The first year after this one that divides by 4: from 2025 it steps through 2026 and
        // 2027 to 2028.
        int leap = Calendar.getInstance().get(Calendar.YEAR) + 1;
        while (leap % 4 != 0) {
            leap++;
        }
        // A monthly reminder on January 31 is expected to move to the last day of February, the
        // 29th in that year.
        String monthly = reminder("房租", leap + "-01-31 09:00", "每月");
        String yearly = reminder("年检", leap + "-01-10 09:00", "每年");
        main = logIn(userId);
        AlarmActivity activity = ring(monthly);
        tap(R.id.clock_shure);
        waitForToast("确认成功");
        assertEquals(leap + "-02-29 09:00", local(monthly, "et_pl_remind"));
        backToTheList(activity);
        // The yearly reminder is confirmed offline, and its local time must still move a year on.
        online(false);
        ring(yearly);
        tap(R.id.clock_shure);
        assertEquals((leap + 1) + "-01-10 09:00", local(yearly, "et_pl_remind"));
    }

    @Test
    public void offlineTheRowsAreMarkedAndTheListSendsTheOneOffLater() throws Exception {
        String once = reminder("交电费", at(1), "");
        String time = at(60);
        String weekly = reminder("周报", time, "每周");
        main = logIn(userId);
        online(false);
        // Offline, each confirmation is kept locally, the screen closes and the sound stops, while
        // the server keeps et_tixing "1".
        AlarmActivity activity = ring(once);
        tap(R.id.clock_shure);
        assertEquals("2", local(once, "et_tixing"));
        assertTrue(activity.isFinishing() && !activity.mp.isPlaying());
        activity = ring(weekly);
        tap(R.id.clock_shure);
        assertEquals(plus(time, Calendar.DAY_OF_MONTH, 7), local(weekly, "et_pl_remind"));
        assertTrue(activity.isFinishing() && !activity.mp.isPlaying());
        assertEquals("1", EventApi.field(once, "et_tixing"));
        // Rebuilding the list while still offline must send nothing, and the weekly reminder rings
        // and moves again, 14 days from the first time in all.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        ring(weekly);
        tap(R.id.clock_shure);
        assertEquals(plus(time, Calendar.DAY_OF_MONTH, 14), local(weekly, "et_pl_remind"));

        online(true);
        // Back online, a rebuilt list is expected to send the held-back et_tixing and then leave
        // the "tq" entry of the "tag" preferences empty.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        waitFor("the list to send et_tixing", () -> "2".equals(EventApi.field(once, "et_tixing")));
        assertEquals("", app.getSharedPreferences("tag", Context.MODE_PRIVATE).getString("tq", null));
    }

    @Test
    public void aRepeatingReminderClosedForGoodIsCancelledAndDeleted() throws Exception {
        String et = reminder("晨跑", at(60), "每天");
        main = logIn(userId);
        AlarmActivity activity = ring(et);
        // Closing for good and answering 是 is expected to delete the local row and set et_type to
        // "2" on the server.
        tap(R.id.content_colse);
        yes();
        waitFor("the local row to go", () -> local(et, "et_id") == null);
        assertEquals("2", EventApi.field(et, "et_type"));
        backToTheList(activity);
    }

    @Test
    public void putOffByTenMinutesOverAMonthEndAndOfflineByAnHour() throws Exception {
        // the last minutes of a month whose length differs from this month's
        Calendar end = Calendar.getInstance();
        int days = end.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A 31-day month picks April 30 of next year; any other length picks January with that
        // day. With 31 days, 23:55 on April 30 plus ten minutes gives 00:05 on May 1.
        end.set(end.get(Calendar.YEAR) + 1, days == 31 ? Calendar.APRIL : Calendar.JANUARY, days == 31 ? 30 : days, 23, 55);
        String monthly = reminder("房租", TIME.format(end.getTime()), "每月");
        String once = reminder("交电费", at(1), "");
        main = logIn(userId);
        AlarmActivity activity = ring(monthly);
        tap(R.id.ten_minics);
        waitForToast("延迟成功");
        end.add(Calendar.MINUTE, 10);
        String later = TIME.format(end.getTime());
        assertEquals(later, local(monthly, "et_pl_remind"));
        assertEquals(later, EventApi.field(monthly, "et_pl_remind"));
        backToTheList(activity);

        online(false);
        activity = ring(once);
        // The screen shows the time without zero padding, hence the looser pattern; 3600000 ms is
        // the hour the one_hours button should add.
        Date rung = new SimpleDateFormat("yyyy-M-d H:m").parse(shown(R.id.mustic_time));
        tap(R.id.one_hours);
        // Offline, the delay only warns, yet the local et_time still moves on an hour.
        assertEquals("当前网络不可用，请检查网络配置！", ShadowToast.getTextOfLatestToast());
        assertEquals(TIME.format(new Date(rung.getTime() + 3600000)), local(once, "et_time"));
        backToTheList(activity);
    }

    @Test
    public void putOffToAChosenTimeWithATypedReasonOrRefusedOutsideTheWindow() throws Exception {
        // A narrow screen, on which each delay button and picker must still fit whole.
        RuntimeEnvironment.setQualifiers("w320dp-h640dp");
        String daily = reminder("晨跑", at(1), "每天");
        String once = reminder("交电费", at(1), "");
        main = logIn(userId);
        ring(daily);
        assertWhole(ringing, R.id.ten_minics, R.id.half_hours, R.id.one_hours, R.id.tiem_other);
        tap(R.id.tiem_other);
        Dialog more = ShadowDialog.getLatestDialog();
        assertWhole(more, R.id.more_day, R.id.more_hour, R.id.more_min);
        // With no delay chosen, confirming is refused. Two steps on the day picker then exceed the
        // one-day limit, so no postponement is recorded.
        more.findViewById(R.id.more_yes).performClick();
        assertEquals("延迟后的时间不能为空,请重新选择！", ShadowToast.getTextOfLatestToast());
        turn(more, R.id.more_day, 2);
        more.findViewById(R.id.more_yes).performClick();
        assertEquals("已经超出时间限制，请重新选择一天内的延迟提醒！", ShadowToast.getTextOfLatestToast());
        assertTrue(EventApi.postpones(daily).isEmpty());

        AlarmActivity activity = ring(once);
        tap(R.id.tiem_other);
        more = ShadowDialog.getLatestDialog();
        Spinner reasons = (Spinner) more.findViewById(R.id.more_spinner);
        // The last reason opens a dialog for typing one, and the typed text then becomes the
        // spinner's selected item.
        reasons.setSelection(reasons.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((TextView) typed.findViewById(R.id.title_content)).setText("路上堵车");
        typed.findViewById(R.id.title_yes).performClick();
        assertEquals("路上堵车", reasons.getSelectedItem());
        turn(more, R.id.more_day, 1);
        // The time the dialog offers, with its "延迟到：" prefix removed, is what the server and local
        // store are expected to hold.
        String chosen = ((TextView) more.findViewById(R.id.more_show)).getText().toString().replace("延迟到：", "");
        more.findViewById(R.id.more_yes).performClick();
        waitForToast("延迟成功");
        Map<String, String> postpone = EventApi.postpones(once).get(0);
        assertEquals("路上堵车", postpone.get("reason"));
        assertEquals(chosen, postpone.get("time"));
        assertEquals(chosen, local(once, "et_time"));
        backToTheList(activity);
    }

    @Test
    public void aContactCycleAlarmBuzzesOnceAndItsNotificationOpensTheCycles() throws Exception {
        // Gives the user a contact-cycle time an hour ahead for ContactApi to answer with.
        ContactApi.setTime(String.valueOf(userId), 0, at(60));
        main = logIn(userId);
        pickMenu(main, "走动");
        follow(main, Comefrends.class);
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer created from here on, so the player the alarm creates can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The contact alarm is found by its "flg" extra being "1" rather than by an event id.
        alarm("1", "flg").send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying() && !players.get(0).isLooping());
        // In Android's pattern the first value is a delay and the rest alternate on and off, so
        // this is three 400 ms buzzes.
        assertArrayEquals(new long[]{100, 400, 100, 400, 100, 400},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The contact reminder is posted under id 10001, and opening it must start Comefrends for
        // the same user.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
        assertEquals("优提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("每周联系一次的人该联系了", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        assertEquals(String.valueOf(userId), waitForStart(main, Comefrends.class).getStringExtra("user_id"));
    }

    private String reminder(String name, String time, String frequency) {
        return EventApi.addEvent(String.valueOf(userId), name, time, frequency);
    }

    /** The alarm set for the event. */
    private PendingIntent alarm(String etId) {
        return alarm(etId, "et_id");
    }

    /** The alarm whose intent has this value under this name. */
    private PendingIntent alarm(String value, String name) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent[] found = new PendingIntent[1];
        // Polls until a scheduled alarm's intent has the value under this name; if several match,
        // the last one listed wins.
        waitFor("the alarm of " + name + " " + value, () -> {
            for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
                if (value.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(name))) {
                    found[0] = alarm.operation;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The event's alarm goes off, and the ringing screen it opens comes up. */
    private AlarmActivity ring(String etId) throws Exception {
        alarm(etId).send();
        // The alarm only requests the start, so the activity is built from that queued intent.
        screen = Robolectric.buildActivity(AlarmActivity.class, waitForStart(main, AlarmActivity.class)).setup();
        // The screen shows its controls in a dialog, the latest one once the screen is set up.
        ringing = ShadowDialog.getLatestDialog();
        return screen.get();
    }

    private String shown(int id) {
        return ((TextView) ringing.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        ringing.findViewById(id).performClick();
        // Idles so that replies, toasts and starts posted by the click are handled before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 是 in the question the screen asks. */
    private static void yes() {
        // The confirming button has the id R.id.no but must read 是.
        TextView yes = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.no);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
    }

    /** Two quick taps: the second lands only on a view still shown and enabled. */
    private static void doubleTap(View view) {
        view.performClick();
        // The second tap is skipped when the first one closed or disabled the view.
        if (view.isShown() && view.isEnabled()) {
            view.performClick();
        }
    }

    /** Lets a reply still on its way come in. */
    private static void settle() throws InterruptedException {
        // Waits half a second of real time for a reply on its way back, then handles what it
        // posted on the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each view is laid out at its full width, inside the dialog. */
    private static void assertWhole(Dialog dialog, int... ids) {
        for (int id : ids) {
            View view = dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int width = view.getWidth();
            // Measuring with UNSPECIFIED gives the view's natural width. The laid-out width, read
            // before measuring, must be at least that, and the right edge must fit inside the
            // dialog's window.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue(width >= view.getMeasuredWidth() && at[0] + width <= dialog.getWindow().getDecorView().getWidth());
        }
    }

    /** Taps the picker's + this many times. */
    private static void turn(Dialog dialog, int picker, int times) {
        // The id of the platform number picker's increment button, looked up by name in the
        // android package.
        int plus = Resources.getSystem().getIdentifier("increment", "id", "android");
        for (int i = 0; i < times; i++) {
            dialog.findViewById(picker).findViewById(plus).performClick();
        }
    }

    /** The screen went back to the list: the sound stopped, the screen closed, the list started anew. */
    private void backToTheList(AlarmActivity activity) {
        // The new list must be for the same user and carry flag "6".
        Intent list = waitForStart(activity, MainActivity.class);
        assertEquals(String.valueOf(userId), list.getStringExtra("user_id"));
        assertEquals("6", list.getStringExtra("flag"));
        assertFalse(activity.mp.isPlaying());
        assertTrue(activity.isFinishing());
    }

    private static String at(int minutes) {
        // For example, at(60) is one hour from now, cut to the minute by TIME.
        return TIME.format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    private static String plus(String time, int field, int amount) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // Parses, adds through Calendar so month and year ends roll over, and formats back, giving
        // the same form that local and EventApi return.
        calendar.setTime(TIME.parse(time));
        calendar.add(field, amount);
        return TIME.format(calendar.getTime());
    }
}

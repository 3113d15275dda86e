/*
 * Tests the 走动 screen (Comefrends), its contact picker (ActivityAddFriends) and the 小数据 call-log
 * screen (Dataactivity) against ContactApi and a phonebook installed before each login. ContactApi
 * keeps one time per user and cycle index as yyyy-MM-dd HH:mm text. The cycle index is 0 for the
 * week row, 1 for the month row and 2 for the year row. Tests set these times on the server, open
 * the screen from the main menu, and compare the labels shown with the value the server keeps
 * after a dialog pick. Time-dependent cases fix the phone's local clock by switching the default
 * TimeZone, which the @After method restores. Alarm and dial checks read Robolectric's shadows of
 * AlarmManager and of started intents.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.utx.addpeople.ActivityAddFriends;
import com.example.utx.data.Dataactivity;
import com.example.utx.derlog.CustomProgressDiolag;
import com.example.utx.dsina.Comefrends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.ContactApi;

/** 走动 (the contact cycles, Comefrends with the contact picker) and 小数据 (the call log, Dataactivity). */
public class ContactsTest extends AppTest {
    /**
     * The form of every time ContactApi stores and returns, to the minute.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Indexed by the ISO DayOfWeek value minus one, so Monday is 周一 and Sunday 周天.
     */
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周天"};
    /**
     * The zone in force when the test instance is created; it must be restored because clockAt
     * changes the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;
    private String userId;

    @Before
    public void logInWithContacts() {
        // Installed before logging in; the contacts that later tests add go into this phonebook.
        Phonebook.install();
        main = logIn();
        // The id the app saved for the logged-in user; every ContactApi call in this class is
        // keyed by it.
        userId = app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", null);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theCyclesLoadWithTimesPeopleAndAlarmsOpenOneAtATimeAndDialAPerson() throws Exception {
        // Three and ten days ahead, so both times lie in the future and keep their alarms.
        LocalDateTime week = LocalDate.now().plusDays(3).atTime(9, 30);
        LocalDateTime month = LocalDate.now().plusDays(10).atTime(18, 0);
        ContactApi.setTime(userId, 0, week.format(TIME));
        ContactApi.setTime(userId, 1, month.format(TIME));
        ContactApi.addMember(userId, 0, "李四", "13900000002");
        Comefrends cycles = openCycles();

        assertEquals("一周联系一次", text(cycles, R.id.kehu_text));
        assertEquals("一个月联系一次", text(cycles, R.id.month_text));
        assertEquals("一年联系一次", text(cycles, R.id.year_text));
        // The week label is the weekday and the clock, so a Thursday at 09:30 reads 周四 09:30; the
        // month label keeps only the two-digit day and the clock.
        assertEquals(weekday(week.toLocalDate()) + " 09:30", text(cycles, R.id.kehu_text_tiem));
        assertEquals(String.format("%02d日 18:00", month.getDayOfMonth()), text(cycles, R.id.month_text_time));
        assertEquals("", text(cycles, R.id.year_text_time));
        // Keyed by request code: 10001 is the week's alarm and 10002 the month's; the year has no
        // time and so no alarm.
        Map<Integer, ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        assertAlarm(alarms.get(10001), week, "每周联系一次的人该联系了");
        assertAlarm(alarms.get(10002), month, "一个月联系一次的人该联系了");

        // Tapping a cycle's header shows only that cycle's people list; tapping the week again
        // after the month brings back the week's list.
        click(cycles, R.id.linner_kehu);
        assertVisible(cycles, View.VISIBLE, View.GONE, View.GONE);
        click(cycles, R.id.month_times);
        assertVisible(cycles, View.GONE, View.VISIBLE, View.GONE);
        click(cycles, R.id.linner_kehu);
        assertEquals(Arrays.asList("李四"), names(cycles, R.id.lisetview1));

        ListView people = cycles.findViewById(R.id.lisetview1);
        // Tapping a person starts ACTION_CALL with that person's number as a tel: URI.
        people.performItemClick(people.getChildAt(0), 0, 0);
        Intent dial = shadowOf(cycles).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        // meanwhile the month's time has passed: opened again, the cycles cancel the month's alarm
        click(cycles, R.id.go_back);
        assertTrue(cycles.isFinishing());
        // Two days ago, so the month's time is in the past when the cycles load again.
        ContactApi.setTime(userId, 1, LocalDate.now().minusDays(2).atTime(18, 0).format(TIME));
        openCycles();
        // Only the week's alarm, code 10001, is left.
        assertEquals(Arrays.asList(10001), new ArrayList<Integer>(alarms().keySet()));
    }

    @Test
    public void aNewWeeklyTimeIsSentAndShownAfterTheReloadAndACancelledPickKeepsNothing() {
        Comefrends cycles = openCycles();
        // A pick dismissed with zhoqi_no sends nothing, so the server's week time stays empty.
        click(cycles, R.id.kehu_text_tiem);
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, R.id.week_hours, 20);
        picker.findViewById(R.id.zhoqi_no).performClick();
        assertEquals("", ContactApi.time(userId, 0));

        click(cycles, R.id.kehu_text_tiem);
        picker = ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The weekday wheel's value is (ISO day + 1) % 7: Monday (1) is 2, Saturday (6) is 0 and
        // Sunday (7) is 1. The hour wheel is left untouched here, and the expected 00:30 shows
        // that it starts at 0.
        pick(picker, R.id.weekden, (tomorrow.getDayOfWeek().getValue() + 1) % 7);
        pick(picker, R.id.ween_min, 30);
        picker.findViewById(R.id.zhoqi_yes).performClick();

        waitFor("the new time", () -> (weekday(tomorrow) + " 00:30").equals(text(cycles, R.id.kehu_text_tiem)));
        // Tomorrow at 00:30 is still ahead, so the server keeps tomorrow's date.
        assertEquals(tomorrow + " 00:30", ContactApi.time(userId, 0));
    }

    @Test
    public void aTimeAlreadyPastThisWeekMonthOrYearGoesToTheNextOneAndATimeStillAheadStays() {
        // The clock now reads 10:30. So 9:45 has an earlier hour but a later minute, and 11:15 has
        // a later hour but a smaller minute. The choice of next week, month or year must therefore
        // compare hour and minute together.
        clockAt(10, 30);
        LocalDate today = LocalDate.now();
        // past is a day already gone this month, capped at 28 so that it exists in every month; on
        // the 31st it is 28. On the 1st no day has passed, so the past-day cases are skipped.
        int d = today.getDayOfMonth(), past = Math.min(d - 1, 28);
        Comefrends cycles = openCycles();
        // today's weekday at an earlier hour but a later minute: next week
        assertEquals(today.plusDays(7) + " 09:45", choose(cycles, R.id.kehu_text_tiem, 0, R.id.weekden, (today.getDayOfWeek().getValue() + 1) % 7, 9, 45));
        if (d > 1) { // a day already past: next month even at an earlier hour but a later minute, next year at a later hour
            assertEquals(today.plusMonths(1).withDayOfMonth(past) + " 09:45", choose(cycles, R.id.month_text_time, 1, R.id.days, past, 9, 45));
            assertEquals(today.plusYears(1).withDayOfMonth(past) + " 11:15",
                    choose(cycles, R.id.year_text_time, 2, R.id.months, today.getMonthValue(), R.id.days, past, 11, 15));
        }
        if (d <= 28) { // today: this month at a later hour but a smaller minute, next year at an earlier hour
            assertEquals(today + " 11:15", choose(cycles, R.id.month_text_time, 1, R.id.days, d, 11, 15));
            assertEquals(today.plusYears(1) + " 09:45", choose(cycles, R.id.year_text_time, 2, R.id.months, today.getMonthValue(), R.id.days, d, 9, 45));
        }
    }

    @Test
    public void beforeTheCyclesCameOrWithATimeOfZeroTheTimesStayEmpty() {
        // Going offline after the menu pick, but before the activity is followed, makes
        // Comefrends' own load fail.
        pickMenu(main, "走动");
        online(false);
        Comefrends cycles = follow(main, Comefrends.class);
        waitForToast("数据请求失败，请重试！");
        // The latest dialog before the taps; if it is still the latest afterwards, neither tap
        // opened a picker.
        Dialog none = ShadowDialog.getLatestDialog();
        click(cycles, R.id.kehu_text_tiem);
        click(cycles, R.id.year_text_time);
        assertSame(none, ShadowDialog.getLatestDialog());

        online(true);
        // A stored time of 0 is treated like no time at all: both labels stay empty.
        ContactApi.setTime(userId, 0, "0");
        ContactApi.setTime(userId, 1, "0");
        cycles = openCycles();
        assertEquals("", text(cycles, R.id.kehu_text_tiem));
        assertEquals("", text(cycles, R.id.month_text_time));
    }

    @Test
    public void peopleChosenFromThePhonesContactsJoinACycleOnceItHasATime() {
        clockAt(10, 30);
        // The spaces in this number are removed when it is sent, as the member list on the server
        // shows below.
        Phonebook.addContact("孙七", "139 0000 0007");
        Phonebook.addContact("王五", "13900000005");
        Phonebook.addContact("赵六", "13900000006");
        Comefrends cycles = openCycles();
        click(cycles, R.id.add_peoples);
        Dialog choose = ShadowDialog.getLatestDialog();
        // Confirming waits until the dialog's spinner has a height, the sign this test uses that
        // its cycle list has loaded.
        waitFor("the cycle list", () -> choose.findViewById(R.id.spinners).getHeight() > 0);
        choose.findViewById(R.id.group_yes).performClick();

        // The picker is started with tag 11 and must finish with result code 1101. The two
        // activities are built separately here, so the result is handed back to Comefrends by
        // hand.
        Intent request = waitForStart(cycles, ActivityAddFriends.class);
        assertEquals("11", request.getStringExtra("tag"));
        ActivityAddFriends friends = Robolectric.buildActivity(ActivityAddFriends.class, request).setup().get();
        ListView contacts = friends.findViewById(R.id.add_friends_listview);
        assertEquals(Arrays.asList("孙七", "王五", "赵六"), names(friends, R.id.add_friends_listview));
        // Positions 0 and 1 select 孙七 and 王五; 赵六 is left out.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        click(friends, R.id.add_friends_ok);
        assertEquals(1101, shadowOf(friends).getResultCode());
        shadowOf(cycles).receiveResult(request, 1101, shadowOf(friends).getResultIntent());

        // the week has no time yet: asked for, later today on today's weekday is today
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        pick(picker, R.id.weekden, (today.getDayOfWeek().getValue() + 1) % 7);
        pick(picker, R.id.week_hours, 11);
        pick(picker, R.id.ween_min, 15);
        picker.findViewById(R.id.zhoqi_yes).performClick();

        waitFor("the people under the week", () -> names(cycles, R.id.lisetview1).size() == 2);
        assertEquals(Arrays.asList("孙七", "王五"), names(cycles, R.id.lisetview1));
        assertEquals(Arrays.asList("孙七 13900000007", "王五 13900000005"), ContactApi.members(userId, 0));
        // 11:15 is after the 10:30 clock, so the server keeps today's date.
        assertEquals(today + " 11:15", ContactApi.time(userId, 0));
        assertEquals(weekday(today) + " 11:15", text(cycles, R.id.kehu_text_tiem));
    }

    @Test
    public void theCallLogSortsTheContactsIntoFiveGroupsByDaysSinceTheLastCall() {
        // At 9:30, going back 7.5 days lands at 21:30 eight calendar days earlier, which is the
        // case the later comment covers.
        clockAt(9, 30);
        long now = System.currentTimeMillis();
        // A long, so that 50 * day and the other products below do not overflow int.
        long day = 24 * 3600 * 1000L;
        // Each row holds a name, a number and the days since the last call; null means the contact
        // has never been called.
        String[][] people = {{"甲", "13900000011", "1"}, {"乙", "13900000012", "20"}, {"丙", "13900000013", "45"},
                {"丁", "13900000014", "100"}, {"戊", "13900000015", null}, {"己", "13900000016", "7.5"}};
        for (String[] person : people) {
            Phonebook.addContact(person[0], person[1]);
            if (person[2] != null) {
                Phonebook.addCall(person[1], person[0], now - (long) (Double.parseDouble(person[2]) * day));
            }
        }
        // An older call for 甲, so that only the latest call may decide the group.
        Phonebook.addCall("13900000011", "甲", now - 50 * day);
        Dataactivity data = openData();

        // 己's call was 7½ days ago in the evening (21:30): still within the week
        ExpandableListView list = data.findViewById(R.id.buddy_expandablelistview);
        // 戊, who has no call, must land in the last group, and every other contact falls into one
        // of the first four groups.
        assertEquals("[[甲, 己], [乙], [丙], [丁], [戊]]", groups(list.getExpandableListAdapter()));
        // The click on group 0 expands it, so flat position 2 becomes its second child, 己, whose
        // click toasts the group name and the person.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        waitForToast("一周内联系过 : 己");
    }

    @Test
    public void withAnEmptyCallLogEveryContactIsOneNeverCalled() {
        Phonebook.addContact("甲", "13900000011");
        Phonebook.addContact("乙", "13900000012");
        Dataactivity data = openData();
        ExpandableListView list = data.findViewById(R.id.buddy_expandablelistview);
        assertEquals("[[], [], [], [], [甲, 乙]]", groups(list.getExpandableListAdapter()));
    }

    /**
     * Waits until the week label has text, which it has once the cycles have loaded.
     */
    private Comefrends openCycles() {
        pickMenu(main, "走动");
        Comefrends cycles = follow(main, Comefrends.class);
        waitFor("the cycles", () -> text(cycles, R.id.kehu_text).length() > 0);
        return cycles;
    }

    /** Opens 小数据; the progress dialog shows while the call log is read, the groups once it is done. */
    private Dataactivity openData() {
        click(main, R.id.tab_xiaoshuju);
        Dataactivity data = follow(main, Dataactivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog and the hidden list must both be there right after the activity
        // starts, before the call log has been read.
        assertTrue(progress instanceof CustomProgressDiolag && progress.isShowing());
        View list = data.findViewById(R.id.buddy_expandablelistview);
        assertEquals(View.GONE, list.getVisibility());
        waitFor("the groups", () -> list.getVisibility() == View.VISIBLE && !progress.isShowing());
        return data;
    }

    /** Taps the cycle's time row, scrolls its pickers (id, value, ..., then hour and minute) and confirms; the time the server then keeps. */
    private String choose(Comefrends cycles, int row, int cycle, int... picks) {
        // The server's time before the pick; choose waits for it to change and times out if the
        // app sends nothing.
        String before = ContactApi.time(userId, cycle);
        click(cycles, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Every pair before the last two values is a picker id and its value; the last two values
        // are the hour and the minute.
        for (int i = 0; i < picks.length - 2; i += 2) {
            pick(picker, picks[i], picks[i + 1]);
        }
        pick(picker, R.id.week_hours, picks[picks.length - 2]);
        pick(picker, R.id.ween_min, picks[picks.length - 1]);
        picker.findViewById(R.id.zhoqi_yes).performClick();
        waitFor("the new time", () -> !before.equals(ContactApi.time(userId, cycle)));
        return ContactApi.time(userId, cycle);
    }

    /** Scrolls the dialog's picker to value, as a user's fling does. */
    private static void pick(Dialog dialog, int id, int value) {
        // Calls NumberPicker's private setValueInternal with notify set to true, so the picker's
        // value-change listener fires as it would after a fling; public setValue does not notify
        // it.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        assertEquals(value, ((NumberPicker) dialog.findViewById(id)).getValue());
    }

    /** Sets the phone's time zone so that its clock now reads hour:minute. */
    private static void clockAt(int hour, int minute) {
        // Minutes since midnight UTC right now.
        long utc = System.currentTimeMillis() / 60000 % (24 * 60);
        // The offset, kept in -12:00 to +11:59, that turns UTC into hour:minute. At UTC 02:00 (120
        // minutes), a wanted 10:30 (630) gives floorMod(630 - 120 + 720, 1440) - 720 = 510
        // minutes, so GMT+08:30.
        long offset = Math.floorMod(hour * 60 + minute - utc + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static String weekday(LocalDate date) {
        return WEEKDAYS[date.getDayOfWeek().getValue() - 1];
    }

    private Map<Integer, ScheduledAlarm> alarms() {
        Map<Integer, ScheduledAlarm> alarms = new HashMap<Integer, ScheduledAlarm>();
        // Request codes come from each PendingIntent's shadow; if two alarms share a code, only
        // the last one scanned is kept.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return alarms;
    }

    private static void assertAlarm(ScheduledAlarm alarm, LocalDateTime time, String text) {
        // Uses the current default zone, so the expected time follows clockAt; the alarm may be up
        // to a minute off.
        long at = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertTrue("alarm at " + alarm.triggerAtTime + ", not " + at, Math.abs(alarm.triggerAtTime - at) < 60000);
        assertEquals(text, shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
        assertEquals("1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("flg"));
    }

    private static void assertVisible(Comefrends cycles, int week, int month, int year) {
        assertEquals(week, cycles.findViewById(R.id.listview1_linner1).getVisibility());
        assertEquals(month, cycles.findViewById(R.id.listview1_linner2).getVisibility());
        assertEquals(year, cycles.findViewById(R.id.listview1_linner3).getVisibility());
    }

    /** The names the list's rows show. */
    private static List<String> names(android.app.Activity activity, int id) {
        ListView list = activity.findViewById(id);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        // If the list has no adapter yet the result is empty. Each row is built with getView, so
        // rows that are off screen count too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.two_name)).getText().toString());
        }
        return names;
    }

    private static String groups(ExpandableListAdapter adapter) {
        List<List<Object>> groups = new ArrayList<List<Object>>();
        // Only the first and last group titles are checked; the children are then rendered as
        // nested lists, such as [[甲, 己], [乙], ...].
        assertEquals("一周内联系过", adapter.getGroup(0));
        assertEquals("还没有联系过的", adapter.getGroup(4));
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<Object> children = new ArrayList<Object>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                children.add(adapter.getChild(g, c));
            }
            groups.add(children);
        }
        return groups.toString();
    }
}

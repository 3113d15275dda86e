/*
 * Tests the hardware list reached through the drawer's 硬件 entry. Each test seeds events with
 * et_epid "3" on the server through EventApi, opens the list with open(), and checks rows, time
 * labels, SQLite copies, the edit and postpone flows and three map screens. Robolectric does not
 * launch the activities the app starts, so each test builds them from the captured Intent and
 * passes their result back with receiveResult. Map markers are read through markers(), and
 * dispatchers() counts threads to show that a poll reuses its request queue.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.example.utx.down.canider.CalendarActivity;
import com.example.utx.down.canider.CalendarAdapter;
import com.example.utx.map.daohang.all.MapFragment;
import com.example.utx.map.daohang.all.MapallshowACtivity;
import com.example.utx.map.daohang.all.RecordShowActivity;
import com.example.utx.map.daohang.all.fragment.Mapshowfragment;
import com.example.utx.other.Other;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import standin.EventApi;

/** The hardware list (硬件: Frendfragment, Frendadpater): labels, offline, rows, editing, postponing, the maps. */
public class HardwareListTest extends HardwareMemoListBase {

    /**
     * Read once, so every date a test builds and checks comes from one reading of the clock.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Adds an event with et_epid "3". The first test shows that an event added without that field
     * does not appear in this list.
     */
    private static String add(String user, String name, String time, String frequency) {
        return EventApi.addEvent(fields(user, "et_name", name, "et_time", time, "et_frequency", frequency, "et_epid", "3"));
    }

    /**
     * The logged-in user's id, read from the "user_id" extra of MainActivity's intent.
     */
    private static String user(MainActivity main) {
        return main.getIntent().getStringExtra("user_id");
    }

    /**
     * The month and day padded to two digits; for example, March 8 becomes "03月08日".
     */
    private static String date(LocalDate day) {
        return String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth());
    }

    @Test
    public void theListShowsTheDevicesWithTheirTimeLabelsAndKeepsThemOffline() {
        MainActivity main = logIn();
        String user = user(main);
        // Forty days ahead, so the row shows a date instead of "今天".
        LocalDate later = today.plusDays(40);
        String lock = add(user, "门锁", today + " 09:05", "");
        add(user, "车库", today + " 15:30", "");
        add(user, "水表", later + " 21:10", "");
        // Repeating events have past times in 2001, and their labels keep only what the repeat
        // needs.
        add(user, "闹钟", "2001-01-01 08:00", "每天");
        add(user, "周报", "2001-01-03 19:45", "每周");
        add(user, "房租", "2001-01-09 10:00", "每月");
        add(user, "生日", "2001-03-08 10:00", "每年");
        // A plain event and a memo, neither of which appears in this list.
        EventApi.addEvent(user, "买菜", today + " 10:00", "");
        EventApi.addMemo(user, "备忘", today + " 11:00");

        ListView list = open(main, "硬件", R.id.frend_listview);
        assertEquals(Arrays.asList("门锁", "车库", "水表", "闹钟", "周报", "房租", "生日"), column(list, R.id.frendmaintext));
        // Today's morning time keeps 24-hour padding, as in "09时05分", while 15:30 becomes
        // "下午:3时30分". Other days add the date, two spaces and a full-width colon. Weekly shows the
        // weekday, 三 for 2001-01-03; monthly shows only the day; yearly shows month and day.
        assertEquals(Arrays.asList("今天上午:09时05分", "今天下午:3时30分", date(later) + "  下午：9时10分", "每天 上午:08时00分",
                "每周三  下午：7时45分", "每月  09日", "每年  03月08日"), column(list, R.id.frendmaintext_time));
        // Exactly one local row exists for the lock, and its et_epid is kept as "3".
        assertEquals(Collections.singletonList("3"), stored("et_epid", lock));

        online(false);
        list = open(main, "硬件", R.id.frend_listview);
        waitForToast("当前网络不可用，请检查网络配置！");
        // Offline, the rows come from SQLite in another order, with the repeating events first and
        // then the one-off events.
        assertEquals(Arrays.asList("闹钟", "周报", "房租", "生日", "门锁", "车库", "水表"), column(list, R.id.frendmaintext));
        // The lock, now at index 4, keeps the label it had online.
        assertEquals("今天上午:09时05分", column(list, R.id.frendmaintext_time).get(4));
    }

    @Test
    public void aRowOpensAndClosesWhenTapped() {
        MainActivity main = logIn();
        add(user(main), "门锁", today + " 09:05", "");
        add(user(main), "车库", today + " 15:30", "");
        ListView list = open(main, "硬件", R.id.frend_listview);
        // Only the first row starts expanded, and its cancel, call and finish views stay hidden.
        View first = list.getChildAt(0).findViewById(R.id.frends_linner);
        View second = list.getChildAt(1).findViewById(R.id.frends_linner);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        for (int hidden : new int[]{R.id.frendgiveuptext, R.id.frendcalltext, R.id.text_flish1}) {
            assertEquals(View.GONE, list.getChildAt(0).findViewById(hidden).getVisibility());
        }

        // Each tap on the row header toggles the detail part between VISIBLE and GONE.
        list.getChildAt(1).findViewById(R.id.frend_showlinner).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        list.getChildAt(1).findViewById(R.id.frend_showlinner).performClick();
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void editingMovesTheEventToTheDayAndTimePickedInTheCalendar() {
        MainActivity main = logIn();
        String lock = add(user(main), "门锁", today + " 09:05", "");
        ListView list = open(main, "硬件", R.id.frend_listview);
        // A long click opens a pop-up window, and popupView finds its edit entry among the window
        // manager's views.
        row(list, R.id.frendmaintext, "门锁").findViewById(R.id.frend_showlinner).performLongClick();
        popupView(main, R.id.context_change).performClick();
        Other other = follow(main, Other.class);
        assertEquals("门锁", text(other, R.id.other_name));
        assertEquals(today + " 09:05", text(other, R.id.other_time));

        click(other, R.id.other_time);
        // Tapping the time starts the calendar picker with tag "3".
        Intent pick = waitForStart(other, CalendarActivity.class);
        assertEquals("3", pick.getStringExtra("tag"));
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, pick).setup();
        CalendarActivity calendar = controller.get();
        click(calendar, R.id.nextMonth);
        GridView days = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        // The cell at getStartPositon() - 7 is the first day of next month, as the time check
        // below shows.
        int first = ((CalendarAdapter) days.getAdapter()).getStartPositon() - 7;
        days.performItemClick(null, first, first);
        // Confirms the time dialog without changing it; the result shows that its default is
        // 10:00.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choosetime_yes).performClick();
        // Passes the calendar's result back to the edit screen, which Robolectric does not do by
        // itself.
        shadowOf(other).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        controller.pause().stop().destroy();
        LocalDate day = today.plusMonths(1).withDayOfMonth(1);
        assertEquals(day + " 10:00", text(other, R.id.other_time));

        // Saving updates both the server and SQLite, then starts MainActivity with flag "3".
        click(other, R.id.other_save);
        waitForToast("修改成功");
        assertEquals(day + " 10:00", EventApi.field(lock, "et_time"));
        assertEquals(Collections.singletonList(day + " 10:00"), stored("et_time", lock));
        Intent back = waitForStart(other, MainActivity.class);
        assertEquals("3", back.getStringExtra("flag"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // The restarted main screen opens on the hardware list without a menu tap, so list() is
        // called with no previous adapter.
        list = list(again, R.id.frend_listview, null);
        assertEquals(Collections.singletonList(date(day) + "  上午：10时00分"), column(list, R.id.frendmaintext_time));
    }

    @Test
    public void postponingWithAReasonMovesTheEventAndReloadsTheList() {
        MainActivity main = logIn();
        String lock = add(user(main), "门锁", today + " 09:05", "");
        ListView list = open(main, "硬件", R.id.frend_listview);
        row(list, R.id.frendmaintext, "门锁").findViewById(R.id.frendwaietext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming before picking a time shows an error toast and keeps the dialog.
        dialog.findViewById(R.id.delay_yes).performClick();
        waitForToast("延迟后的时间不能为空，请重新选择！");

        ((Spinner) dialog.findViewById(R.id.delay_spinner)).setSelection(2);
        // Day 3, hour 16 and minute 20 give today plus three days at 16:20.
        turn(dialog.findViewById(R.id.delay_day), 3);
        turn(dialog.findViewById(R.id.delay_hour), 16);
        turn(dialog.findViewById(R.id.delay_minute), 20);
        dialog.findViewById(R.id.delay_yes).performClick();
        waitForToast("延迟成功！");
        LocalDate day = today.plusDays(3);
        assertEquals(day + " 16:20", EventApi.field(lock, "et_time"));
        assertEquals("家里有事", EventApi.postpones(lock).get(0).get("reason"));
        // Passing the old adapter makes list() wait for the reload to install a new one.
        list = list(main, R.id.frend_listview, list.getAdapter());
        assertEquals(Collections.singletonList(date(day) + "  下午：4时20分"), column(list, R.id.frendmaintext_time));
    }

    /** As a user turns the wheel: the value changes and the picker tells its listener. */
    private static void turn(NumberPicker picker, int value) {
        // NumberPicker.setValue does not notify its listener, so the listener is called directly
        // with the old and new values.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void theMapShowsTheDestinationAndThePeopleWithAPositionEvery20Seconds() {
        MainActivity main = logIn();
        // The trip's own coordinates are its destination, shown as the marker titled "终点".
        String trip = EventApi.addEvent(fields(user(main), "et_name", "接人", "et_epid", "3", "et_time", today + " 09:05",
                "et_lat", "30.5", "et_lng", "114.3"));
        EventApi.addPerson(trip, "李四", "13900000002", "30.6", "114.2");
        // A person with empty coordinates gets no marker until a position arrives.
        EventApi.addPerson(trip, "王五", "13900000003", "", "");
        add(user(main), "车库", today + " 15:30", "");
        EventApi.addHardwareEvent(user(main), "9081203150", "定位器");
        ListView list = open(main, "硬件", R.id.frend_listview);
        // Builds row 0 with row 1's view as the recycled view, to check that the adapter shows the
        // go view again on reuse.
        View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.frendgotext).getVisibility());
        int device = list.getPositionForView(row(list, R.id.frendmaintext, "定位器"));
        // The same check with the device row's view recycled into row 0, this time for the
        // postpone view.
        recycled = list.getAdapter().getView(0, list.getAdapter().getView(device, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.frendwaietext).getVisibility());
        row(list, R.id.frendmaintext, "接人").findViewById(R.id.frendmaptext).performClick();
        MapallshowACtivity map = follow(main, MapallshowACtivity.class);
        waitFor("the markers", () -> !markers(map).isEmpty());
        // Markers are sorted as "title@lat,lng": each person by name, plus the destination.
        assertEquals(Arrays.asList("李四@30.6,114.2", "终点@30.5,114.3"), markers(map));
        long threads = dispatchers();

        EventApi.setPosition(trip, "13900000002", "30.55", "114.25");
        EventApi.setPosition(trip, "13900000003", "30.7", "114.1");
        // After 20 seconds, the poll fetches the new positions and adds a marker for the person
        // who now has one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("the moved markers", () -> markers(map).size() == 3);
        assertEquals(Arrays.asList("李四@30.55,114.25", "王五@30.7,114.1", "终点@30.5,114.3"), markers(map));
        // An unchanged thread count shows the poll used the map's existing request queue.
        assertEquals("the poll reuses the map's request queue", threads, dispatchers());
    }

    /** The 全部 map screen (MapFragment with Mapallfragment), started with the et_id it reads; no screen of the app opens it. */
    @Test
    public void theMapScreenShowsThePeopleWithAPositionEvery6Seconds() {
        // User "7" is enough, because this screen reads only the et_id extra.
        String trip = EventApi.addEvent(fields("7", "et_name", "接人", "et_epid", "3", "et_lat", "30.5", "et_lng", "114.3"));
        EventApi.addPerson(trip, "李四", "13900000002", "30.6", "114.2");
        EventApi.addPerson(trip, "王五", "13900000003", "", "");
        MapFragment map = Robolectric.buildActivity(MapFragment.class, new Intent(app, MapFragment.class).putExtra("et_id", trip)).setup().get();
        waitFor("the markers", () -> !markers(map).isEmpty());
        // This screen shows no destination marker, and the person without a position gets none
        // either.
        assertEquals(Collections.singletonList("李四@30.6,114.2"), markers(map));
        long threads = dispatchers();

        EventApi.setPosition(trip, "13900000002", "30.55", "114.25");
        // The poll on this screen runs every 6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("the moved marker", () -> markers(map).contains("李四@30.55,114.25"));
        assertEquals(Collections.singletonList("李四@30.55,114.25"), markers(map));
        assertEquals("the poll reuses the map's request queue", threads, dispatchers());
    }

    @Test
    public void theMapOfADeviceShowsItsTrackBetweenThePickedDays() {
        MainActivity main = logIn();
        EventApi.addHardwareEvent(user(main), "9081203150", "定位器");
        // Points 5, 2 and 1 days back and early today, plus one from another device that must not
        // show.
        EventApi.addTrackPoint("9081203150", "30.1", "114.1", today.minusDays(5) + " 08:00");
        EventApi.addTrackPoint("9081203150", "30.2", "114.2", today.minusDays(2) + " 08:00");
        EventApi.addTrackPoint("9081203150", "30.3", "114.3", today.minusDays(1) + " 08:00");
        EventApi.addTrackPoint("9081203150", "30.4", "114.4", today + " 00:05");
        EventApi.addTrackPoint("1111111111", "31.0", "115.0", today + " 00:06");
        ListView list = open(main, "硬件", R.id.frend_listview);
        row(list, R.id.frendmaintext, "定位器").findViewById(R.id.frendmaptext).performClick();
        RecordShowActivity track = follow(main, RecordShowActivity.class);
        // The device's hardware id travels to the track screen as the "et_hardid" extra.
        assertEquals("9081203150", track.getIntent().getStringExtra("et_hardid"));

        // The track screen first starts a date picker and draws the track only when it gets the
        // picker's result.
        Intent pick = waitForStart(track, Mapshowfragment.class);
        Mapshowfragment dates = Robolectric.buildActivity(Mapshowfragment.class, pick).setup().get();
        LocalDate start = today.minusDays(3);
        ((DatePicker) dates.findViewById(R.id.datepickerstart)).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        click(dates, R.id.mapshow_flish);
        // The picker finishes with result code 101, which is passed back unchanged.
        assertEquals(101, shadowOf(dates).getResultCode());
        shadowOf(track).receiveResult(pick, 101, shadowOf(dates).getResultIntent());
        waitFor("the track", () -> !markers(track).isEmpty());
        // Only points from three days back through today count. The earliest, 2 days back, becomes
        // "起点", and today's becomes "终点"; the point between them gets no marker.
        assertEquals(Arrays.asList("终点@30.4,114.4", "起点@30.2,114.2"), markers(track));
        // The date range label does not pad month or day, and "至" joins the two dates.
        assertEquals(start.getYear() + "-" + start.getMonthValue() + "-" + start.getDayOfMonth() + " 至 "
                + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(track, R.id.mapshow_track_date));
    }
}

/*
 * Drives a category's event list against the back end in package standin. Each test seeds a
 * category and its events through MainApi and EventApi, logs in, and picks the category from the
 * main screen's menu. It then checks what the app produces: rows, dialogs, toasts, SQLite rows and
 * server fields. The three et_id fields let one test look up the same event both on the server and
 * in SQLite. Backend.down and online(false) switch the back end or the network off partway
 * through, to reach the SQLite fallback and the failure toasts.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.Database.SQLiteHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import standin.Backend;
import standin.EventApi;
import standin.MainApi;

/** A category's list (Tongshifragment, Tongshiadpater), picked in the main screen's menu, against the stand-in. */
public class CategoryListTest extends EventListBase {
    /**
     * Every rows, row and waitRows call in this class reads this list view.
     */
    static final int LIST = R.id.tongshi_listview;

    /**
     * Built once per test instance with time(days, hours), seconds cleared, so a row's expected
     * label and the time sent to the server come from the same Calendar; time(1, 2) is one day and
     * two hours from now.
     */
    final Calendar interviewTime = time(1, 0);
    final Calendar lockTime = time(1, 2);
    final Calendar meetingTime = time(2, 0);
    /**
     * The et_id strings returned by event() in openCategory; they stay null until it has run.
     */
    String interview;
    String lock;
    String meeting;

    /** In 同事: a one-off interview, a daily door lock (a device) and a weekly meeting; one event in no category. */
    void openCategory() {
        // addCategory returns a number, turned into text because event() sends every field as a
        // string.
        String type = String.valueOf(MainApi.addCategory(Integer.parseInt(uid), "同事"));
        interview = event(type, "面试", interviewTime, "", "");
        lock = event(type, "门锁", lockTime, "每天", "HD7");
        meeting = event(type, "周会", meetingTime, "每周", "");
        // The event in no category; the waits for exactly three rows rely on it being left out of
        // 同事.
        EventApi.addEvent(uid, "家务", text(time(1, 1)), "");
        // The events are already on the server when the user logs in, so the first load of the
        // category sees all of them.
        open();
        pickMenu(main, "同事");
    }

    /**
     * A LinkedHashMap keeps the fields in the order they are put; the returned string is the
     * event's id for EventApi.field, EventApi.change and local lookups.
     */
    String event(String type, String name, Calendar time, String frequency, String hardId) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", uid);
        fields.put("et_typeid", type);
        fields.put("et_name", name);
        fields.put("et_time", text(time));
        fields.put("et_frequency", frequency);
        fields.put("et_hardid", hardId);
        return EventApi.addEvent(fields);
    }

    /**
     * Hour and minute in the default time zone, as a repeating event's row shows them after 每天.
     */
    static String clock(Calendar time) {
        return new SimpleDateFormat("HH:mm").format(time.getTime());
    }

    /**
     * Locale.CHINA fixes the weekday name, so the expected weekly label does not depend on the
     * default locale the tests run under.
     */
    static String weekly(Calendar time) {
        return "每" + new SimpleDateFormat("EEE", Locale.CHINA).format(time.getTime()) + " " + clock(time);
    }

    @Test
    public void theCategorysEventsLoadOnlineOrFromSqliteAndKeepTheirRowsAfterThePoll() {
        openCategory();
        // The rows in the list's order: a one-off event with its full date, the daily one with 每天,
        // the weekly one with its weekday.
        String[] shown = {once(interviewTime) + " 面试", "每天 " + clock(lockTime) + " 门锁", weekly(meetingTime) + " 周会"};
        waitRows(LIST, shown);
        // Loading the list also stored the events in SQLite, which local reads back.
        assertEquals("门锁", local(lock, "et_name"));

        // A server-side change, even to the same name, must show the row's event_status mark once
        // 60 seconds of poll time have passed on the main looper, while event_giveuptext stays
        // hidden.
        EventApi.change(meeting, "et_name", "周会");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the changed mark", () -> row(LIST, "周会").findViewById(R.id.event_status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(LIST, "周会").findViewById(R.id.event_giveuptext).getVisibility());
        // Counted between two polls; the assertion below requires the second poll to add no
        // dispatcher threads.
        long threads = dispatchers();
        EventApi.change(interview, "et_name", "面试");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the next mark", () -> row(LIST, "面试").findViewById(R.id.event_status).getVisibility() == View.VISIBLE);
        assertEquals("the poll reuses its queue", threads, dispatchers());

        // Offline, picking the category again shows the network toast and still fills the same
        // three rows, this time from SQLite.
        online(false);
        pickMenu(main, "同事");
        waitForToast("当前网络不可用，请检查网络配置！");
        waitRows(LIST, shown);
    }

    @Test
    public void offlineAcknowledgementsAFailedLoadAndLeavingEarly() {
        openCategory();
        // Waits for the first online load, so the rows are in SQLite before the table is edited.
        waitFor("rows", () -> rows(LIST).size() == 3);
        // acknowledged on the ringing screen offline: sent as the list next loads, each with its loading dialog
        new SQLiteHelper(app).getWritableDatabase().execSQL("update contente_table set et_tixing=2 where et_id in (?,?)", new Object[]{interview, meeting});
        // commit writes the preference before the menu pick below starts the load that reads it.
        app.getSharedPreferences("tag", Context.MODE_PRIVATE).edit().putString("tq", "tag").commit();
        pickMenu(main, "同事");
        // Only the interview is checked on the server; waiting for every loading dialog to close
        // then covers the meeting's request too.
        waitFor("et_tixing on the server", () -> "2".equals(EventApi.field(interview, "et_tixing")));
        waitFor("the loading dialogs to close", CategoryListTest::noLoadingDialog);

        Backend.down = true; // each row once from SQLite
        pickMenu(main, "同事");
        waitForToast("数据加载失败，请检查网络");
        // The failed load still leaves all three rows, read from SQLite.
        assertEquals(3, rows(LIST).size());

        Backend.down = false;
        pickMenu(main, "同事");
        int all = menuEntries(main).indexOf("全部分类"); // picked at once, before the list's reply
        ((ListView) main.findViewById(R.id.Category_name)).performItemClick(null, all, all);
        // After the switch to 全部分类 both replies arrive; the 60 idle seconds below would then run
        // any status poll still scheduled by the list that was left.
        waitFor("the replies", CategoryListTest::noLoadingDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // no status poll of the list left

        Backend.down = true; // the list's failed reply comes after it is gone
        pickMenu(main, "同事");
        ((ListView) main.findViewById(R.id.Category_name)).performItemClick(null, all, all);
        // The failure toast must still appear, even though the list that asked has already been
        // replaced.
        waitForToast("当前网络不可用，请检查网络配置！");
    }

    /**
     * True when no dialog on screen contains loading_text, so every loading dialog has closed;
     * dialogs without that view do not count.
     */
    static boolean noLoadingDialog() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.loading_text) != null);
    }

    @Test
    public void postponingAOneOffOrMovingARepeatingEventReloadsWithTheNewTime() {
        openCategory();
        waitFor("rows", () -> rows(LIST).size() == 3);

        // One day and five hours from now; after the reload, the one-off row must show this date
        // and time.
        Calendar later = time(1, 5);
        // Spinner position 2 is the reason the server records as 家里有事; for a one-off event
        // delay_yes confirms.
        AlertDialog dialog = delay("面试", later, 2, null);
        dialog.findViewById(R.id.delay_yes).performClick();
        waitForToast("延迟成功");
        waitFor("the new time", () -> rows(LIST).contains(once(later) + " 面试"));
        assertEquals("家里有事", EventApi.postpones(interview).get(0).get("reason"));

        // Confirming without turning any wheel is refused with the empty-time toast.
        row(LIST, "周会").findViewById(R.id.event_waittext).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("延迟后的时间不能为空,请重新选择！");
        // Three days and one hour ahead; position 3 together with typed text enters a custom
        // reason.
        Calendar moved = time(3, 1);
        dialog = delay("周会", moved, 3, "客户来访");
        // For this repeating event the dialog's positive button confirms, so it must be visible.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("延迟成功");
        waitFor("the new time", () -> rows(LIST).contains(weekly(moved) + " 周会"));
        // Moving a repeating event replaces its et_time in SQLite, unlike the remind-later case in
        // the next test.
        assertEquals(text(moved), local(meeting, "et_time"));
        assertEquals("客户来访", EventApi.postpones(meeting).get(0).get("reason"));
    }

    @Test
    public void remindingLaterOrDelayingTheDeviceKeepsTheNewReminder() {
        openCategory();
        waitFor("rows", () -> rows(LIST).size() == 3);

        // Three hours after the meeting's own time; with reason position 1 only et_pl_remind
        // changes, locally and on the server, while et_time keeps the original time.
        Calendar later = (Calendar) meetingTime.clone();
        later.add(Calendar.HOUR_OF_DAY, 3);
        delay("周会", later, 1, null).findViewById(R.id.delay_yes).performClick();
        waitForToast("延迟成功");
        assertEquals(text(later), local(meeting, "et_pl_remind"));
        assertEquals(text(later), EventApi.field(meeting, "et_pl_remind"));
        assertEquals(text(meetingTime), EventApi.field(meeting, "et_time"));

        // Waits for the reload after the delay before looking up the lock's row.
        waitFor("rows", () -> rows(LIST).size() == 3);
        Calendar lockLater = (Calendar) lockTime.clone();
        lockLater.add(Calendar.HOUR_OF_DAY, 2);
        // The event with a hard id, delayed with reason 0; it has its own success toast, and
        // afterwards both the delay dialog and the loading dialog must be closed.
        AlertDialog dialog = delay("门锁", lockLater, 0, null);
        dialog.findViewById(R.id.delay_yes).performClick();
        waitForToast("延迟成功！原始时间倒计时总时间是二十四小时！");
        assertFalse(dialog.isShowing());
        assertFalse("the loading dialog", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(lockLater), EventApi.field(lock, "et_pl_remind"));
        assertEquals("堵车", EventApi.postpones(lock).get(0).get("reason"));
    }

    /** Opens the row's delay dialog, picks the reason at that spinner position (typing it in at the last) and the time. */
    AlertDialog delay(String name, Calendar to, int reason, String typed) {
        // Clearing earlier toasts lets the caller's waitForToast match only this delay's toast.
        ShadowToast.reset();
        row(LIST, name).findViewById(R.id.event_waittext).performClick();
        AlertDialog dialog = dialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.delay_spinner);
        // Idling the looper after setSelection delivers the spinner's selection callback; with
        // typed text, that callback is expected to open a second dialog for the custom reason.
        spinner.setSelection(reason);
        shadowOf(Looper.getMainLooper()).idle();
        if (typed != null) {
            AlertDialog custom = dialog();
            ((TextView) custom.findViewById(R.id.title_content)).setText(typed);
            custom.findViewById(R.id.title_yes).performClick();
            // Once confirmed, the typed reason becomes the spinner's selected item.
            assertEquals(typed, spinner.getSelectedItem());
        }
        // The wheels are turned after the reason, and the dialog is returned without being
        // confirmed, so the caller chooses which button to press.
        pick(dialog, to);
        return dialog;
    }
}

/*
 * Tests the all-events list on the main screen. Each test seeds events on the server through
 * EventApi, opens the list, and checks its rows, the local SQLite copy and the alarms set for
 * reminders. Each test seeds its events, through events() or its own calls, before open(), because
 * the list reads the server when it loads. The helpers restartAlarms, pullDown, cancel and
 * postpone drive the screen the way a user would. waitRows and waitForToast then wait for the
 * asynchronous load to settle. The fields meeting, pill and memo keep the et_id values that later
 * assertions look up on the server or in SQLite.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.Database.SQLiteHelper;
import com.example.utx.toprecord.RefreshableView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import standin.Backend;
import standin.EventApi;

/** The all-events list (Allfragment, Alldapater) from the main screen, against the stand-in. */
public class EventListTest extends EventListBase {
    /**
     * The list every test reads through waitRows, row and rows.
     */
    static final int LIST = R.id.all_listview;

    /**
     * Kept as fields so that the posted event, the expected row text and the alarm checks all use
     * the same Calendar.
     */
    final Calendar meetingTime = time(2, 0);
    final Calendar pillTime = time(3, 1);
    /**
     * The et_id values EventApi returns, used to read fields back from the server and from SQLite.
     */
    String meeting;
    String pill;
    String memo;

    /** A one-off meeting and a daily pill, plus a device and a memo the list leaves out. */
    void events() {
        // An empty frequency makes the meeting a one-off event, while "每天" makes the pill a daily
        // event.
        meeting = EventApi.addEvent(uid, "开会", text(meetingTime), "");
        pill = EventApi.addEvent(uid, "吃药", text(pillTime), "每天");
        // The hardware event and the memo get no row in this list, so shown() expects only two
        // rows.
        EventApi.addHardwareEvent(uid, "HD1", "手机");
        memo = EventApi.addMemo(uid, "买菜", text(time(4, 0)));
    }

    String[] shown() {
        // A one-off row shows its full time through once(). A daily row shows "每天" and the time
        // text without its first 11 characters, so only the part after the date is left.
        return new String[]{once(meetingTime) + " 开会", "每天 " + text(pillTime).substring(11) + " 吃药"};
    }

    @Test
    public void theListLoadsIntoSqliteWithAnAlarmForEachReminder() {
        events();
        open();
        waitRows(LIST, shown());
        // The memo is saved to SQLite even though the list shows no row for it.
        assertEquals("吃药", local(pill, "et_name"));
        assertEquals("买菜", local(memo, "et_name"));
        // Exactly two alarms are set, one each for the meeting and the pill; the memo and the
        // device get none.
        assertEquals(2, alarms().size());
        assertAlarm(meeting, meetingTime);
        assertAlarm(pill, pillTime);
    }

    @Test
    public void offlineOrOnAnErrorTheListAndAlarmsComeFromSqlite() {
        events();
        open();
        waitRows(LIST, shown());

        // All alarms are cleared after going offline, so the later assertAlarm calls prove that
        // the reload from SQLite set them again and that they are not leftovers.
        online(false);
        restartAlarms();
        pickMenu(main, "全部分类");
        // Choosing the menu entry reloads the list; without the network it shows this toast and
        // falls back to SQLite.
        waitForToast("当前网络不可用，请检查网络配置！");
        waitRows(LIST, shown());
        assertAlarm(meeting, meetingTime);
        assertAlarm(pill, pillTime);

        online(true);
        // The network is up this time, but the server fails; the same toast and the SQLite
        // fallback are expected.
        Backend.down = true;
        restartAlarms();
        // Clears the earlier toast so that waitForToast can only match one raised by this reload.
        ShadowToast.reset();
        pickMenu(main, "全部分类");
        waitForToast("当前网络不可用，请检查网络配置！");
        waitRows(LIST, shown());
        assertAlarm(meeting, meetingTime);
        assertAlarm(pill, pillTime);

        // an update of the app finds the store an older version left: its reminders stay
        new SQLiteHelper(app).getWritableDatabase().setVersion(3);
        // The toast is cleared again so that this reload after the version change must raise its
        // own.
        ShadowToast.reset();
        pickMenu(main, "全部分类");
        waitForToast("当前网络不可用，请检查网络配置！");
        waitRows(LIST, shown());
    }

    /** As after a reboot: no alarm is set. */
    void restartAlarms() {
        // Cancels each alarm Robolectric's shadow has recorded, using the alarm's own
        // PendingIntent, so the alarm manager holds none.
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
    }

    @Test
    public void pullingDownReloadsTheListAndItsAlarms() {
        events();
        open();
        waitRows(LIST, shown());
        // The walk event and the meeting's et_tixing of "2" are set only after the first load, so
        // only a reload can show them.
        Calendar walkTime = time(1, 0);
        String walk = EventApi.addEvent(uid, "散步", text(walkTime), "");
        EventApi.setField(meeting, "et_tixing", "2");
        pullDown();
        waitRows(LIST, once(meetingTime) + " 开会", "每天 " + text(pillTime).substring(11) + " 吃药", once(walkTime) + " 散步");
        assertAlarm(walk, walkTime);
        // Once its et_tixing is "2", the meeting has no alarm after the reload, and that value is
        // also copied to SQLite.
        assertFalse(alarms().containsKey(meeting));
        assertEquals("2", local(meeting, "et_tixing"));
        // Once the refresh finishes, the header is pushed back above the top edge.
        assertTrue(headerHidden());

        // nothing left on the server: the list stays, the header closes
        for (String id : EventApi.eventIds(uid)) {
            EventApi.setField(id, "et_type", "2");
        }
        pullDown();
        // The header closes asynchronously after the reload, so the test waits for it instead of
        // asserting at once.
        waitFor("the header to close", this::headerHidden);
    }

    /**
     * The pull-to-refresh container; its child 0 is the header whose text and margin the test
     * reads.
     */
    RefreshableView refreshable() {
        return (RefreshableView) main.findViewById(R.id.refeshable_top);
    }

    boolean headerHidden() {
        // The header counts as hidden when its top margin is negative, which places it above the
        // container's top edge.
        return ((ViewGroup.MarginLayoutParams) refreshable().getChildAt(0).getLayoutParams()).topMargin < 0;
    }

    /** The user's finger drags the list down from its top and lets go. */
    void pullDown() {
        // All events share the down time. DOWN comes at y 5 and MOVEs at y 200, 400 and 600, with
        // event times down+0 to down+3 and x fixed at 50.
        long down = SystemClock.uptimeMillis();
        int[] ys = {5, 200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            refreshable().dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        // Releases the finger at the lowest point, 9 ms after the press.
        refreshable().dispatchTouchEvent(MotionEvent.obtain(down, down + 9, MotionEvent.ACTION_UP, 50, 600, 0));
        // Right after release the header reads "正在刷新...", showing that the drag went far enough to
        // start a refresh.
        assertEquals("正在刷新...", ((TextView) refreshable().getChildAt(0)).getText().toString());
    }

    @Test
    public void everyMinuteTheStatusPollMarksTheChangedEvents() {
        events();
        open();
        waitRows(LIST, shown());
        // Sets the pill's name on the server to the same text, so its row can still be found by
        // "吃药" when the mark appears.
        EventApi.change(pill, "et_name", "吃药");
        // The thread count is taken before the poll runs, to compare with the count after it.
        long threads = dispatchers();
        // Advances the main looper's clock by one minute so that the status poll's timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the changed mark", () -> status("吃药") == View.VISIBLE);
        assertEquals(View.GONE, status("开会"));
        // An unchanged count shows the poll sent its request without starting a new dispatcher
        // thread.
        assertEquals("the poll reuses its queue", threads, dispatchers());
    }

    /**
     * The visibility of the changed mark in the row with this name: VISIBLE or GONE.
     */
    int status(String name) {
        return row(LIST, name).findViewById(R.id.event_status).getVisibility();
    }

    /**
     * The number the user types as the old device's; the second event's name is encrypted with it
     * followed by "a".
     */
    static final String OLD_IMEI = "869999999999999";

    @Test
    public void encryptedNamesAreDecryptedOrReKeyedWithTheOldDevicesNumber() {
        // One name is encrypted with this device's key, IMEI + "a", and the other with OLD_IMEI +
        // "a".
        String mine = EventApi.addEncryptedEvent(uid, IMEI + "a", "看牙", text(meetingTime), "");
        String old = EventApi.addEncryptedEvent(uid, OLD_IMEI + "a", "体检", text(pillTime), "");
        open();
        // The key dialog appears only once loading finds a name it cannot decrypt, so the test
        // waits for its input field.
        waitFor("the key dialog", () -> dialog() != null && dialog().findViewById(R.id.title_content) != null);
        AlertDialog ask = dialog();
        assertEquals("存在加密数据解析失败，请输入以前手机的IME号码", ((TextView) ask.findViewById(R.id.title_name)).getText().toString());
        // The name encrypted with this device's own key is already decrypted into SQLite before
        // anything is typed.
        assertEquals("看牙", local(mine, "et_name"));

        ((TextView) ask.findViewById(R.id.title_content)).setText("860000000000000");
        ask.findViewById(R.id.title_yes).performClick();
        waitForToast("输入的IME错误，请重新输入");
        AlertDialog again = dialog();
        // After the wrong number, a new dialog is shown, not the same one kept open.
        assertTrue(again != ask && again.isShowing());

        ((TextView) again.findViewById(R.id.title_content)).setText(OLD_IMEI);
        again.findViewById(R.id.title_yes).performClick();
        waitRows(LIST, once(meetingTime) + " 看牙", once(pillTime) + " 体检");
        // With the right number, the server's name is encrypted again with this device's key, so
        // decrypting with IMEI + "a" gives the plain text.
        assertEquals("体检", EventApi.decrypt(EventApi.field(old, "et_name"), IMEI + "a"));
        assertEquals("体检", local(old, "et_name"));
    }

    @Test
    public void acknowledgementsMadeOfflineAreSentWhenTheListNextLoads() {
        events();
        open();
        waitRows(LIST, shown());
        // the ringing screen, offline: the reminder is acknowledged on the phone only
        new com.example.utx.Database.SQLiteHelper(app).getWritableDatabase()
                .execSQL("update contente_table set et_tixing=2 where et_id=?", new Object[]{meeting});
        // Setting "tq" to "tag" in the "tag" preferences marks an acknowledgement still waiting to
        // be sent.
        app.getSharedPreferences("tag", Context.MODE_PRIVATE).edit().putString("tq", "tag").commit();
        pickMenu(main, "全部分类");
        waitFor("et_tixing on the server", () -> "2".equals(EventApi.field(meeting, "et_tixing")));
        // After sending, "tq" is set to an empty string, not removed, so reading it gives "" and
        // not the null default.
        assertEquals("", app.getSharedPreferences("tag", Context.MODE_PRIVATE).getString("tq", null));
        // Only the row changed in SQLite is sent; the pill keeps "1" on the server.
        assertEquals("1", EventApi.field(pill, "et_tixing"));
    }

    @Test
    public void cancellingWithAListedOrTypedReasonRemovesTheEvent() {
        events();
        open();
        waitRows(LIST, shown());
        // Spinner position 2 is the listed reason "家里有事", as the check on the server's cancel
        // reason shows.
        cancel("开会", 2, null);
        waitRows(LIST, "每天 " + text(pillTime).substring(11) + " 吃药");
        assertEquals("家里有事", EventApi.cancelReason(meeting));
        // A cancelled event is deleted from SQLite as well, so looking up its et_id gives null.
        assertNull(local(meeting, "et_id"));

        // Position 3 is the last reason, which opens a second dialog for typed text.
        cancel("吃药", 3, "临时出差");
        assertEquals("临时出差", EventApi.cancelReason(pill));
        assertNull(local(pill, "et_id"));
    }

    /** Cancels the row's event with the reason at that spinner position; the last one asks for typed text. */
    void cancel(String name, int reason, String typed) {
        // Clears earlier toasts so that waitForToast only accepts the toast from this cancel.
        ShadowToast.reset();
        row(LIST, name).findViewById(R.id.event_giveuptext).performClick();
        AlertDialog dialog = dialog();
        ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection(reason);
        // Idling the main looper runs the spinner's selection listener, which opens the text
        // dialog at the last position.
        shadowOf(Looper.getMainLooper()).idle();
        if (typed != null) {
            // dialog() now returns the newer dialog, the one for typed text.
            AlertDialog custom = dialog();
            ((TextView) custom.findViewById(R.id.title_content)).setText(typed);
            custom.findViewById(R.id.title_yes).performClick();
            // The typed text becomes the selected item of the first dialog's spinner and is sent
            // as the reason.
            assertEquals(typed, ((Spinner) dialog.findViewById(R.id.spinner2)).getSelectedItem());
        }
        dialog.findViewById(R.id.giveup_yes).performClick();
        waitForToast("取消成功！");
    }

    @Test
    public void postponingWithinTheWindowMovesTheEvent() {
        events();
        open();
        waitRows(LIST, shown());
        // A clone, so the meetingTime field still holds the original time for the other rows and
        // checks.
        Calendar later = (Calendar) meetingTime.clone();
        later.add(Calendar.DAY_OF_MONTH, 1);
        row(LIST, "开会").findViewById(R.id.event_waittext).performClick();
        AlertDialog dialog = dialog();
        ((Spinner) dialog.findViewById(R.id.delay_spinner)).setSelection(1);
        pick(dialog, later);
        dialog.findViewById(R.id.delay_yes).performClick();
        waitForToast("日程延迟成功！");
        waitRows(LIST, once(later) + " 开会", "每天 " + text(pillTime).substring(11) + " 吃药");
        // Postponing a one-off event moves its et_time on the server to the chosen time.
        assertEquals(text(later), EventApi.field(meeting, "et_time"));
        assertEquals("延迟", EventApi.postpones(meeting).get(0).get("reason"));
    }

    @Test
    public void postponingIsCheckedAgainstTheRepeatsWindow() {
        events();
        // a monthly event on the 15th of the next January or July: 31 days to its next time
        Calendar monthly = time(0, 0);
        // A do-while loop, so the date always moves at least one month ahead. For example, from a
        // date in March it stops in July, and the 15th of July is 31 days from the 15th of August.
        do {
            monthly.add(Calendar.MONTH, 1);
        } while (monthly.get(Calendar.MONTH) != Calendar.JANUARY && monthly.get(Calendar.MONTH) != Calendar.JULY);
        monthly.set(Calendar.DAY_OF_MONTH, 15);
        String rent = EventApi.addEvent(uid, "交房租", text(monthly), "每月");
        open();
        // Three rows are shown: meeting, pill and rent, while the memo and the device stay off the
        // list.
        waitFor("rows", () -> rows(LIST).size() == 3);

        Calendar twoDays = (Calendar) pillTime.clone();
        twoDays.add(Calendar.DAY_OF_MONTH, 2);
        // Postponing a daily event by two days is rejected, because its window is one day.
        postpone("吃药", twoDays);
        waitForToast("已经超出时间限制，请重新选择一天内的延迟提醒！");
        // The dialog stays open after the rejection and nothing is recorded on the server.
        assertTrue(dialog().isShowing());
        assertTrue(EventApi.postpones(pill).isEmpty());

        Calendar thirtyDays = (Calendar) monthly.clone();
        // Thirty days is within the 31 days until the monthly event's next time, so it is
        // accepted.
        thirtyDays.add(Calendar.DAY_OF_MONTH, 30);
        postpone("交房租", thirtyDays);
        waitForToast("日程延迟成功！");
        // For a repeating event, the new time goes to et_pl_remind and not to et_time.
        assertEquals(text(thirtyDays), EventApi.field(rent, "et_pl_remind"));
    }

    /**
     * Postpones without choosing a reason and leaves checking the result to the caller.
     */
    void postpone(String name, Calendar to) {
        row(LIST, name).findViewById(R.id.event_waittext).performClick();
        AlertDialog dialog = dialog();
        pick(dialog, to);
        dialog.findViewById(R.id.delay_yes).performClick();
    }
}

/*
 * Tests the history screen (HistoryActivity) and the unfinished-events screen (Contentnofinish)
 * against events seeded through EventApi for the logged-in user. Each test seeds events before
 * opening a screen, then drives rows and their yes/no dialogs and waits for toasts. Results are
 * checked in three places: the rows on screen, the fields EventApi holds, and the badge count
 * broadcast for the launcher icon. The test expects et_type "0" to mean active, "1" completed and
 * "2" cancelled. The setup runs first: it gives the phone a device id and a home launcher, logs
 * in, and keeps the user id.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utx.contentnofinish.Contentnofinish;
import com.example.utx.hostory.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import standin.EventApi;

/** 历史记录 (HistoryActivity) and the unfinished events (Contentnofinish, the main screen's count). */
public class PastEventsTest extends AppTest {
    /**
     * Device id the phone reports; IMEI + "a" is also the key passed to addEncryptedEvent, so
     * encrypted rows only read back if the app builds its key from this id.
     */
    private static final String IMEI = "861234567890123";
    /**
     * Same "yyyy-MM-dd HH:mm" shape the rows display, so times built relative to now can be
     * compared with screen text and stored fields.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private MainActivity main;
    private String userId;

    /**
     * Runs before each test, so every test starts logged in with a device id and a resolvable home
     * screen.
     */
    @Before
    public void aPhoneWithAnImeiAndALauncher() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.android.launcher";
        launcher.activityInfo.name = "com.android.launcher.Launcher";
        // Registers one activity for MAIN/HOME intents, so a lookup of the home screen app finds a
        // package instead of nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        main = logIn();
        // The id logIn left in the "test" preferences; it can be null if that key was never
        // written.
        userId = app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", null);
    }

    @Test
    public void finishedAndCancelledEventsLoadDecryptedAndStayForOfflineUse() {
        String paid = closed("交电费", "2024-03-01 09:00", "1");
        // Stored encrypted and then given type "2", so this row checks both decryption and the
        // cancelled label.
        String dentist = EventApi.addEncryptedEvent(userId, IMEI + "a", "看牙医", "2024-03-02 10:00", "");
        EventApi.setField(dentist, "et_type", "2");
        // A future event still of type "0" is neither finished nor cancelled, which is why history
        // expects 2 rows and not 3.
        EventApi.addEvent(userId, "开会", LocalDateTime.now().plusDays(1).format(TIME), "");

        ListView list = openHistory(2);
        assertRow(list, 0, paid, "交电费", "2024-03-01 09:00", "已完成");
        assertRow(list, 1, dentist, "看牙医", "2024-03-02 10:00", "已取消");
        // The loading dialog must be closed once the rows are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the network off, a second visit still lists both rows after the network toast, so
        // history keeps what the first load fetched.
        online(false);
        click(main, R.id.add_newhistory);
        HistoryActivity offline = follow(main, HistoryActivity.class);
        assertEquals("当前网络不可用，请检查网络配置！", ShadowToast.getTextOfLatestToast());
        ListView cached = offline.findViewById(R.id.history_listview);
        assertEquals(2, cached.getAdapter().getCount());
        assertRow(cached, 1, dentist, "看牙医", "2024-03-02 10:00", "已取消");
    }

    @Test
    public void aRestoredEventLeavesHistoryAndIsActiveAgainUnlessItIsGone() {
        String paid = closed("交电费", "2024-03-01 09:00", "1");
        String gone = closed("看牙医", "2024-03-02 10:00", "2");
        ListView list = openHistory(2);

        // Restoring row 0 (the paid event) sets its et_type back to "0" and drops it from the
        // list, leaving the dentist row at position 0.
        answer(row(list, 0), R.id.event_back, "你确定找回该事件吗？");
        waitForToast("找回成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0", EventApi.field(paid, "et_type"));

        // Handing the event to user "0" makes it no longer the logged-in user's, so restoring is
        // refused and the row stays.
        EventApi.setField(gone, "et_userid", "0");
        answer(row(list, 0), R.id.event_back, "你确定找回该事件吗？");
        waitForToast("找回失败,你不能找回该事件！");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anEventDeletedFromHistoryIsGone() {
        String paid = closed("交电费", "2024-03-01 09:00", "1");
        ListView list = openHistory(1);

        answer(row(list, 0), R.id.history_delet, "你确定删除该事件吗？");
        waitForToast("删除成功");
        assertEquals(0, list.getAdapter().getCount());
        assertNull(EventApi.event(paid));
    }

    @Test
    public void twoRowsAnsweredBeforeTheFirstReplyLeaveBoth() {
        String paid = closed("交电费", "2024-03-01 09:00", "1");
        String dentist = closed("看牙医", "2024-03-02 10:00", "2");
        ListView list = openHistory(2);
        View first = row(list, 0);
        View second = row(list, 1);
        // Both answers are given before either reply has come back, so the list must drop each row
        // and not lose one update to the other.
        answer(first, R.id.event_back, "你确定找回该事件吗？");
        answer(second, R.id.history_delet, "你确定删除该事件吗？");
        waitFor("both rows gone", () -> list.getAdapter().getCount() == 0);
        assertEquals("0", EventApi.field(paid, "et_type"));
        assertNull(EventApi.event(dentist));
    }

    @Test
    public void overdueEventsAreListedWithTheirTimesAndRepeatsAndBadgeTheIcon() {
        // Due yesterday with a daily repeat, so it is overdue and its row shows the repeat text.
        String daily = EventApi.addEvent(userId, "开会", LocalDateTime.now().minusDays(1).format(TIME), "每天");
        String rent = EventApi.addEncryptedEvent(userId, IMEI + "a", "交房租", "2024-03-02 10:00", "");
        // Due tomorrow, so it is not overdue: the list and the badge both expect 2, not 3.
        EventApi.addEvent(userId, "体检", LocalDateTime.now().plusDays(1).format(TIME), "");

        Contentnofinish undone = openUndone(2);
        ListView list = undone.findViewById(R.id.contentnofinish_listview);
        // The expected time is read from et_pl_remind, not from the time passed in, because that
        // field may hold a different remind time than the one the event was added with.
        assertUndone(list, 0, daily, "开会", EventApi.field(daily, "et_pl_remind"), "每天提醒，");
        assertUndone(list, 1, rent, "交房租", "2024-03-02 10:00", "");
        assertEquals(2, badge());
    }

    @Test
    public void handledEventsLeaveTheListTheCountAndAtLastTheBadge() {
        String daily = EventApi.addEvent(userId, "开会", LocalDateTime.now().minusDays(1).format(TIME), "每天");
        String rent = EventApi.addEvent(userId, "交房租", "2024-03-02 10:00", "");
        // Restarting the main screen makes it ask for the count again, so the seeded events show
        // up as "2".
        backToMain();
        waitFor("the count", () -> "2".equals(text(main, R.id.contentnofinish_rig)));
        Contentnofinish undone = openUndone(2);
        ListView list = undone.findViewById(R.id.contentnofinish_listview);
        // With nothing ticked, the screen refuses at once with a toast and sends nothing.
        click(undone, R.id.content_choose);
        assertEquals("请勾选你要完成的事件！", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.nifinsh_check).performClick();
        click(undone, R.id.content_choose);
        waitForToast("处理成功");
        waitFor("the one left", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(rent, text(row(list, 0), R.id.content_id));
        assertEquals(1, badge());
        // After handling, the daily event's remind time is not earlier than now, so the repeat
        // moves it forward instead of closing it.
        assertFalse(EventApi.field(daily, "et_pl_remind").compareTo(LocalDateTime.now().format(TIME)) < 0);

        // The next toast has the same text as the last one; clearing it keeps waitForToast from
        // matching the earlier one.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.nifinsh_check).performClick();
        click(undone, R.id.content_choose);
        waitForToast("处理成功");
        // With no rows left, the screen hides its handle button; that is the signal that the
        // second reply has been applied.
        waitFor("none left", () -> undone.findViewById(R.id.content_choose).getVisibility() == View.INVISIBLE);
        assertEquals(0, badge());
        // The one-off event is closed as completed (type "1"), not deleted.
        assertEquals("1", EventApi.field(rent, "et_type"));

        // The count on the main screen is only refreshed by the restart that follows; once no
        // unfinished events remain it is hidden (GONE), not set to "0".
        undone.finish();
        backToMain();
        waitFor("the count gone", () -> main.findViewById(R.id.contentnofinish_rig).getVisibility() == View.GONE);
    }

    /**
     * Adds an active event, then sets its et_type to the given closed state ("1" or "2") so it
     * belongs in history.
     */
    private String closed(String name, String time, String type) {
        String id = EventApi.addEvent(userId, name, time, "");
        EventApi.setField(id, "et_type", type);
        return id;
    }

    /** The user comes back to the main screen, which asks for the count again. */
    private void backToMain() {
        // Runs the onRestart lifecycle callback on the existing MainActivity without recreating
        // it.
        new Instrumentation().callActivityOnRestart(main);
    }

    private ListView openHistory(int rows) {
        click(main, R.id.add_newhistory);
        HistoryActivity history = follow(main, HistoryActivity.class);
        ListView list = history.findViewById(R.id.history_listview);
        // getChildCount counts the row views laid out, so this waits until rows are drawn, not
        // only until the adapter is set.
        waitFor("the history", () -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private Contentnofinish openUndone(int rows) {
        click(main, R.id.contentnofinish_img);
        Contentnofinish undone = follow(main, Contentnofinish.class);
        ListView list = undone.findViewById(R.id.contentnofinish_listview);
        waitFor("the unfinished events", () -> list.getAdapter() != null && list.getChildCount() == rows);
        return undone;
    }

    /** Taps the row's button and answers 是 in the dialog that asks. */
    private static void answer(View row, int button, String question) {
        row.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is checked before answering, so a dialog from another button cannot be
        // confirmed by mistake.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The confirming button is the view with id no; its label must be 是 before it is clicked.
        TextView yes = dialog.findViewById(R.id.no);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
    }

    private static View row(ListView list, int position) {
        // ListView children exist only for visible rows, numbered from the first visible one; with
        // first visible 3, position 4 is child 1.
        waitFor("row " + position, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertRow(ListView list, int position, String id, String name, String time, String type) {
        View row = row(list, position);
        assertEquals(id, text(row, R.id.history_et_id));
        assertEquals(name, text(row, R.id.history_text));
        assertEquals(time, text(row, R.id.history_time));
        assertEquals(type, text(row, R.id.history_type));
    }

    private static void assertUndone(ListView list, int position, String id, String name, String time, String repeat) {
        View row = row(list, position);
        assertEquals(id, text(row, R.id.content_id));
        assertEquals(name, text(row, R.id.nofinsh_name));
        assertEquals(time, text(row, R.id.nofinish_time));
        assertEquals(repeat, text(row, R.id.nofinish_frequency));
    }

    /** The count last put on the app's launcher icon. */
    private int badge() {
        // Scans the sent broadcasts from newest to oldest, so the latest badge update wins. For
        // badge broadcasts of 2 then 1, it returns 1.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        // -1 means no badge update was broadcast, which no test here expects.
        return -1;
    }
}

/*
 * Drives the memo list behind the 备忘 menu entry. openMemos logs in, seeds EventApi with two memos,
 * a plain event and a hardware event, and opens the list. The tests then check which rows and
 * texts show, what is kept for offline use through stored, and what deleting, completing and
 * setting out change, both on screen and in EventApi. The row, column, popup, list and marker
 * helpers are inherited.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utx.map.daohang.utl.LocationModeSourceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import standin.EventApi;

/** The memo list (备忘: Kehufragment, Kuadpater): loading, offline, deleting, completing, setting out. */
public class MemoListTest extends HardwareMemoListBase {

    /**
     * ISO date yyyy-MM-dd, the date part of every seeded time.
     */
    private final String today = LocalDate.now().toString();
    private MainActivity main;
    /**
     * Event ids of the two memos, set anew by each openMemos call.
     */
    private String milk, bill;

    /** Logs in with two memos of the user's, 买牛奶 (with a destination) and 交电费, and opens 备忘. */
    private ListView openMemos() {
        main = logIn();
        String user = main.getIntent().getStringExtra("user_id");
        // Only 买牛奶 has et_lat and et_lng, the destination the route screen shows later; its ec_id
        // 44 is checked in the saved copy.
        milk = EventApi.addEvent(fields(user, "ec_id", "44", "et_name", "买牛奶", "et_time", today + " 18:00",
                "et_lat", "30.5", "et_lng", "114.3"));
        bill = EventApi.addMemo(user, "交电费", today + " 08:30");
        // The plain event and the hardware event must not appear in the memo list.
        EventApi.addEvent(user, "买菜", today + " 10:00", "");
        EventApi.addHardwareEvent(user, "9081203150", "定位器");
        return open(main, "备忘", R.id.kehu_listview);
    }

    @Test
    public void theListShowsTheMemosAndKeepsThemOffline() {
        ListView list = openMemos();
        // Online the rows run 买牛奶 then 交电费; the saved copy read offline lists them the other way
        // round.
        assertEquals(Arrays.asList("买牛奶", "交电费"), column(list, R.id.kehumaintext));
        assertEquals(Arrays.asList(today + " 18:00", today + " 08:30"), column(list, R.id.kehu_time));
        assertEquals(Collections.singletonList("44"), stored("ec_id", milk));
        // These four row texts stay hidden on a memo row.
        for (int hidden : new int[]{R.id.kehucalltext, R.id.kehumaptext, R.id.kehuwaietext, R.id.kehugiveuptext}) {
            assertEquals(View.GONE, list.getChildAt(0).findViewById(hidden).getVisibility());
        }

        online(false);
        list = open(main, "备忘", R.id.kehu_listview);
        waitForToast("当前网络不可用，请检查网络配置！");
        assertEquals(Arrays.asList("交电费", "买牛奶"), column(list, R.id.kehumaintext));
    }

    @Test
    public void deletingAMemoRemovesItEverywhereUnlessTheServerRefuses() {
        ListView list = openMemos();
        // With owner 999 the server refuses the delete, so both rows remain.
        EventApi.setField(milk, "et_userid", "999");
        row(list, R.id.kehumaintext, "买牛奶").findViewById(R.id.kehu_showlinner).performLongClick();
        popupView(main, R.id.context_delet).performClick();
        waitForToast("删除失败,你不能删除该事件");
        assertEquals(2, list.getAdapter().getCount());

        row(list, R.id.kehumaintext, "交电费").findViewById(R.id.kehu_showlinner).performLongClick();
        popupView(main, R.id.context_delet).performClick();
        waitForToast("删除成功");
        // The list is looked up afresh before its rows are read.
        list = list(main, R.id.kehu_listview, null);
        assertEquals(Collections.singletonList("买牛奶"), column(list, R.id.kehumaintext));
        assertNull(EventApi.event(bill));
        // The deleted memo is gone from both EventApi and the saved copy.
        assertEquals(Collections.emptyList(), stored("et_id", bill));
    }

    @Test
    public void completingAMemoFinishesItAndItsRowLeaves() {
        ListView list = openMemos();
        row(list, R.id.kehumaintext, "买牛奶").findViewById(R.id.text_flish2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog the view with id no carries 是, so it is the one that confirms.
        TextView yes = dialog.findViewById(R.id.no);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
        waitForToast("事件已完成！");
        // et_type 1 marks the memo done; it also leaves the saved copy and the list.
        assertEquals("1", EventApi.field(milk, "et_type"));
        assertEquals(Collections.emptyList(), stored("et_id", milk));
        list = list(main, R.id.kehu_listview, null);
        assertEquals(Collections.singletonList("交电费"), column(list, R.id.kehumaintext));
    }

    @Test
    public void settingOutTellsTheServerAndEachWayOpensTheDestination() {
        ListView list = openMemos();
        // Row 0 is drawn into the view made for row 1, so a reused view must still show the
        // set-out text for the memo that has a destination.
        View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.kehugotext).getVisibility());
        row(list, R.id.kehumaintext, "买牛奶").findViewById(R.id.kehugotext).performClick();
        popupView(main, R.id.gomap_textview).performClick();
        waitForToast("你已出发");
        assertTrue(EventApi.underWay(milk));
        // A second set-out while the first is under way is refused with its own toast.
        row(list, R.id.kehumaintext, "买牛奶").findViewById(R.id.kehugotext).performClick();
        popupView(main, R.id.gomap_textview).performClick();
        waitForToast("事件正在进行中");

        row(list, R.id.kehumaintext, "买牛奶").findViewById(R.id.kehugotext).performClick();
        // Bus opens the route screen with the memo's id; the screen shows the mode, the
        // destination from et_lat and et_lng, and one end marker.
        popupView(main, R.id.bus_textview).performClick();
        Intent route = waitForStart(main, LocationModeSourceActivity.class);
        assertEquals(milk, route.getStringExtra("et_id"));
        LocationModeSourceActivity screen = Robolectric.buildActivity(LocationModeSourceActivity.class, route).setup().get();
        assertEquals("出行方式：公交", text(screen, R.id.locationmode_mode));
        assertEquals("目的地：30.5，114.3", text(screen, R.id.locationmode_end));
        assertEquals(Collections.singletonList("终点@30.5,114.3"), markers(screen));
    }
}

/*
 * Exercises MainActivity after a login: the drawer's user details, the category menu that the
 * server supplies and a saved copy replaces when offline or failing, category renaming, the
 * unfinished-event counter and launcher badge, name changes, the SMS-reminder switch, logout,
 * receivers across recreation, the drawer's links and network-change toasts. Tests seed EventApi,
 * MainApi, ContactApi or UserApi before logging in, then click the real views and dialogs. Text
 * edits go through confirm, which writes into the latest dialog and presses its confirm view; menu
 * checks go through waitForMenu and pick, which compare and tap the entries listed by menuEntries.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.utx.about.Aboutactivity;
import com.example.utx.contentnofinish.Contentnofinish;
import com.example.utx.data.Dataactivity;
import com.example.utx.down.Newprojects;
import com.example.utx.dsina.Comefrends;
import com.example.utx.groupupdate.Groupupdateandadd;
import com.example.utx.hostory.HistoryActivity;
import com.example.utx.publicsentiment.Publiccsentimentactivity;
import com.example.utx.setting.Myanswerclass;
import com.example.utx.setting.SetActivity;
import com.example.utx.setting.Updapemodelclass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import Fragment.Allfragment;
import Fragment.Frendfragment;
import Fragment.Kehufragment;
import Fragment.Tongshifragment;
import standin.Backend;
import standin.ContactApi;
import standin.EventApi;
import standin.MainApi;
import standin.UserApi;

/** The main screen after login: its drawers, the category menu, the counters and switches. */
public class MainScreenTest extends AppTest {

    @Test
    public void afterLoginTheDrawerShowsTheUserAndTheFragmentAreaAllEvents() {
        // An event for user 1 dated a day ahead should become the only row of the all-events list.
        EventApi.addEvent("1", "开会", daysFromNow(1), "");
        MainActivity main = logIn();

        assertEquals("张三", text(main, R.id.names_text));
        assertEquals(PHONE, text(main, R.id.my_phones));
        assertEquals("1", text(main, R.id.utx_id));
        // Only the format is checked, since the value is the moment of login.
        assertTrue(text(main, R.id.login_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("0", text(main, R.id.user_influence));
        assertTrue(shown(main) instanceof Allfragment);
        ListView all = main.findViewById(R.id.all_listview);
        // The row appears only after loading, so the wait needs both an adapter and its count.
        waitFor("the user's event in the list", () -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
    }

    @Test
    public void theFreeSmsNoticeShowsOnTheFirstStartOnly() {
        MainActivity main = logIn();
        // The notice appears on the first start; pressing its confirm view dismisses it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((TextView) notice.findViewById(R.id.aes_name)).getText().toString().contains("60条免费短信"));
        notice.findViewById(R.id.aes_shure).performClick();
        assertFalse(notice.isShowing());

        // A second MainActivity from the same intent must not open a new dialog, so the latest
        // dialog is still the dismissed one.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMenuComesFromTheServerAndPickingAnEntrySwapsTheList() {
        // The id of this category for user 1 is what its fragment must receive as contentname.
        int id = MainApi.addCategory(1, "同事");
        MainActivity main = logIn();
        // The server's categories sit between 全部分类 and the fixed entries 走动, 硬件 and 备忘.
        waitForMenu(main, "全部分类", "同事", "走动", "硬件", "备忘");

        pick(main, "同事");
        assertTrue(shown(main) instanceof Tongshifragment);
        // The category is passed as its id in string form, not as its name.
        assertEquals(String.valueOf(id), shown(main).getArguments().getString("contentname"));
        pick(main, "硬件");
        assertTrue(shown(main) instanceof Frendfragment);
        pick(main, "备忘");
        assertTrue(shown(main) instanceof Kehufragment);
        pick(main, "全部分类");
        assertTrue(shown(main) instanceof Allfragment);
        // 走动 starts Comefrends with the user id instead of swapping the fragment.
        pick(main, "走动");
        assertEquals("1", waitForStart(main, Comefrends.class).getStringExtra("user_id"));
    }

    @Test
    public void theGroupScreenListsTheGroupsOfTheUserLoggedIn() {
        // Another user is registered first, so the user logged in is not the only one and the
        // screen must pick that user's groups.
        UserApi.addUser("13800000002", PASSWORD, "李四");
        int me = UserApi.addUser(PHONE, PASSWORD, "张三");
        logIn(me);
        ContactApi.setType(String.valueOf(me), 0, "每周见");
        // Groupupdateandadd is built without extras, so it has to find the user from what the
        // login left behind.
        ListView groups = Robolectric.buildActivity(Groupupdateandadd.class).setup().get().findViewById(R.id.group_listview);
        waitFor("the groups", () -> groups.getAdapter() != null);
        // Each adapter item is a map whose name key holds the group's name.
        assertEquals("每周见", ((Map<?, ?>) groups.getAdapter().getItem(0)).get("name"));
    }

    @Test
    public void offlineOrOnAnErrorTheMenuComesFromTheSavedCopy() {
        int user = UserApi.addUser(PHONE, PASSWORD, "张三");
        int id = MainApi.addCategory(user, "同事");
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);
        Intent intent = waitForStart(login, MainActivity.class);
        online(false); // offline before any menu was saved: the plain menu
        // With no saved copy the menu holds only 全部分类, 硬件 and 备忘: no server categories and no 走动.
        assertEquals(Arrays.asList("全部分类", "硬件", "备忘"), menuEntries(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
        online(true);
        Backend.down = true;
        // the server fails the main screen's first menu call: nothing is saved yet
        MainActivity failed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("the plain menu", () -> menuEntries(failed).containsAll(Arrays.asList("全部分类", "硬件", "备忘")));

        Backend.down = false;
        // A successful load saves the full menu, which the offline screen below reads back.
        waitForMenu(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), "全部分类", "同事", "走动", "硬件", "备忘");
        online(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The saved copy keeps 同事 with its server id, so picking it offline passes the same
        // contentname as online.
        waitFor("the saved menu", () -> menuEntries(main).containsAll(Arrays.asList("全部分类", "同事", "硬件", "备忘")));
        pick(main, "同事");
        assertTrue(shown(main) instanceof Tongshifragment);
        assertEquals(String.valueOf(id), shown(main).getArguments().getString("contentname"));
    }

    @Test
    public void renamingACategoryReloadsTheMenuWithTheNewName() {
        // Ten categories plus the fixed entries give a menu long enough to scroll, so rows move
        // out of view and back.
        List<String> names = new ArrayList<String>(Arrays.asList("全部分类"));
        for (int i = 1; i <= 10; i++) {
            MainApi.addCategory(1, "类" + i);
            names.add("类" + i);
        }
        names.addAll(Arrays.asList("走动", "硬件", "备忘"));
        MainActivity main = logIn();
        waitForMenu(main, names.toArray(new String[0]));
        ListView menu = main.findViewById(R.id.Category_name);
        menu.scrollListBy(400); // the user looks down the whole list and back
        idle();
        menu.scrollListBy(-400);
        idle();
        for (int i = 0; i < menu.getChildCount(); i++) { // each category's row keeps its pencil
            View row = menu.getChildAt(i);
            boolean category = ((TextView) row.findViewById(R.id.but_other)).getText().toString().startsWith("类");
            // Only server categories, all named 类 plus a number here, may show the pencil; 全部分类
            // and the fixed entries must have it gone, even after the scroll.
            assertEquals(category ? View.VISIBLE : View.GONE, row.findViewById(R.id.Category_rights).getVisibility());
        }

        // An empty name and a five-character name are refused before the accepted 客户 is sent; the
        // toast allows four characters at most.
        rename(main, "");
        waitForToast("模板名称不能为空！");
        rename(main, "五个字符了");
        waitForToast("模板名称不能超过四位数！");
        rename(main, "客户");
        waitForToast("修改成功");
        // rename edits the first category, at position 1 after 全部分类, so the expected list changes
        // at index 1.
        names.set(1, "客户");
        waitForMenu(main, names.toArray(new String[0]));
    }

    @Test
    public void theUnfinishedCountShowsBesideItsIconAndOnTheLauncherBadge() {
        // A past-dated event counts as unfinished until its et_type is set to 1 below.
        String event = EventApi.addEvent("1", "开会", daysFromNow(-1), "");
        MainActivity main = logIn();
        waitFor("the count", () -> main.findViewById(R.id.contentnofinish_rig).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.contentnofinish_rig));
        // lastBadge reads the newest badge broadcast, so 1 means the count also reached the
        // launcher.
        assertEquals(1, lastBadge());

        EventApi.setField(event, "et_type", "1");
        // A restart makes the screen count again, after which the label is gone and the badge
        // reads 0.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        waitFor("the count to go", () -> main.findViewById(R.id.contentnofinish_rig).getVisibility() == View.GONE);
        assertEquals(0, lastBadge());
    }

    @Test
    public void changingTheNameShowsItAndAnEmptyOneIsRefused() {
        MainActivity main = logIn();
        // An empty name is refused, the current name is refused as unchanged, and only a new one
        // is saved, both on screen and in UserApi.
        changeName(main, "");
        waitForToast("输入框不能为空！");
        changeName(main, "张三");
        waitForToast("修改的数据相同");
        changeName(main, "李四");
        waitForToast("修改成功");
        assertEquals("李四", text(main, R.id.names_text));
        assertEquals("李四", UserApi.nameOf(1));
    }

    @Test
    public void smsRemindersTurnOffAndOnAgain() {
        MainActivity main = logIn();
        TextView icon = main.findViewById(R.id.text_notify);
        click(main, R.id.text_notify);
        // Confirming turns reminders off: the icon, its colour, the value 2 in UserApi and the sms
        // preference must all change.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitForToast("短信提醒已关闭");
        assertEquals("\ue621", icon.getText().toString());
        assertEquals(Color.parseColor("#ff888888"), icon.getCurrentTextColor());
        assertEquals("2", UserApi.smsOf(1));
        assertFalse(app.getSharedPreferences("sms", Context.MODE_PRIVATE).getBoolean("sms", true));

        // Offline, the click only brings the network toast and no dialog is confirmed.
        online(false);
        click(main, R.id.text_notify);
        waitForToast("当前网络不可用，请检查网络配置！");
        online(true);
        click(main, R.id.text_notify);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitForToast("短信提醒已开启闭");
        assertEquals("\ue623", icon.getText().toString());
        assertEquals(Color.parseColor("#02a7a9"), icon.getCurrentTextColor());
        assertEquals("1", UserApi.smsOf(1));
        assertTrue(app.getSharedPreferences("sms", Context.MODE_PRIVATE).getBoolean("sms", false));
    }

    @Test
    public void loggingOutGoesBackToTheLoginScreen() {
        MainActivity main = logIn();
        // Logging out finishes the main screen and opens the login screen.
        click(main, R.id.login_up);
        Loginsactivity login = follow(main, Loginsactivity.class);
        assertTrue(main.isFinishing());
        assertTrue(login.findViewById(R.id.logins_button).isShown());
    }

    @Test
    public void theScreenMadeAgainLeavesNoReceiverOfTheOldOneBehind() {
        // The receiver count is taken after a fresh screen is set up; recreate must leave the same
        // number, so the old instance's receiver is gone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn().getIntent()).setup();
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        main.recreate(); // as a change of the phone's language or font size does
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void theDrawersItemsOpenTheirScreens() {
        MainActivity main = logIn();
        // Each drawer entry starts its own screen; three pass the user id 1, under the key id or
        // user_id.
        click(main, R.id.add_newhistory);
        waitForStart(main, HistoryActivity.class);
        click(main, R.id.contentnofinish_img);
        waitForStart(main, Contentnofinish.class);
        click(main, R.id.add_event);
        assertEquals("1", waitForStart(main, Newprojects.class).getExtras().getString("id"));
        click(main, R.id.tab_xiaoshuju);
        waitForStart(main, Dataactivity.class);
        click(main, R.id.xiaoshuju);
        waitForStart(main, Publiccsentimentactivity.class);
        click(main, R.id.guanyu);
        waitForStart(main, Aboutactivity.class);
        click(main, R.id.add_newfeilei);
        assertEquals("1", waitForStart(main, Updapemodelclass.class).getStringExtra("user_id"));

        click(main, R.id.shehzhi);
        // SetActivity is built from the intent the drawer started, so its own entry can be
        // clicked.
        SetActivity settings = follow(main, SetActivity.class);
        click(settings, R.id.my_answer);
        assertEquals("1", waitForStart(settings, Myanswerclass.class).getStringExtra("user_id"));
    }

    @Test
    public void aNetworkChangeIsToldInAToast() {
        logIn();
        // network makes the given type the active connection and broadcasts the change; mobile and
        // wifi each get their own toast.
        network(ConnectivityManager.TYPE_MOBILE);
        waitForToast("已切换到移动网络！");
        network(ConnectivityManager.TYPE_WIFI);
        waitForToast("已切换到无线网络！");
        online(false);
        // After online(false) the connectivity broadcast is sent here, as network does for the
        // other two cases.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast("你已进入没有网络的世界！");
    }

    private static String daysFromNow(int days) {
        // Adds days times 86400000 ms to now and formats the result like event times, so -1 gives
        // yesterday at this minute; the long literal makes the product long, so it cannot overflow
        // int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected, available network of the given type as the active one before
        // announcing it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scanning from the newest broadcast makes the latest badge count win; it must also name
        // this package, and -1 means no badge was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                assertEquals(app.getPackageName(), sent.get(i).getStringExtra("badge_count_package_name"));
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** The pencil on the first category's row, then the name typed and confirmed. */
    private static void rename(MainActivity main, String name) {
        ListView menu = main.findViewById(R.id.Category_name);
        // Position 1 is the first category after 全部分类; subtracting the first visible position
        // turns it into a child index, because getChildAt counts only the rows on screen.
        menu.getChildAt(1 - menu.getFirstVisiblePosition()).findViewById(R.id.Category_rights).performClick();
        confirm(name);
    }

    private static void changeName(MainActivity main, String name) {
        click(main, R.id.name_change);
        confirm(name);
    }

    /** Types into the open myedittext dialog and presses its 确定. */
    private static void confirm(String text) {
        // Relies on the dialog just opened being the latest one ShadowDialog has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.title_content)).setText(text);
        dialog.findViewById(R.id.title_yes).performClick();
    }

    private static void waitForMenu(MainActivity main, String... names) {
        // The match is exact, order included.
        waitFor("the menu " + Arrays.toString(names), () -> menuEntries(main).equals(Arrays.asList(names)));
    }

    private static void pick(MainActivity main, String name) {
        pickMenu(main, name);
        // Idling the main looper lets the fragment swap run before shown is checked.
        idle();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

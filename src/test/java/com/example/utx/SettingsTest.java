/*
 * Tests the screens reached from the main screen's settings button and its about button. Each test
 * logs in through logIn or the login screen, opens settings and follows the started intents to the
 * profile, template categories and feedback screens. It checks they receive the user id, that the
 * profile rename and feedback reach UserApi, and that logging out clears the remembered login.
 * Time-based behaviour, such as the feedback countdown, is driven by idling the main looper for
 * set durations.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.utx.about.Aboutactivity;
import com.example.utx.setting.Myactivity;
import com.example.utx.setting.Myanswerclass;
import com.example.utx.setting.Myanswerok;
import com.example.utx.setting.SetActivity;
import com.example.utx.setting.Updapemodelclass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import standin.UserApi;

/** The drawer's 设置 (settings, profile, feedback, log out) and 关于. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsOpenTheirScreensAndLogOutForgetsTheRememberedLogin() {
        int id = UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        // Ticks remember-me, so logging out later must untick it and clear what it stored.
        click(login, R.id.rember_username);
        click(login, R.id.logins_button);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(login, MainActivity.class)).setup().get();
        SetActivity set = settings(main);
        click(set, R.id.my_self);
        // Each settings entry starts its screen with the user's id as a string extra.
        assertEquals(String.valueOf(id), waitForStart(set, Myactivity.class).getStringExtra("user_id"));
        click(set, R.id.my_allmodel);
        assertEquals(String.valueOf(id), waitForStart(set, Updapemodelclass.class).getStringExtra("user_id"));
        click(set, R.id.my_answer);
        assertEquals(String.valueOf(id), waitForStart(set, Myanswerclass.class).getStringExtra("user_id"));

        click(set, R.id.user_onlose);
        Loginsactivity again = follow(set, Loginsactivity.class);
        // Logging out finishes both the settings screen and the main screen under it.
        assertTrue(set.isFinishing() && main.isFinishing());
        assertEquals("", text(again, R.id.username));
        assertEquals("", text(again, R.id.userpassword));
        assertFalse(((CheckBox) again.findViewById(R.id.rember_username)).isChecked());
        // The default true makes a missing key fail too, so logout must have written false.
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("checkboxBoolean", true));
    }

    @Test
    public void theProfileShowsTheUserAndRenamesIt() {
        MainActivity main = logIn();
        Myactivity profile = follow(clickIn(settings(main), R.id.my_self), Myactivity.class);
        waitFor("the profile", () -> PHONE.equals(text(profile, R.id.my_userphone)));
        assertEquals("张三", text(profile, R.id.my_name));

        type(profile, R.id.my_name, "");
        click(profile, R.id.my_finlish);
        waitForToast("请输入用户名");
        type(profile, R.id.my_name, "李四");
        click(profile, R.id.my_finlish);
        waitForToast("修改成功");
        assertEquals("李四", UserApi.nameOf(userId(main)));
        // Saving the same name again is refused as unchanged.
        click(profile, R.id.my_finlish);
        waitForToast("修改的数据相同");
    }

    @Test
    public void feedbackIsSentAndTheCountdownReturnsToTheMainScreen() {
        MainActivity main = logIn();
        Myanswerclass feedback = follow(clickIn(settings(main), R.id.my_answer), Myanswerclass.class);
        type(feedback, R.id.user_answername, "张三13800000001");
        type(feedback, R.id.user_answercontent, "提醒响铃太轻");
        click(feedback, R.id.useranswer_finish);
        // The contact holds Chinese characters, so it is refused; the expected toast text ends
        // with a space.
        waitForToast("联系方式中含有中文，请重新输入！ ");
        type(feedback, R.id.user_answername, "zs@example.com");
        click(feedback, R.id.useranswer_finish);

        Myanswerok ok = follow(feedback, Myanswerok.class);
        Map<String, String> sent = UserApi.feedbackOf(userId(main)).get(0);
        assertEquals("zs@example.com", sent.get("contact"));
        assertEquals("提醒响铃太轻", sent.get("content"));
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes);
        assertEquals("返回首页[6秒]", yes.getText().toString());
        // Idling the main looper runs what was posted for that second, so the label counts down
        // from 6 to 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("返回首页[5秒]", yes.getText().toString());
        // Five more seconds make six in total, when the countdown ends and returns to the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = waitForStart(ok, MainActivity.class);
        assertEquals(String.valueOf(userId(main)), home.getStringExtra("user_id"));
        // The main screen is started with flag "6" and the same user id.
        assertEquals("6", home.getStringExtra("flag"));
        assertTrue(ok.isFinishing());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        MainActivity main = logIn();
        click(main, R.id.guanyu);
        Aboutactivity about = follow(main, Aboutactivity.class);
        assertEquals("版本 1.0", text(about, R.id.about_version));
    }

    private static SetActivity settings(MainActivity main) {
        click(main, R.id.shehzhi);
        return follow(main, SetActivity.class);
    }

    /**
     * Returns the same screen after clicking, so follow can be chained in one expression.
     */
    private static SetActivity clickIn(SetActivity set, int id) {
        click(set, id);
        return set;
    }

    private static int userId(MainActivity main) {
        // Throws NumberFormatException if the main screen was started without a user_id extra.
        return Integer.parseInt(main.getIntent().getStringExtra("user_id"));
    }
}

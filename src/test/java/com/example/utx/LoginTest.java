/*
 * Drives the login screen against UserApi and Backend through several paths: online logins with
 * valid, empty, wrong and unknown credentials, offline logins that rely on what the last online
 * login saved, the remember-me checkbox, and password recovery by SMS code. Each test builds a
 * fresh Loginsactivity, fills its fields, presses the button, then checks either the latest toast
 * or the intent the screen started. Results that depend on a server answer are waited for rather
 * than asserted at once.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.UserApi;

public class LoginTest extends AppTest {

    @Test
    public void aRegisteredUserLogsInAndReachesTheMainScreen() {
        // The id UserApi hands back is what MainActivity must receive, as a string, in its user_id
        // extra.
        int id = UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);

        Intent main = waitForStart(login, MainActivity.class);
        assertEquals(String.valueOf(id), main.getStringExtra("user_id"));
        assertEquals(PHONE, main.getStringExtra("phone"));
        assertEquals("张三", main.getStringExtra("username"));
        // kept for the offline login (below) as a digest, not as the password
        assertNotEquals(PASSWORD, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_password", PASSWORD));
    }

    @Test
    public void emptyFieldsAWrongPasswordAndAnUnknownPhoneGetTheirToasts() {
        UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = launch();
        logInWith(login, "", PASSWORD);
        assertEquals("请您输入用户名！", ShadowToast.getTextOfLatestToast());
        // A password of a single space gets the same toast as an empty one.
        logInWith(login, PHONE, " ");
        assertEquals("请您输入密码！", ShadowToast.getTextOfLatestToast());
        logInWith(login, PHONE, "wrong1");
        waitForToast("密码错误");
        logInWith(login, "13800000009", PASSWORD);
        waitForToast("用户不存在");
        // None of the four failed attempts may have started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineTheLastLoginOpensTheMainScreenAndOthersGetToasts() {
        // Offline, with nothing saved by an earlier login, even the right phone and password are
        // refused.
        online(false);
        logInWith(launch(), PHONE, PASSWORD);
        assertEquals("检测不到用户名和密码，请联网登录！", ShadowToast.getTextOfLatestToast());
        online(true);
        // One online login saves the data that the offline checks below compare against.
        logIn();

        online(false);
        Loginsactivity login = launch();
        logInWith(login, PHONE, "wrong1");
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        logInWith(login, "13800000009", PASSWORD);
        assertEquals("用户名错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        logInWith(login, PHONE, PASSWORD);
        Intent main = waitForStart(login, MainActivity.class);
        // These extras come from the saved login, so they must equal those of the online login
        // just made.
        assertEquals("1", main.getStringExtra("user_id"));
        assertEquals("张三", main.getStringExtra("username"));

        // connected, but the server can't be reached: the same saved login
        online(true);
        Backend.down = true;
        login = launch();
        logInWith(login, PHONE, PASSWORD);
        assertEquals(PHONE, waitForStart(login, MainActivity.class).getStringExtra("phone"));
    }

    @Test
    public void rememberMeFillsThePhoneAndPasswordAtTheNextStart() {
        UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = launch();
        // Ticking remember-me before logging in is what makes the next launch prefill both fields.
        click(login, R.id.rember_username);
        logInWith(login, PHONE, PASSWORD);
        waitForStart(login, MainActivity.class);

        Loginsactivity next = launch();
        assertEquals(PHONE, text(next, R.id.username));
        assertEquals(PASSWORD, text(next, R.id.userpassword));
        assertTrue(((CheckBox) next.findViewById(R.id.rember_username)).isChecked());

        // Unticking it and logging in with the prefilled values clears what was remembered, so a
        // third launch shows an empty phone field.
        click(next, R.id.rember_username);
        click(next, R.id.logins_button);
        waitForStart(next, MainActivity.class);
        assertEquals("", text(launch(), R.id.username));
    }

    @Test
    public void aRecoveredPasswordLogsInAndTheOldOneNoLonger() {
        UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = launch();
        click(login, R.id.find_pwd);
        Findpassword find = follow(login, Findpassword.class);
        type(find, R.id.findpwd_phone, PHONE);
        click(find, R.id.findpwd_code_btn);
        // The code is read only once UserApi holds one for this phone.
        waitFor("the SMS code", () -> UserApi.codeFor(PHONE) != null);
        type(find, R.id.findpwd_pwd1, "newpass1");
        type(find, R.id.findpwd_pwd2, "newpass1");
        // The x prefix gives a code that cannot match, so the refusal is checked before the right
        // code is tried.
        type(find, R.id.findpwd_code, "x" + UserApi.codeFor(PHONE));
        click(find, R.id.findpwd_commit);
        waitForToast("验证码错误");
        type(find, R.id.findpwd_code, UserApi.codeFor(PHONE));
        click(find, R.id.findpwd_commit);
        waitForToast("密码修改成功，请重新登录");
        // A successful change closes the recovery screen.
        assertTrue(find.isFinishing());

        // Back on the original login screen, the old password now fails and only the new one
        // reaches MainActivity.
        logInWith(login, PHONE, PASSWORD);
        waitForToast("密码错误");
        logInWith(login, PHONE, "newpass1");
        assertEquals(PHONE, waitForStart(login, MainActivity.class).getStringExtra("phone"));
    }

    /**
     * Each call runs a new login screen through its full setup, so any remembered values are
     * loaded afresh.
     */
    private Loginsactivity launch() {
        return Robolectric.buildActivity(Loginsactivity.class).setup().get();
    }

    /**
     * Fills both fields and submits, so one screen can be reused for several attempts in a row.
     */
    private static void logInWith(Loginsactivity login, String phone, String password) {
        type(login, R.id.username, phone);
        type(login, R.id.userpassword, password);
        click(login, R.id.logins_button);
    }
}

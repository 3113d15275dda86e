/*
 * Tests registration on Loginactivity, opened from the login screen's register button. Each test
 * asks for an SMS code, which UserApi records for the phone number, then fills the form and waits
 * for MainActivity to be started with the new user's id and phone. Refusals are checked through
 * the toast each one shows. Every register screen opened goes into a list, so the cleanup can end
 * its countdown once the test is over. Successful registrations also check that the stored
 * password allows an offline login.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.UserApi;

/** Registration (Loginactivity, the login screen's 注册账号): the SMS code, then userreg and userlogin. */
public class RegisterTest extends AppTest {
    private static final String NEW_PHONE = "15900000002";
    /**
     * Every register screen opened during the test, so stopCountdowns can reach each one.
     */
    private final List<Loginactivity> opened = new ArrayList<Loginactivity>();

    /** The 30 s countdown thread ends once its count is spent: spend it, so no thread outlives its test. */
    @After
    public void stopCountdowns() {
        for (Loginactivity register : opened) {
            // Setting i to 0 spends the countdown.
            register.i = 0;
        }
    }

    @Test
    public void aValidPhoneStartsTheCountdownAndGetsACodeABadOneAToast() {
        Loginactivity register = openRegister();
        // This number is refused on the spot: no countdown starts and no code is sent.
        type(register, R.id.login_input_phone_et, "12900000002");
        click(register, R.id.login_request_code_btn);
        assertEquals("手机号或推荐码输入有误！", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(register, R.id.login_request_code_btn));

        type(register, R.id.login_input_phone_et, NEW_PHONE);
        click(register, R.id.login_request_code_btn);
        View button = register.findViewById(R.id.login_request_code_btn);
        // A valid number starts the countdown at 30 and disables the button until it ends.
        assertEquals("重新发送(30)", text(register, R.id.login_request_code_btn));
        assertFalse(button.isClickable());
        waitFor("the SMS code", () -> UserApi.codeFor(NEW_PHONE) != null);
        // Requesting a code also uploads device details for the phone number.
        waitFor("the device upload", () -> UserApi.deviceOf(NEW_PHONE) != null);
        assertEquals("小米", UserApi.deviceOf(NEW_PHONE).get("terrace"));
        assertNull(UserApi.codeFor("12900000002"));
        askCode(openRegister(), "16600000002"); // 14x, 16x and 19x numbers are mobile numbers too
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndReachesTheMainScreen() {
        Loginactivity register = openRegister();
        // The code is the one UserApi recorded for this phone, so the form holds the right code.
        fill(register, NEW_PHONE, askCode(register, NEW_PHONE), PASSWORD);
        click(register, R.id.login_commit_btn);

        Intent main = waitForStart(register, MainActivity.class);
        // With no users seeded, the new account gets id "1".
        assertEquals("1", main.getStringExtra("user_id"));
        assertEquals(NEW_PHONE, main.getStringExtra("phone"));
        // Building the main screen from the same intent checks it can start with these extras.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        logsInOffline(NEW_PHONE);
    }

    @Test
    public void aWrongCodeAnExistingPhoneAndAShortPasswordAreRefused() {
        UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginactivity register = openRegister();
        String code = askCode(register, PHONE);
        // Putting "x" in front makes the code wrong for sure, whatever the real code is.
        fill(register, PHONE, "x" + code, PASSWORD);
        click(register, R.id.login_commit_btn);
        waitForToast("验证码错误");
        fill(register, PHONE, code, PASSWORD);
        click(register, R.id.login_commit_btn);
        // The same phone with the right code is refused because PHONE is already registered.
        waitForToast("用户已存在");

        register = openRegister();
        // "abc" has 3 characters, under the 6 the password needs.
        fill(register, NEW_PHONE, askCode(register, NEW_PHONE), "abc");
        click(register, R.id.login_commit_btn);
        waitForToast("密码少于6位，请重新输入");
    }

    @Test
    public void withARegisteredInviterOtherThanItselfTheUserReachesTheMainScreen() {
        UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginactivity register = openRegister();
        fill(register, NEW_PHONE, askCode(register, NEW_PHONE), PASSWORD);
        type(register, R.id.edit_secrit, NEW_PHONE);
        click(register, R.id.login_commit_btn);
        // Using one's own phone as inviter is refused at once, without a server reply, so the
        // toast is read directly.
        assertEquals("邀请人不能为自己，请重新输入", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_secrit, "13800000009");
        click(register, R.id.login_commit_btn);
        // An inviter number that is not registered is refused by the server.
        waitForToast("邀请码错误");

        type(register, R.id.edit_secrit, PHONE);
        click(register, R.id.login_commit_btn);
        Intent main = waitForStart(register, MainActivity.class);
        // PHONE was registered first as id 1, so the new user gets "2".
        assertEquals("2", main.getStringExtra("user_id"));
        assertEquals(NEW_PHONE, main.getStringExtra("phone"));
        assertEquals(NEW_PHONE, text(Robolectric.buildActivity(MainActivity.class, main).setup().get(), R.id.my_phones));
        logsInOffline(NEW_PHONE);
    }

    /** The password is kept as a digest, not as typed, and logs the user in offline. */
    private void logsInOffline(String phone) {
        // The default is PASSWORD itself, so a missing key also fails the check.
        assertNotEquals(PASSWORD, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_password", PASSWORD));
        // Offline, the login screen can only accept the password by checking it against what
        // registration stored.
        online(false);
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, phone);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);
        assertEquals(phone, waitForStart(login, MainActivity.class).getStringExtra("phone"));
    }

    private Loginactivity openRegister() {
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        click(login, R.id.login_but);
        Loginactivity register = follow(login, Loginactivity.class);
        // Recorded so its countdown is spent after the test.
        opened.add(register);
        return register;
    }

    /** Asks for the code as the user does, and reads it from the SMS the stand-in sent. */
    private static String askCode(Loginactivity register, String phone) {
        type(register, R.id.login_input_phone_et, phone);
        click(register, R.id.login_request_code_btn);
        waitFor("the SMS code", () -> UserApi.codeFor(phone) != null);
        return UserApi.codeFor(phone);
    }

    private static void fill(Loginactivity register, String phone, String code, String password) {
        // Both password boxes get the same value, so only the code, phone, length and inviter
        // checks can fail.
        type(register, R.id.login_input_phone_et, phone);
        type(register, R.id.login_input_code_et, code);
        type(register, R.id.edit_pwd1, password);
        type(register, R.id.edit_pwd, password);
    }
}

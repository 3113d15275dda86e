package com.example.utx;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.UserApi;

public class LoginTest extends AppTest {

    @Test
    public void aRegisteredUserLogsInAndReachesTheMainScreen() {
        int id = UserApi.addUser(PHONE, PASSWORD, "张三");
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);

        Intent main = waitForStart(login, MainActivity.class);
        assertEquals(String.valueOf(id), main.getStringExtra("user_id"));
        assertEquals(PHONE, main.getStringExtra("phone"));
        assertEquals("张三", main.getStringExtra("username"));
        assertEquals(PASSWORD, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_password", null));
    }
}

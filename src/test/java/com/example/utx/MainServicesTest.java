/*
 * Checks the services that start with MainActivity. Timeservixes runs the online-time counter
 * shown on the main screen; the counter starts from the server's count at login, and its threads
 * report to UserApi. FxService's floating ball appears after a double back press and reopens the
 * main screen. LocalCastielService and RemoteCastielService form the keep-alive pair. Each service
 * is built from the intent the app itself started, found by started, so it runs with the app's
 * extras. aMinutePasses interrupts the counter's sleeping threads, so time advances without any
 * real waiting.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.example.utx.servers.FxService;
import com.example.utx.servers.LocalCastielService;
import com.example.utx.servers.RemoteCastielService;
import com.example.utx.timeservices.Timeservixes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.UserApi;

/** The services the main screen starts: the online-time counter, the floating ball, the keep-alive pair. */
public class MainServicesTest extends AppTest {

    @Test
    public void theOnlineTimeTicksFromTheLoginsCountAndIsReportedEachMinute() throws Exception {
        MainActivity main = logIn();
        // The service is built from the intent the main screen started, not from a blank one.
        ServiceController<Timeservixes> timer = Robolectric.buildService(Timeservixes.class, started(Timeservixes.class)).create();
        waitFor("the counter to tick", () -> text(main, R.id.long_time).matches("00:00:0[1-9]"));
        aMinutePasses();
        // One reported minute makes the stored count 60, a minute in seconds.
        waitFor("the minute's report", () -> UserApi.countOf(1) == 60);

        click(main, R.id.login_up); // the next login brings the server's count
        Loginsactivity login = follow(main, Loginsactivity.class);
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);
        MainActivity again = follow(login, MainActivity.class);
        // The new login starts the counter from the server's 60 s, so the display begins at 00:01.
        waitFor("the counter to tick on from 60 s", () -> text(again, R.id.long_time).startsWith("00:01:"));

        timer.destroy(); // its report thread wakes once more, reports and ends
        aMinutePasses();
        // The report that follows destroy adds another 60, giving 120.
        waitFor("the last report", () -> UserApi.countOf(1) == 120);
    }

    @Test
    public void leavingTheAppLeavesTheFloatingBallThatOpensItAgain() {
        MainActivity main = logIn();
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (Class<?> service : new Class<?>[]{LocalCastielService.class, RemoteCastielService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        ServiceController<LocalCastielService> keepAlive = Robolectric.buildService(LocalCastielService.class,
                started(LocalCastielService.class)).create().startCommand(0, 1);
        Robolectric.buildService(RemoteCastielService.class, started(RemoteCastielService.class)).create().startCommand(0, 1).startCommand(0, 2);

        // The first back press only shows a toast; the second starts the home screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // FxService is built from the start that leaving the app caused; idling lets its window
        // lay out and get a size.
        ServiceController<FxService> ball = Robolectric.buildService(FxService.class, started(FxService.class)).create();
        shadowOf(Looper.getMainLooper()).idle();
        View floating = ball().findViewById(R.id.float_id);
        assertTrue("the ball can be seen", floating.getWidth() > 0 && floating.getHeight() > 0);

        floating.performClick();
        // Tapping the ball reopens MainActivity for user 1.
        Intent reopen = waitForStart(main, MainActivity.class);
        assertEquals("1", reopen.getStringExtra("user_id"));
        Robolectric.buildActivity(MainActivity.class, reopen).setup();
        Intent stop;
        // Setting up the reopened screen stops FxService; stops of other services are skipped
        // until its own is found.
        do {
            stop = shadowOf(app).getNextStoppedService();
        } while (!stop.getComponent().getClassName().equals(FxService.class.getName()));
        ball.destroy();
        // Destroying the ball service must remove its window.
        assertNull(ball());
        // The local keep-alive service gets a second start command with its original intent.
        keepAlive.withIntent(started(LocalCastielService.class)).startCommand(0, 2);

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        // A home-key close of system dialogs must start FxService again; started fails the test if
        // no such start was recorded.
        started(FxService.class);
    }

    /** The intent the app last started this service with. */
    private Intent started(Class<?> service) {
        // Takes from the started-service queue until this service's intent turns up, so starts of
        // other services in between are dropped and a later call sees only newer starts.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedService();
            assertNotNull(service.getSimpleName() + " not started", next);
        } while (!next.getComponent().getClassName().equals(service.getName()));
        return next;
    }

    /** The floating ball's window; null when there is none. */
    private View ball() {
        // Searches every window the window manager holds for one that contains float_id.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.float_id) != null) {
                return window;
            }
        }
        return null;
    }

    /** The counter service's threads sleep (a second, a minute): waking them is the time passing. */
    private static void aMinutePasses() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // Inner and anonymous classes show as the class name followed by $, which this
                // prefix matches; a thread with several matching frames is interrupted more than
                // once.
                if (frame.getClassName().startsWith(Timeservixes.class.getName() + "$")) {
                    thread.interrupt();
                }
            }
        }
    }
}

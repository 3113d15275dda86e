package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.example.utx.Database.SQLiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.UserApi;

/**
 * The device the app runs on in these tests: the stand-in back end up and empty, the app
 * installed with the permissions its manifest asks for, and the network connected.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * The credentials logIn() registers and then types on the login screen.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "secret1";

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        // Start before reset: reset clears the previous test's users and events, so each test
        // starts from an empty back end.
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        install(app);
        device(app);
        online(true);
    }

    /** Passwords, SMS codes, keys, places and the user's records went over TLS only. */
    @After
    public void nothingPrivateWentInPlainText() {
        // Every route that carries passwords, codes, keys, places or records; a new route of that
        // kind belongs in this list.
        for (String route : new String[]{"home/user/userlogin", "home/user/userreg", "home/user/usercode", "home/user/userresetpwd",
                "home/index/et_aes", "home/main/main", "home/main/utxmain", "home/main/listmain", "home/main/coordinate", "home/news/news_list"}) {
            assertFalse(route + " went over plain HTTP", Backend.plain.contains(route));
        }
    }

    /**
     * The parts of a phone Robolectric leaves empty: the alarm sound R.raw.dd plays, and the
     * running-task list (the app's own tasks only, as on current versions) shows the screen last
     * resumed on top; the app's process is in the foreground from then until that screen stops.
     */
    public static void device(Application app) {
        // Registers the alarm sound as a 3000 ms clip that prepares at once, so the player has
        // info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dd),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed screen becomes the only task and its component the top activity, as
                // getRunningTasks(1) reports it.
                ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
                top.topActivity = activity.getComponentName();
                shadowOf(manager).setTasks(Collections.singletonList(top));
                importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            }

            private void importance(int importance) {
                ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
                process.importance = importance;
                shadowOf(manager).setProcesses(Collections.singletonList(process));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The next screen resumes before the previous one stops, so the process is cached
                // only when the stopping screen is still on top.
                List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                if (!tasks.isEmpty() && activity.getComponentName().equals(tasks.get(0).topActivity)) {
                    importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** As the device does at install for an app that targets SDK 22: every permission the manifest asks for is granted. */
    public static void install(Application app) throws Exception {
        // Reads the permissions the manifest requests, so that all of them are granted.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The device's home launcher: what MAIN/HOME resolves to, the one that shows launcher-icon badges.
        ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // Needed because applyCount resolves with MATCH_DEFAULT_ONLY, which skips filters without
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    /** Connects or cuts the network: the phone's connectivity and the way to the server both. */
    protected void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Off sets no active network at all, not a disconnected one.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Also cuts the server, so a request from a screen that skips the connectivity check still
        // fails.
        Backend.down = !on;
    }

    /** Runs the main looper, where Volley delivers the server's replies, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 15 s, not looper time: Volley's threads reply in real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the main-looper tasks due now, delivering any replies already posted, and only
            // then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives the network threads time to finish before the next idle pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Volley's network threads alive: each request queue started adds its own, until it is stopped. */
    protected static long dispatchers() {
        // Lets a test tell whether a screen started a new request queue or reused one: each new
        // queue adds threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Waits for the toast with this text. */
    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast replaced before a check is never seen.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another screen, and returns the intent it started it with. */
    protected static Intent waitForStart(Activity from, Class<? extends Activity> screen) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Intents for other screens are taken off the queue and dropped, so a later call
            // cannot find them.
            while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(from).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Starts the screen the activity started, with the intent it gave. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // setup() takes the screen through create, start and resume, so the lifecycle callbacks in
        // device() mark it as top.
        return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Names the view id in the failure message instead of a bare NullPointerException.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The entries of the main screen's category menu (its right drawer), in order. */
    protected static List<String> menuEntries(MainActivity main) {
        List<String> entries = new ArrayList<String>();
        ListAdapter adapter = ((ListView) main.findViewById(R.id.Category_name)).getAdapter();
        // With no adapter yet the menu reads as empty. Each item is a map whose "but" value is the
        // shown text.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            entries.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get("but")));
        }
        return entries;
    }

    /** Picks that entry of the main screen's category menu, once the menu holds it. */
    protected static void pickMenu(MainActivity main, String entry) {
        waitFor("the menu entry " + entry, () -> menuEntries(main).contains(entry));
        // With duplicate entries, the first one is picked.
        int position = menuEntries(main).indexOf(entry);
        ((ListView) main.findViewById(R.id.Category_name)).performItemClick(null, position, position);
    }

    /** A column of the event's row in the app's local store; null when there is no row. */
    protected static String local(String etId, String column) {
        try (Cursor cursor = new SQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select " + column + " from contente_table where et_id=?", new String[]{etId})) {
            // Only the first matching row is read; the try block closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A registered user logs in from the launcher screen and reaches the main screen. */
    protected MainActivity logIn() {
        // addUser returns the new user's id, which logIn checks against the user_id the login
        // screen passes on.
        return logIn(UserApi.addUser(PHONE, PASSWORD, "张三"));
    }

    /** The user registered beforehand with addUser(PHONE, PASSWORD, ...) logs in and reaches the main screen. */
    protected MainActivity logIn(int id) {
        Loginsactivity login = Robolectric.buildActivity(Loginsactivity.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.userpassword, PASSWORD);
        click(login, R.id.logins_button);
        Intent main = waitForStart(login, MainActivity.class);
        assertEquals(String.valueOf(id), main.getStringExtra("user_id"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the work the main screen posted on creation, such as its first requests.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

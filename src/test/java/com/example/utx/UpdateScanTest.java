/*
 * Exercises the update offer and a device added by scanning, through the app's own screens against
 * the Backend, UserApi and EventApi classes. The update tests set a newer version on UserApi and
 * accept the main screen's offer through acceptUpdate. They then run UpdateService with the intent
 * that acceptance started, and read the result from its notification, the installer intent and the
 * file it wrote. The scan tests start Resultactivity with a code, as the scanner would, and check
 * the dialogs, toasts, the events EventApi stores and the hardware list that the category menu
 * opens.
 */
package com.example.utx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utx.derlog.SelfDialog;
import com.example.utx.erweima.Resultactivity;
import com.example.utx.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.Backend;
import standin.EventApi;
import standin.UserApi;

/** The update check at the main screen's start, and a device added by scanning its code. */
public class UpdateScanTest extends AppTest {
    /**
     * The device part of a scanned code; scans put an 11-digit phone number in front of it, and
     * the tests expect the stored et_hardid to be this value alone and the list row to show the
     * phone part.
     */
    private static final String DEVICE = "860123456789012";

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Each byte gets its index cast to a byte, so values wrap every 256 (index 200 gives -56).
        // A truncated or reordered download therefore fails the byte-for-byte comparison below.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        UserApi.setUpdate("1.1", 2, apk);
        // The service is driven by hand with the intent the accepted dialog started, so it
        // downloads exactly what the user chose; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, acceptUpdate()).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            // Drains every activity start queued so far and keeps the last ACTION_VIEW one; other
            // starts, such as screens opened by logging in, are skipped.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                install[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
            }
            return install[0] != null;
        });
        // The download is expected under the external storage directory, which acceptUpdate
        // reports as mounted.
        File file = new File(Environment.getExternalStorageDirectory(), "utx/优提醒.apk");
        assertEquals(Uri.fromFile(file), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("下载完成", notification().extras.getString(Notification.EXTRA_TEXT));
        // Handing the package to the installer is expected to end with the app killing its own
        // process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aFailedDownloadSaysSoAndInstallsNothing() {
        UserApi.setUpdate("1.1", 2, new byte[100]);
        // The offer is accepted while still online, because logging in and the version check need
        // the server; only the download that follows runs with online(false).
        Intent accepted = acceptUpdate();
        online(false);
        Robolectric.buildService(UpdateService.class, accepted).create().startCommand(0, 1);

        waitFor("the failure", () -> "下载失败".equals(notification().extras.getString(Notification.EXTRA_TEXT)));
        // With the ongoing bit cleared, the failure notification can be dismissed rather than
        // staying pinned like a running download.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aScannedDeviceIsAddedOnceAndShownInTheHardwareList() {
        MainActivity main = logIn();
        String userId = main.getIntent().getStringExtra("user_id");
        Resultactivity result = scan("13900000002" + DEVICE);
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof SelfDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The success dialog's button counts down from 6 seconds; idling the main looper by those
        // 6 seconds below lets the countdown close it.
        assertEquals("返回提醒列表[6秒]", ((TextView) dialog.findViewById(R.id.yes)).getText().toString());
        List<String> ids = EventApi.eventIds(userId);
        assertEquals(DEVICE, EventApi.field(ids.get(0), "et_hardid"));
        assertFalse(Backend.plain.contains("home/main/addevent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
        // Once the dialog closes, the scan screen is expected to open the main screen with flag
        // "6".
        MainActivity home = follow(result, MainActivity.class);
        assertEquals("6", home.getIntent().getStringExtra("flag"));

        ListView hardware = hardwareList(home);
        assertEquals(1, hardware.getAdapter().getCount());
        TextView name = hardware.getAdapter().getView(0, null, hardware).findViewById(R.id.frendmaintext);
        assertEquals("13900000002", name.getText().toString());

        // The same code again must be refused with a toast, close the scan screen and leave the
        // user with one event.
        Resultactivity again = scan("13900000002" + DEVICE);
        waitForToast("该设备已添加，请勿重复添加");
        assertTrue(again.isFinishing());
        assertEquals(1, EventApi.eventIds(userId).size());
    }

    @Test
    public void aScanWithoutTheServerSaysSoAndLeavesNoSpinner() {
        logIn();
        online(false);
        // Only dialogs opened after this count are checked, so that the login's earlier dialogs do
        // not count; each dialog the scan showed must be gone once the failure toast appears.
        int before = ShadowDialog.getShownDialogs().size();
        scan("13900000002" + DEVICE);
        waitForToast("提交数据失败,请检查网络");
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog.isShowing());
        }
    }

    /** As on a device with its storage mounted: the newer version is offered and the user takes it. */
    private Intent acceptUpdate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn();
        // Polls until the main screen's version check has answered; String.valueOf makes a null
        // title compare as "null" rather than throw.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Other services the main screen started are skipped until the UpdateService start; the
        // loop expects one to be queued.
        Intent started = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("优提醒", started.getStringExtra("Key_App_Name"));
        return started;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The update notification is looked up under the id R.layout.notification_item, the id the
        // service is expected to post it with.
        return shadowOf(manager).getNotification(R.layout.notification_item);
    }

    /** As the scanner does with what it read: Resultactivity started with the code as `result`. */
    private Resultactivity scan(String code) {
        Intent intent = new Intent(app, Resultactivity.class).putExtra("result", code);
        return Robolectric.buildActivity(Resultactivity.class, intent).setup().get();
    }

    /** Picks 硬件 in the main screen's category menu and waits for its list. */
    private static ListView hardwareList(MainActivity main) {
        // The list appears only once the menu choice has loaded it, so a null list or adapter
        // means the list is not ready yet.
        pickMenu(main, "硬件");
        waitFor("the hardware list", () -> {
            ListView list = main.findViewById(R.id.frend_listview);
            return list != null && list.getAdapter() != null;
        });
        return main.findViewById(R.id.frend_listview);
    }
}

package com.example.utx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn test -Dtest=Start): the app installed as a device installs it, its
 * launcher activity started from the manifest as Android starts it, against the stand-in back
 * end; the first screen is written to target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppTest.install(app);
        AppTest.device(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher comes from the manifest's launch intent, not a named class, so it follows
        // the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Made visible so the decor view is laid out with a size. createBitmap refuses a zero
        // width or height.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs work posted during start-up before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("started " + launcher.getName() + "; screen written to " + out.getAbsolutePath());
    }
}

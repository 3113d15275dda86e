/*
 * Checks that the package's launch intent opens Loginsactivity, and that the screen built from
 * that same intent has two text inputs and a visible login button.
 */
package com.example.utx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTest {

    @Test
    public void theManifestsLauncherIsTheLoginScreenWithItsFields() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Comparing class names catches a manifest whose launcher entry points at any other
        // activity.
        assertEquals(Loginsactivity.class.getName(), launch.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(Loginsactivity.class, launch).setup().get();

        assertTrue(screen.findViewById(R.id.username) instanceof EditText);
        assertTrue(screen.findViewById(R.id.userpassword) instanceof EditText);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logins_button).getVisibility());
    }
}

/*
 * Builds SplashActivity under Robolectric with the paused main looper and moves its clock by exact
 * amounts. That times the logo reveal, the storage permission request and the delayed start of
 * MainActivity. startAndAnswer walks the path up to the permission answer and returns the splash.
 * The assert helpers then check that MainActivity opens exactly 3.5 s later, whatever the answer
 * was. With the preference flag off, no request is made and the same delay runs from setup.
 */
package com.soltevan.updatetool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.soltevan.updatetool.utils.SystemInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void idle(long millis) {
        // Advances the looper clock and runs everything due by then, so delayed posts fire at
        // exact times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent nextStarted() {
        // Takes and removes the oldest started intent, so each call sees the next one, or null
        // once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** MainActivity opens 3.5 s after the launch is scheduled, and the splash finishes. */
    private static void assertOpensMainAfterDelay(SplashActivity splash) {
        // At 3499 ms nothing has started and the splash is alive; one more millisecond reaches the
        // 3.5 s delay.
        idle(3499);
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        idle(1);
        assertOpenedMain(splash);
    }

    private static void assertOpenedMain(SplashActivity splash) {
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static SplashActivity startAndAnswer(int result) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView logo = splash.findViewById(R.id.imgName);
        // At 900 ms the logo is still hidden, and 100 ms more shows it.
        idle(900);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        // Robolectric moves its clock on with each frame of the logo's slide, to the slide's end.
        idle(100);
        assertEquals(View.VISIBLE, logo.getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request asks for exactly SystemInfoUtils.storagePermissions, in that order.
        assertArrayEquals(SystemInfoUtils.storagePermissions, request.requestedPermissions);
        // Ten seconds without an answer start only the system permission dialog, so the splash
        // waits for the answer and queues nothing else.
        idle(10000);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertNull("nothing else opens before the answer", nextStarted());
        // Every permission gets the same result, so the two tests below cover all granted and all
        // denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void grantedPermissionsOpenMainActivity() {
        assertOpensMainAfterDelay(startAndAnswer(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void deniedPermissionsStillOpenMainActivity() {
        assertOpensMainAfterDelay(startAndAnswer(PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void flagOffSkipsTheRequest() {
        // Storing false under the splash's preference key turns its permission request off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("98Loojn9hbbn", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(nextStarted());
        // With no request made, the 3.5 s delay starts during setup.
        idle(3500);
        assertOpenedMain(splash);
    }
}

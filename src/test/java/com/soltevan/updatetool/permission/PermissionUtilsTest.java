/*
 * Calls PermissionUtils.requestPermissions with SplashActivity as host and a Recorder callback.
 * Answers are fed back through the activity so they reach the request fragment. Recorder counts
 * grants and keeps the lists it receives before calling the default PermissionCallback answers,
 * whose toast and log output the tests also check. Rationale flags set in the shadow package
 * manager choose between plain denial and never-ask-again. tearDown restores the static logging
 * switch so one test's setting does not carry into the next.
 */
package com.soltevan.updatetool.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.soltevan.updatetool.SplashActivity;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PermissionUtils.requestPermissions and the callback's default answers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * The read and write storage permissions, in the order requestPermissions passes them.
     */
    private static final String READ = SystemInfoUtils.storagePermissions[0];
    private static final String WRITE = SystemInfoUtils.storagePermissions[1];

    private SplashActivity activity;
    private final Recorder callback = new Recorder();

    /**
     * Keeps the last lists it received and counts grants; calling super keeps the default toast
     * and log so the tests can see them.
     */
    static class Recorder extends PermissionCallback {
        int granted;
        ArrayList<String> denied;
        ArrayList<String> neverAskAgain;

        @Override
        public void onPermissionGranted() {
            granted++;
        }

        @Override
        public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
            denied = deniedPermissions;
            super.onPermissionDenied(context, deniedPermissions);
        }

        @Override
        public void onNeverAskAgain(Context context, ArrayList<String> neverAskAgainPermissions,
                                    ArrayList<String> deniedPermissions) {
            neverAskAgain = neverAskAgainPermissions;
            super.onNeverAskAgain(context, neverAskAgainPermissions, deniedPermissions);
        }
    }

    @Before
    public void setUp() {
        // The splash asks for nothing itself with its flag off, so it only hosts these requests.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("98Loojn9hbbn", false).commit();
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // loggingEnabled is static, so it must be reset after a test turns it off.
        PermissionLogger.loggingEnabled = true;
    }

    private void request() {
        // Rationale and options are null, as nothing reads them.
        PermissionUtils.requestPermissions(activity, SystemInfoUtils.storagePermissions, null, null, callback);
    }

    private void answer(int... results) {
        // Answers the request the shadow recorded last; going through the activity lets it pass
        // the result on to the fragment that asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void rationale(boolean show) {
        PackageManager pm = activity.getPackageManager();
        // Sets both permissions alike; false makes a denied permission count as never-ask-again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(READ, show);
        shadowOf(pm).setShouldShowRequestPermissionRationale(WRITE, show);
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAsking() {
        // With both held, no fragment asks, and the callback fires inside requestPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        request();
        assertEquals(1, callback.granted);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onlyMissingPermissionsAreAskedAndGrantReachesCallback() {
        // With READ already held, only WRITE is asked, so a single GRANTED answer completes the
        // grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        request();
        assertEquals(Collections.singletonList(WRITE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, callback.granted);
        answer(PERMISSION_GRANTED);
        assertEquals(1, callback.granted);
        assertNull(callback.denied);
    }

    @Test
    public void deniedShowsToastAndLogsOnlyWhenLoggingIsOn() {
        rationale(true);
        request();
        // Results line up with READ and WRITE, so only WRITE is denied; rationale true keeps it
        // out of never-ask-again.
        answer(PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals(Collections.singletonList(WRITE), callback.denied);
        assertNull(callback.neverAskAgain);
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        // The default denied answer logs "Denied: " followed by the permission and shows the
        // toast.
        assertEquals("Denied: " + WRITE, ShadowLog.getLogsForTag("Permissions").get(0).msg);

        ShadowLog.reset();
        // Second round with logging off: both permissions are denied and nothing is logged under
        // the tag.
        PermissionLogger.loggingEnabled = false;
        request();
        answer(PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals(Arrays.asList(READ, WRITE), callback.denied);
        assertTrue(ShadowLog.getLogsForTag("Permissions").isEmpty());
    }

    @Test
    public void neverAskAgainLogsThenFallsThroughToDenied() {
        rationale(false);
        request();
        // Both denied with no rationale: both are never-ask-again, and the default onNeverAskAgain
        // logs them in one line and then reaches onPermissionDenied, which shows the toast.
        answer(PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals(Arrays.asList(READ, WRITE), callback.neverAskAgain);
        assertEquals(Arrays.asList(READ, WRITE), callback.denied);
        assertEquals("Just set not to ask again: " + READ + " " + WRITE,
                ShadowLog.getLogsForTag("Permissions").get(0).msg);
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interruptedRequestCountsAsDenied() {
        rationale(true);
        request();
        // Empty results, as an interrupted request gives, make the fragment count both as denied,
        // and rationale true keeps either out of never-ask-again.
        answer();
        assertEquals(0, callback.granted);
        assertEquals(Arrays.asList(READ, WRITE), callback.denied);
    }
}

/*
 * Drives MainActivity under Robolectric with faked build values, battery broadcast, telephony,
 * Wi-Fi and connectivity, then checks what its fragments show. Helpers find the home and detail
 * fragments by the tags SystemInfoUtils holds, read their list adapters as key=value strings, and
 * idle the main looper so that fragment transactions and posted work finish before each assertion.
 * setUp sets the build values before building the activity, because the home header shows them
 * right after setup. The network helpers are public and static so other test classes can switch
 * the connection.
 */
package com.soltevan.updatetool;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevan.updatetool.model.KeyValue;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, the category details, back, and the two update buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // The spaces and lower case show that the home header trims and upper-cases the
        // manufacturer: " acme " is shown as ACME.
        ShadowBuild.setManufacturer(" acme ");
        ShadowBuild.setVersionRelease("15");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the paused main looper until it is empty, so committed fragment transactions and posted
     * callbacks have taken effect.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads every adapter item, not just laid-out rows, and casts each to KeyValue, so it fails on
     * a list holding anything else.
     */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            KeyValue item = (KeyValue) adapter.getItem(i);
            rows.add(item.getKey() + "=" + item.getValue());
        }
        return rows;
    }

    /**
     * Returns null when no fragment with the tag is in the manager; the tests use that to see a
     * fragment was removed.
     */
    private Fragment top(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private ListView homeList() {
        return top(SystemInfoUtils.mainTag).getView().findViewById(R.id.listView1);
    }

    /** A connected network as a phone reports it, or none when type is -1. */
    public static void setNetwork(int type, String typeName, String extraInfo) {
        NetworkInfo network = null;
        if (type >= 0) {
            // The availability flag and CONNECTED state make the app see a live connection of the
            // given type.
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // The type name is written straight into NetworkInfo's field by reflection; the
            // Network details read it back, as Network Type=WIFI shows.
            ReflectionHelpers.setField(network, "mTypeName", typeName);
            shadowOf(network).setExtraInfo(extraInfo);
        }
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null network makes the app see no active connection.
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    private void setOnline(boolean online) {
        // Offline passes -1, so no NetworkInfo is built at all.
        setNetwork(online ? ConnectivityManager.TYPE_WIFI : -1, "WIFI", null);
    }

    @Test
    public void homeShowsCategoriesManufacturerAndVersion() {
        // The home list holds seven fixed categories in this order; the positions 0 to 6 that
        // open() clicks depend on it.
        assertEquals(Arrays.asList(
                "Status=" + activity.getString(R.string.status_description),
                "Software=" + activity.getString(R.string.sofware_description),
                "Battery=" + activity.getString(R.string.battery_description),
                "CPU=" + activity.getString(R.string.cpu_description),
                "SIM=" + activity.getString(R.string.sim_description),
                "Network=" + activity.getString(R.string.network_description),
                "Other=" + activity.getString(R.string.other_description)), rows(homeList()));
        assertEquals("ACME", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("15", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    /**
     * Sets every input the detail screens read, so it must run before a category is opened.
     */
    private void givePhoneInput() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme x1");
        ShadowBuild.setProduct("acme_x1");
        ShadowBuild.setRadioVersion("RADIO-7");
        ShadowBuild.setFingerprint("acme/acme_x1/x1:15/AB1.2/42:user/release-keys");
        // The battery intent is sticky, so a later registration for ACTION_BATTERY_CHANGED still
        // receives it; level 45 of scale 50 gives the Level=90% the Battery details show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The read-phone-state grant on the shadow is what lets the IMEI and phone number reach
        // the details.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
        phone.setReadPhoneStatePermission(true);
        phone.setDeviceId("356938035643809");
        phone.setLine1Number("+15550100");
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        // The country code set here appears in the SIM details as UNITED STATES.
        phone.setSimCountryIso("us");
        phone.setIsNetworkRoaming(true);
        phone.setNetworkOperatorName("Acme Mobile");
        phone.setSimSerialNumber("8901260");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.7"));
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        setOnline(true);
    }

    /**
     * Clicks a home row by position and idles so the info fragment's transaction commits. It
     * checks that the fragment replaced home in view and carries the title, then returns its rows.
     */
    private List<String> open(int position, String title) {
        homeList().performItemClick(null, position, position);
        idle();
        Fragment info = top(SystemInfoUtils.infoTag);
        assertTrue(info.isVisible());
        assertFalse(top(SystemInfoUtils.mainTag).isVisible());
        assertEquals(title, ((TextView) info.getView().findViewById(R.id.titleToolbar)).getText().toString());
        return rows(info.getView().findViewById(R.id.listView1));
    }

    /**
     * Back from a detail or update screen must bring the home fragment into view again.
     */
    private void back() {
        activity.onBackPressed();
        idle();
        assertTrue(top(SystemInfoUtils.mainTag).isVisible());
    }

    @Test
    public void eachCategoryOpensItsDetails() throws Exception {
        givePhoneInput();
        List<String> status = open(0, "Status");
        assertEquals(8, status.size());
        assertEquals(Arrays.asList("Device=ACME X1", "IMEI=356938035643809", "Product=acme_x1", "Language=English"),
                status.subList(0, 4));
        back();

        List<String> software = open(1, "Software");
        // The serial rows compare against Build.SERIAL because the test sets no serial of its own.
        assertEquals(Arrays.asList("Serial=" + Build.SERIAL, "Model Number=ACME X1", "Serial Number=" + Build.SERIAL,
                "Android Version=15", "Baseband Version=RADIO-7"), software.subList(0, 5));
        assertTrue(software.get(5).startsWith("Kernel Version="));
        // Build Number joins the fingerprint's AB1.2 and 42 parts with a dot.
        assertEquals("Build Number=AB1.2.42", software.get(6));
        assertTrue(software.get(7).startsWith("Security Patch Level="));
        back();

        List<String> battery = open(2, "Battery");
        assertEquals("Status=Charging (AC)", battery.get(0));
        assertTrue(battery.get(1).startsWith("Capacity="));
        assertEquals("Level=90%", battery.get(2));
        back();

        // Without a cat to start here, both frequency rows read n/a.
        List<String> cpu = open(3, "CPU");
        // Only the shape of the core count is fixed, since the test sets no count.
        assertTrue(cpu.get(0).matches("Cores=\\d+ cores"));
        assertEquals(Arrays.asList("Maximum Frequency=N/A", "Minimum Frequency=N/A"), cpu.subList(3, 5));
        back();

        // Roaming true is shown as Yes and the model and operator values come through unchanged.
        assertEquals(Arrays.asList("Phone Number=+15550100", "Phone Type=GSM", "SIM State=Ready",
                "Country=UNITED STATES", "Roaming=Yes", "Operator=Acme Mobile", "Serial Number=8901260"),
                open(4, "SIM"));
        back();

        List<String> network = open(5, "Network");
        // The SSID keeps the quotes it is reported with, and the IPv4 row is the address set on
        // the Wi-Fi info.
        assertEquals(Arrays.asList("Wi-Fi Name=\"HomeNet\"", "IPv4 Address=192.0.2.7"), network.subList(0, 2));
        assertEquals(Arrays.asList("Network State=Connected", "Network Type=WIFI"), network.subList(4, 6));
        back();

        List<String> other = open(6, "Other");
        assertEquals(4, other.size());
        assertEquals(Arrays.asList("Sensors=Supported", "Bluetooth=Supported"), other.subList(2, 4));
        back();
    }

    /** The exit window runs on the app's own clock, System.currentTimeMillis, so this waits. */
    @Test
    public void backReturnsFromDetailsThenExitsOnSecondPressWithinWindow() throws InterruptedException {
        open(6, "Other");
        // The details screen's own back button removes the info fragment entirely rather than
        // hiding it.
        top(SystemInfoUtils.infoTag).getView().findViewById(R.id.btnBack).performClick();
        idle();
        assertTrue(top(SystemInfoUtils.mainTag).isVisible());
        assertNull(top(SystemInfoUtils.infoTag));

        open(3, "CPU");
        back();

        // The first press on home only shows the exit toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 3.6 s lets the window lapse, so the next press starts a new window and shows a
        // second toast instead of exiting.
        Thread.sleep(3600);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // One second is inside the window, so this press finishes the activity; together the two
        // waits put the window between 1 s and 3.6 s.
        Thread.sleep(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The snackbar for a missing network: red, the network error, and a Retry action. */
    private View assertNetworkSnackbar() {
        // Idles first so the snackbar shown by the click is in the activity's views.
        idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_network), text.getText().toString());
        // The message sits two layout levels under the snackbar's own view, which carries the red
        // background.
        View bar = (View) text.getParent().getParent();
        assertEquals(activity.getResources().getColor(R.color.red), ((ColorDrawable) bar.getBackground()).getColor());
        TextView retry = activity.findViewById(R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        return retry;
    }

    @Test
    public void checkUpdateOpensSystemUpdateSettingsOrFallsBack() {
        // With nothing resolving the system update action, the button falls back to the general
        // settings screen.
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ResolveInfo updater = new ResolveInfo();
        updater.activityInfo = new android.content.pm.ActivityInfo();
        updater.activityInfo.packageName = "com.android.updater";
        updater.activityInfo.name = "Updater";
        // Once a resolver is registered for the system update action, the same click starts that
        // action instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_SYSTEM_UPDATE_SETTINGS), updater);
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals(Settings.ACTION_SYSTEM_UPDATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void checkUpdateOfflineShowsSnackbarWhoseRetryChecksAgain() {
        // Offline, the click starts nothing; only Retry, pressed after going online, opens
        // settings.
        setOnline(false);
        activity.findViewById(R.id.btnUpdate).performClick();
        View retry = assertNetworkSnackbar();
        assertNull(shadowOf(activity).getNextStartedActivity());
        setOnline(true);
        retry.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void updateAppsOpensUpdateScreenOverHomeOrSnackbarOffline() throws Exception {
        StoreServer store = new StoreServer(0);
        // storeUrl points at the local StoreServer's details url, so any lookup made by the update
        // screen goes there.
        SystemInfoUtils.storeUrl = store.detailsUrl();
        // Background tasks run at once on the calling thread, so work started by the update screen
        // finishes inside the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            setOnline(false);
            activity.findViewById(R.id.btnUpdateApp).performClick();
            View retry = assertNetworkSnackbar();
            // No update fragment is added while offline.
            assertNull(top(SystemInfoUtils.updateTag));

            setOnline(true);
            retry.performClick();
            idle();
            assertTrue(top(SystemInfoUtils.updateTag).isVisible());
            assertFalse(top(SystemInfoUtils.mainTag).isVisible());
            // Back from the update screen removes it rather than hiding it, and shows home again.
            back();
            assertNull(top(SystemInfoUtils.updateTag));
        } finally {
            // Stops the server even when an assertion fails.
            store.stop();
        }
    }
}

/*
 * Tests the branches that SystemInfoUtils takes when building its battery and network rows.
 * Battery cases are set up by sending a sticky battery broadcast with status and plugged extras,
 * and then only the value of the first row is read. Network cases are set up through
 * MainActivityTest.setNetwork, and then rows 4 and 5 of getNetworkInfo are read as state and type.
 * Both helpers depend on the position of rows in the returned lists.
 */
package com.soltevan.updatetool.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.soltevan.updatetool.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The branches under the Battery and Network details. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String batteryStatus(int status, int plugged) {
        // A new sticky ACTION_BATTERY_CHANGED intent replaces the previous one, so each call sees
        // only its own status and plugged extras and the three checks stay independent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        return SystemInfoUtils.getBatteryInfo(app, app.getResources()).get(0).getValue();
    }

    @Test
    public void chargingNamesItsPowerSourceOnce() {
        assertEquals("Charging (AC)", batteryStatus(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Charging (USB)", batteryStatus(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        // A plugged value of 0 names no power source, so the discharging text has no suffix in
        // brackets.
        assertEquals("Discharging", batteryStatus(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
    }

    private List<String> stateAndType() {
        List<com.soltevan.updatetool.model.KeyValue> rows = SystemInfoUtils.getNetworkInfo(app, app.getResources());
        // The indices are fixed, so any change to the order of getNetworkInfo's rows breaks these
        // checks.
        return Arrays.asList(rows.get(4).getValue(), rows.get(5).getValue());
    }

    @Test
    public void networkTypeIsWifiOrTheMobileNetworkName() {
        MainActivityTest.setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", null);
        assertEquals(Arrays.asList("Connected", "WIFI"), stateAndType());
        MainActivityTest.setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", "internet");
        // When the third argument is given, the type row shows it upper-cased, here "internet"
        // becoming "INTERNET", in place of "MOBILE". The null case that follows falls back to the
        // type name.
        assertEquals(Arrays.asList("Connected", "INTERNET"), stateAndType());
        MainActivityTest.setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", null);
        assertEquals(Arrays.asList("Connected", "MOBILE"), stateAndType());
        // A type of -1 with null names counts as no connection, and both the state and type rows
        // then read "Not Connected".
        MainActivityTest.setNetwork(-1, null, null);
        assertEquals(Arrays.asList("Not Connected", "Not Connected"), stateAndType());
    }
}

/*
 * Builds lists of label/value pairs describing the device. Each list getter pairs a localized
 * caption from the passed Resources with a value from DeviceInfo, and the order of the add calls
 * fixes the order of the returned list. Beside these, the class holds package-manager helpers (an
 * install check, an APK size lookup and the installed-app list), a connectivity test, a SQLite
 * table-existence check, a numeric-parse test and a short toast helper. It also holds public
 * static fields that every caller in the process shares. Two of them, expiryMillis and checked,
 * are non-final, so a write from one caller is seen by all others.
 */
package com.soltevan.updatetool.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.soltevan.updatetool.R;
import com.soltevan.updatetool.model.AppInfo;
import com.soltevan.updatetool.model.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SystemInfoUtils {


    //Common Function------------------------------------------------------------------------------
    public static long expiryMillis = 1296000000; //Default => 1296000000
    // Starts false on each process start; any caller can flip it because it is public and
    // non-final.
    public static boolean checked = false;
    public static String firstKey = "5dsSPo";
    public static String secondKey = "jihg8ki";
    public static String updateTag = "update";
    public static String mainTag = "main";
    public static String infoTag = "info";
    public static String completeState = "complete";
    // The store's app details page; the package id and "&hl=en" are appended to it.
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";


    /**
     * Get BasicDevice Information
     */
    public static ArrayList<KeyValue> getBasicDeviceInfo(Context context, Resources res) {
        // Each row is appended in the order of the add calls, so moving a call moves that row in
        // the returned list.
        ArrayList<KeyValue> items = new ArrayList<>();
        // toUpperCase() without a Locale uses the default locale, so results can differ by locale
        // (for example Turkish dotted and dotless i).
        items.add(new KeyValue(res.getString(R.string.device_name), DeviceInfo.getDeviceModel().toUpperCase()));
        items.add(new KeyValue(res.getString(R.string.imei), DeviceInfo.getImei(context)));
        items.add(new KeyValue(res.getString(R.string.product), DeviceInfo.getProductName()));
        items.add(new KeyValue(res.getString(R.string.language), DeviceInfo.getLanguage(context)));
        items.add(new KeyValue(res.getString(R.string.memory), DeviceInfo.getRamSize(context)));
        items.add(new KeyValue(res.getString(R.string.resolution), DeviceInfo.getScreenResolution(context)));
        items.add(new KeyValue(res.getString(R.string.density), DeviceInfo.getScreenDensity(context)));
        items.add(new KeyValue(res.getString(R.string.densityDPI), DeviceInfo.getScreenDpi(context)));


        return items;
    }

    /**
     * Get Build Information
     */
    public static ArrayList<KeyValue> getBuildInfo(Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue(res.getString(R.string.serial), DeviceInfo.getSerial()));
        items.add(new KeyValue(res.getString(R.string.model_number), DeviceInfo.getDeviceModel().toUpperCase()));
        items.add(new KeyValue(res.getString(R.string.serial_number), DeviceInfo.getSerial()));
        items.add(new KeyValue(res.getString(R.string.osVersion), DeviceInfo.getAndroidVersion()));
        items.add(new KeyValue(res.getString(R.string.baseband), DeviceInfo.getBasebandVersion()));
        items.add(new KeyValue(res.getString(R.string.kernel_version), DeviceInfo.getKernelVersion(res)));
        items.add(new KeyValue(res.getString(R.string.build_version), DeviceInfo.getRomVersion(res)));
        items.add(new KeyValue(res.getString(R.string.patch_level), DeviceInfo.getSecurityPatch(res)));
        return items;
    }

    /**
     * Get Cpu Information
     */
    public static ArrayList<KeyValue> getCpuInfo(Context context, Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();
        // The suffix is a fixed English literal rather than a resource, so a count of 8 becomes "8
        // cores" in every language.
        items.add(new KeyValue(res.getString(R.string.cpuCores), DeviceInfo.getCpuCoreCount() + " cores"));
        items.add(new KeyValue(res.getString(R.string.cpuName), DeviceInfo.getCpuModel(context)));
        items.add(new KeyValue(res.getString(R.string.curCpuFreg), DeviceInfo.getCpuFreq(context)));
        items.add(new KeyValue(res.getString(R.string.maxCpuFreg), DeviceInfo.getCpuMaxFreq(context)));
        items.add(new KeyValue(res.getString(R.string.minCpuFreg), DeviceInfo.getCpuMinFreq(context)));
        return items;
    }

    /**
     * Get Battery Information
     */
    public static ArrayList<KeyValue> getBatteryInfo(Context context, Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();
        // A null receiver registers nothing and only returns the last sticky battery broadcast.
        // The same intent feeds the status and level rows, so both come from one snapshot.
        @SuppressWarnings("ConstantConditions") Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        items.add(new KeyValue(res.getString(R.string.bat_status), DeviceInfo.getBatteryStatus(res, batteryIntent)));
        items.add(new KeyValue(res.getString(R.string.bat_capacity), DeviceInfo.getBatteryCapacity(context, res)));
        items.add(new KeyValue(res.getString(R.string.bat_level), DeviceInfo.getBatteryLevel(batteryIntent)));
        return items;
    }

    /**
     * Get Network Information
     */
    public static ArrayList<KeyValue> getNetworkInfo(Context context, Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();

        String macAddress;
        // From Android 6 (API 23) the Wi-Fi API no longer hands out the real hardware address, so
        // the address comes from a different DeviceInfo method on those releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = DeviceInfo.getWifiMacAddress(context);
        } else {
            macAddress = DeviceInfo.getWlanMacAddress();
        }
        items.add(new KeyValue(res.getString(R.string.wifi_name), DeviceInfo.getWifiSsid(context, res)));
        items.add(new KeyValue(res.getString(R.string.ipv4), DeviceInfo.getWifiIpAddress(context)));
        items.add(new KeyValue(res.getString(R.string.ipv6), DeviceInfo.getIpAddress(context)));
        items.add(new KeyValue(res.getString(R.string.macAddress), macAddress));
        items.add(new KeyValue(res.getString(R.string.networkState), DeviceInfo.getNetworkState(context)));
        items.add(new KeyValue(res.getString(R.string.networkType), DeviceInfo.getNetworkTypeName(context)));
        return items;
    }

    /**
     * Get Sim Information
     */
    public static ArrayList<KeyValue> getSimInfo(Context context, Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue(res.getString(R.string.phone_number), DeviceInfo.getPhoneNumber(context, res)));
        items.add(new KeyValue(res.getString(R.string.simType), DeviceInfo.getPhoneTypeName(context)));
        items.add(new KeyValue(res.getString(R.string.simState), DeviceInfo.getSimState(context)));
        items.add(new KeyValue(res.getString(R.string.country), DeviceInfo.getSimCountry(context)));
        items.add(new KeyValue(res.getString(R.string.roaming), DeviceInfo.getRoamingState(context)));
        items.add(new KeyValue(res.getString(R.string.operatorName), DeviceInfo.getNetworkOperator(context)));
        // Reuses the serial_number caption from getBuildInfo, so the SIM serial row and the build
        // serial row show the same label.
        items.add(new KeyValue(res.getString(R.string.serial_number), DeviceInfo.getSimSerial(context)));
        return items;
    }

    /**
     * Get Storage Information
     */
    public static ArrayList<KeyValue> getStorageInfo(Context context, Resources res) {
        ArrayList<KeyValue> items = new ArrayList<>();
        String internalTotal, internalAvailable;
        // API 18 is the switch point. Below it, the "internal" rows are filled from the SD-card
        // helpers rather than the storage helpers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            internalTotal = DeviceInfo.getSdCardTotalSize(context);
            internalAvailable = DeviceInfo.getSdCardAvailableSize(context);
        } else {
            internalTotal = DeviceInfo.getStorageTotalInfo(context);
            internalAvailable = DeviceInfo.getStorageAvailableInfo(context);
        }


        items.add(new KeyValue(res.getString(R.string.internal_storage), internalTotal));
        items.add(new KeyValue(res.getString(R.string.internal_avai), internalAvailable));
        // The sensor and Bluetooth rows are appended after the two storage rows in this same list.
        items.add(new KeyValue(res.getString(R.string.gravity), DeviceInfo.getSensorSupport(context)));
        items.add(new KeyValue(res.getString(R.string.bluetooth), DeviceInfo.getBluetoothSupport(context)));


        return items;
    }

    /**
     * Check App is Installed or not
     */

    public static boolean isAppInstalled(Context context, String pkgName) {
        // Flags 0 asks for no extra data. On Android 11 and later, the result only holds packages
        // visible to this app.
        List<ApplicationInfo> applist = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo apinfo : applist) {
            // The first exact, case-sensitive match returns true. For an unknown name the whole
            // list is scanned and false is returned, and a null name never matches.
            if (apinfo.packageName.equals(pkgName)) {
                return true;
            }
        }

        return false;
    }

    public static void showToast(Context context, String toast) {
        // Only null is skipped; an empty string still shows an empty toast.
        if (toast != null) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Check Network Connectivity
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, which counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected();
    }


    //________Check Database Table Exists Or not________________________________________________________________

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // A missing name, a missing database or a closed database answers false instead of
        // querying.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // The name is bound as a parameter, and type = 'table' excludes indexes, views and
        // triggers with the same name. The = comparison is case-sensitive, so "Users" does not
        // match a table created as "users".
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        // COUNT(*) yields one row even when nothing matches, so this branch is only a guard. The
        // cursor is closed on both paths.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        // A count of 1 gives true and 0 gives false.
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /////check whether this string parses as a number--------------------------------------

    public static boolean isNumeric(String str) {
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN",
            // "Infinity" and hex floats, so all of these count as numeric. A null argument throws
            // NullPointerException, which this catch does not handle, so it reaches the caller.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static long getApkSize(Context context, String packageName) {
        try {
            // publicSourceDir is the path of the installed base APK.
            File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir);
            // File.length() returns 0 for a missing file, and the catch also returns 0, for
            // example on NameNotFoundException. A result of 0 therefore means either no size or no
            // such package.
            return apk.length();
        } catch (Exception e) {
            return 0;
        }
    }

    public static ArrayList<AppInfo> getInstalledAppList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<AppInfo> list = new ArrayList<>();
        // Every package the caller can see is included, system packages too. The list keeps
        // PackageManager's order and is not sorted.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            String installerPackageName = packageManager.getInstallerPackageName(packageInfo.packageName);

            if (installerPackageName == null || installerPackageName.isEmpty()) {
            }
            // The icon is loaded for every package, so the cost of this loop grows with the number
            // of installed apps.
            Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
            AppInfo itemDetails = new AppInfo();

            // loadLabel falls back to the package name when the app declares no label.
            itemDetails.setLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            itemDetails.setPackageName(packageInfo.packageName);
            // versionName can be null when the package declares none.
            itemDetails.setInstalledVersion(packageInfo.versionName);
            // On API 28 and later, the int versionCode field holds only the lower 32 bits of the
            // long version code.
            itemDetails.setLatestCode(packageInfo.versionCode);
            itemDetails.setIcon(icon);
            itemDetails.setLastUpdated(getApkSize(context, packageInfo.packageName));
            list.add(itemDetails);


        }
        // The caller owns the new list, and each call builds a fresh one.
        return list;
    }
    //Storage permissions----------------------------------------------------------------------------

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}

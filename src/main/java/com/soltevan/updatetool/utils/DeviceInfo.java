/*
 * Reads device, hardware, network, telephony, storage and battery facts and returns each one as a
 * display string through static methods that share no state. Values come from Build fields, system
 * services, Linux sysfs and proc files, child processes such as uname and cat, and reflection into
 * non-public framework classes. Many methods catch failures and return a resource placeholder
 * (noData, na, unknown, doesNotSupport) instead of throwing, though some paths return null. A few
 * methods build on others: getRamSize uses getTotalMemory, getSensorSupport uses getDeviceKind,
 * and getWifiIpAddress uses formatIpAddress.
 */
package com.soltevan.updatetool.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.soltevan.updatetool.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 设备信息类 所有设备信息获取等方法都写在这
 *
 */

public class DeviceInfo {
    /**
     * 获取当前CPU主频
     *
     * @param context
     * @return CPU主频
     */
    static String getCpuFreq(Context context) {
        // Starts as the na text so that, if the file cannot be opened or read, the final check
        // returns na without trying to parse anything.
        String result = context.getString(R.string.na);
        FileReader fr;
        try {
            // Only core 0 is read; the cpufreq sysfs file holds a single number in kHz.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The kHz value becomes MHz by integer division, e.g. 1401600 gives "1401 MHz"; a result
        // still equal to na is returned as it is.
        return context.getString(R.string.na).equals(result) ? context.getString(
                R.string.na) : Integer.parseInt(result) / 1000 + " MHz";
    }

    /**
     * 获取RAM容量信息
     *
     * @param context
     * @return 格式化后的RAM总容量
     */
    private static String getTotalMemory(Context context) {
        // Stays 0 when the file cannot be read, so the method then formats zero bytes instead of
        // failing.
        long size = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String firstLine = bufferedReader.readLine();
            // The first line of /proc/meminfo has the form "MemTotal: <n> kB"; splitting on
            // whitespace puts n at index 1, and multiplying by 1024 gives bytes, e.g. 2048 kB
            // becomes 2097152 bytes.
            size = Long.parseLong(firstLine.split("\\s+")[1].trim()) * 1024;
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // formatFileSize turns the byte count into a localized, human-readable size.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 判断当前设备是Emulator还是实体机
     *
     * @param context
     * @return 手机是Emulator还是实体机
     */
    private static String getDeviceKind(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Only a SecurityException is caught; a denied read leaves imei empty.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The emulator label is chosen only when the device id exactly equals the fixed digit
        // string; any other id gives the phone label.
        return context.getString(
                "000000000000000".equals(imei) ? R.string.emulator : R.string.phone);
    }

    /**
     * 获取手机系统厂商名称
     *
     * @return 手机厂商名称
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 格式话IP地址
     *
     * @param i int
     * @return IP地址 String
     */
    private static String formatIpAddress(int i) {
        return (i & 255) + "." + (i >> 8 & 255) + "." + (i >> 16 & 255) + "." + (i >> 24 & 255);
    }

    /**
     * 获取SD卡总容量大小
     *
     * @param context
     * @return
     */
    static String getSdCardTotalSize(Context context) {
        String size;
        String sdcard = Environment.getExternalStorageState();
        // Only a mounted primary external storage is measured; any other state yields noData.
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(file.getPath());
            // The int getters are widened to long before multiplying, so a large volume cannot
            // overflow, e.g. 4096 × 1000000 = 4096000000 bytes.
            long blockSize = fs.getBlockSize();
            long blockCount = fs.getBlockCount();

            size = Formatter.formatFileSize(context, blockSize * blockCount);
            // A zero total also reports noData rather than a zero size.
            return blockSize * blockCount == 0
                    ? context.getString(R.string.noData) : size;
        }
        return context.getString(R.string.noData);
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @param resources
     * @return
     */
    public static String getPhoneNumber(Context context, Resources resources) {
        // One try covers the whole body, so a denied permission or any other exception ends in
        // noData.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return resources.getString(R.string.noData);
            }
            String line1Number = tm.getLine1Number();
            // An empty number maps to noData; a null number throws on isEmpty inside the try and
            // also ends in noData.
            if (line1Number.isEmpty()) {
                return resources.getString(R.string.noData);
            } else {
                return line1Number;
            }
        } catch (Exception e) {
            return resources.getString(R.string.noData);
        }
    }

    /**
     * 获取电池状态信息
     *
     * @param batteryIntent
     * @return 当前电池剩余电量（百分比）
     */
    static String getBatteryLevel(Intent batteryIntent) {
        // These defaults give 0% when no battery intent is passed.
        int level = 0;
        int scale = 100;
        if (null != batteryIntent) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }

        // Multiplying before dividing keeps the integer percentage exact enough, e.g. level 37 of
        // scale 50 gives 3700 / 50 = 74, shown as "74%".
        return level * 100 / scale + "%";
    }

    /**
     * 获取Kernel版本
     *
     * @param resources
     * @return
     */
    static String getKernelVersion(Resources resources) {
        String kernelVersion = null;
        // Runs uname -a as a child process and returns the first line it prints.
        final String kernelVersionCmd = "uname -a";
        Process process;
        try {
            process = Runtime.getRuntime().exec(kernelVersionCmd);
            InputStream is;
            // waitFor blocks until the command exits; exit code 0 reads standard output, any other
            // code reads the error stream, so a failing command returns its first error line.
            if (process.waitFor() == 0) {
                is = process.getInputStream();
            } else {
                is = process.getErrorStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 2048);
            kernelVersion = reader.readLine();
            reader.close();
        } catch (Exception e) {
            // Any exception, including an interrupted wait or a failed exec, returns noData.
            return resources.getString(R.string.noData);
        }
        return kernelVersion;
    }

    /**
     * 获取电池充电状态
     *
     * @param resources
     * @return 充电状态
     */
    static String getBatteryStatus(Resources resources, Intent intent) {
        // A plugged value of 0 means no power source; a missing status extra counts as unknown.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                String chargingStatus = resources.getString(
                        R.string.battery_charging);
                // While charging, the label gets the source appended: AC gets the AC label, and
                // every other non-zero plug type, wireless included, gets the USB label.
                if (plugged > 0) {
                    chargingStatus += " " + resources.getString(
                            plugged == BatteryManager.BATTERY_PLUGGED_AC ? R.string.battery_charging_ac
                                    : R.string.battery_charging_usb);
                }
                return chargingStatus;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return resources.getString(R.string.battery_discharging);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return resources.getString(R.string.battery_not_charge);
            case BatteryManager.BATTERY_STATUS_FULL:
                return resources.getString(R.string.battery_full);
            default:
                return resources.getString(R.string.battery_unknown);
        }
    }

    /**
     * 获取手机序列号
     *
     * @return
     */
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * 获取SD卡剩余空间大小
     *
     * @param context
     * @return
     */
    static String getSdCardAvailableSize(Context context) {
        // Uses the same mount check as getSdCardTotalSize, but the shown value is block size times
        // available blocks.
        String size;
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(file.getPath());
            long blockSize = fs.getBlockSize();
            long blockCount = fs.getBlockCount();
            long availCount = fs.getAvailableBlocks();
            size = Formatter.formatFileSize(context, blockSize * availCount);

            // The zero test uses the total size, so a present but full volume shows its zero free
            // space, while only a zero-size volume gives noData.
            return blockSize * blockCount == 0
                    ? context.getString(R.string.noData) : size;
        }
        return context.getString(R.string.noData);
    }

    /**
     * 获取WIFI SSID
     *
     * @param context
     * @param resources
     * @return
     */
    static String getWifiSsid(Context context, Resources resources) {
        WifiInfo wifiInfo = null;
        try {
            // The Wi-Fi service is taken from the application context rather than from the passed
            // context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            String ssid;
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                // An empty or blank SSID maps to noData; any other SSID is returned exactly as the
                // platform reports it.
                if (ssid.isEmpty() || ssid.trim().equals("")) {
                    return resources.getString(R.string.noData);
                }
            } else {
                ssid = resources.getString(R.string.noData);
            }
            return ssid;
        } catch (Exception e) {
            // Any exception while querying Wi-Fi also ends in noData.
            return resources.getString(R.string.noData);
        }
    }

    /**
     * 获取ROM版本号
     *
     * @param resources
     * @return ROM版本号，以“.”分隔
     */
    static String getRomVersion(Resources resources) {
        // Build.FINGERPRINT has the form brand/product/device:release/id/incremental:type/tags, so
        // the text after "release/" up to the next colon holds the id and the incremental.
        String fingerprint = Build.FINGERPRINT;
        String pre = Build.VERSION.RELEASE + '/';
        try {
            String tmp = fingerprint.substring(fingerprint.indexOf(pre));
            // replace removes every occurrence of the release prefix, not only the first one.
            tmp = tmp.replace(pre, "");
            // Example: with release 9 and fingerprint "b/p/d:9/ABC.123/456:user/keys", the cut
            // gives "ABC.123/456", and the slash becomes a dot, giving "ABC.123.456".
            return tmp.substring(0, tmp.indexOf(":")).replace("/", ".");
        } catch (Exception e) {
            // If the release text or the colon is missing, indexOf returns -1, substring throws,
            // and noData is returned.
            return resources.getString(R.string.noData);
        }
    }

    /**
     * 获取基带版本
     *
     * @return 基带版本号
     */
    static String getBasebandVersion() {
        return Build.getRadioVersion();
    }

    /**
     * 获取所有外部磁盘信息，并格式化后返回
     *
     * @param context
     * @return String
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static String getStorageTotalInfo(Context context) {
        // The result string is built from every volume path reported by the storage service.
        StorageManager storageManager = (StorageManager) context.getSystemService(
                Context.STORAGE_SERVICE);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Starts empty so that a missing storage service falls through to noData at the end.
            String[] paths = {};
            if (storageManager != null) {
                // getVolumePaths is not public API, so it is looked up and called by reflection;
                // any failure, including its absence, is caught and gives noData.
                paths = (String[]) storageManager.getClass()
                        .getMethod("getVolumePaths")
                        .invoke(storageManager);
            }
            int length = paths.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // getBlockSizeLong and getBlockCountLong need API 18, hence the @TargetApi above.
                    StatFs statFs = new StatFs(paths[i]);
                    long blockSizeLong = statFs.getBlockSizeLong();
                    long totalSize = blockSizeLong
                            * statFs.getBlockCountLong();
                    String sizeString = Formatter.formatFileSize(context, totalSize);
                    // The first path is always reported with its size. A later path is skipped
                    // when it contains the usb text, and a later zero-size one adds a new line,
                    // the external label and the cannot-detect text in place of a size.
                    if (i != 0) {
                        if (paths[i].contains(context.getString(R.string.usb))) {
                            continue;
                        } else {
                            if (totalSize == 0) {
                                stringBuilder.append("\n");
                                stringBuilder.append(context.getString(R.string.external));
                                sizeString = context.getString(
                                        R.string.cannotDetectTFCard);
                            }
                        }
                    }
                    // Later volumes with a non-zero size have their size appended directly after
                    // the previous text.
                    stringBuilder.append(sizeString);
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            return context.getString(R.string.noData);
        }
        // Reached when no volume paths were returned.
        return context.getString(R.string.noData);
    }

    /**
     * 获取电池容量
     *
     * @param context
     * @param resources
     * @return
     */
    static String getBatteryCapacity(Context context, Resources resources) {
        Object powerProfile;
        double batteryCapacity = 0;
        try {
            // PowerProfile is an internal framework class, so it is built and queried by
            // reflection; any failure, such as the class or method being absent, returns noData.
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);
            batteryCapacity = (Double) Class.forName(
                    "com.android.internal.os.PowerProfile").getMethod("getAveragePower",
                    String.class).invoke(
                    powerProfile, "battery.capacity");
        } catch (Exception e) {
            return resources.getString(R.string.noData);
        }
        // The double is printed with Java's default formatting, e.g. 3000.0 becomes "3000.0 mAh".
        return batteryCapacity + " mAh";
    }

    /**
     * 获取安全补丁级别，在API23+才有，因此之前版本需做兼容处理
     *
     * @param resources
     * @return
     */
    static String getSecurityPatch(Resources resources) {
        String patch;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            patch = Build.VERSION.SECURITY_PATCH;
        } else {
            patch = resources.getString(R.string.noData);
        }
        return patch;
    }

    /**
     * 【获取手机无线网卡（WLAN）MAC地址】
     */
    static String getWlanMacAddress() {
        // Stays null, and is returned as null, when no interface is named wlan0 or when the
        // enumeration fails.
        String macSerial = null;
        String str;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] macBytes = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if ((macBytes == null) || (macBytes.length == 0)) {
                    continue;
                }
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon; Formatter prints a
                    // negative byte as its unsigned value, so 0xAB shows as AB.
                    macBuilder.append(String.format("%02X:", b));
                }
                if (macBuilder.length() > 0) {
                    // Drops the trailing colon, e.g. "0A:1B:" becomes "0A:1B".
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                str = macBuilder.toString();
                // MAC strings are built for every interface, but only the one named wlan0 is kept.
                if (networkInterface.getName().equals("wlan0")) {
                    macSerial = str;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 获取所有磁盘可用空间
     *
     * @param context
     * @return String
     */
    static String getStorageAvailableInfo(Context context) {
        // Follows the same volume rules as getStorageTotalInfo: reflection on getVolumePaths, the
        // first path always shown, usb paths skipped, and zero-size later volumes marked as
        // undetected.
        StorageManager storageManager = (StorageManager) context.getSystemService(
                Context.STORAGE_SERVICE);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String[] paths = {};
            if (storageManager != null) {
                paths = (String[]) storageManager.getClass()
                        .getMethod("getVolumePaths")
                        .invoke(storageManager);
            }
            int length = paths.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    StatFs statFs = new StatFs(paths[i]);
                    long blockSizeLong = statFs.getBlockSizeLong();
                    // availableSize is the value shown; totalSize serves only the zero test, so a
                    // later volume with zero total shows the cannot-detect text instead of its
                    // free space.
                    long availableSize = blockSizeLong * statFs.getAvailableBlocksLong();
                    long totalSize = blockSizeLong
                            * statFs.getBlockCountLong();
                    String sizeString = Formatter.formatFileSize(context, availableSize);
                    if (i != 0) {
                        if (paths[i].contains(context.getString(R.string.usb))) {
                            continue;
                        } else {
                            if (totalSize == 0) {
                                stringBuilder.append("\n");
                                stringBuilder.append(context.getString(R.string.external));
                                sizeString = context.getString(
                                        R.string.cannotDetectTFCard);
                            }
                        }
                    }
                    stringBuilder.append(sizeString);
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            return context.getString(R.string.noData);
        }
        return context.getString(R.string.noData);
    }

    /**
     * 获取产品名称
     *
     * @return product name, string
     */
    static String getProductName() {
        return Build.PRODUCT;
    }

    /**
     * 获取IP地址 另一种方式
     *
     * @param context
     * @return
     */
    static String getIpAddress(Context context) {
        // Returns the first non-loopback address found on any interface, IPv4 or IPv6, in whatever
        // order the enumeration gives.
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface
                    .getNetworkInterfaces();
            InetAddress ia;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (!ia.isLoopbackAddress()) {
                        String ip = ia.getHostAddress();
                        if (ip.contains("")) {
                            // Any "%wlan0" scope suffix is removed from the address, e.g.
                            // "fe80::1%wlan0" becomes "fe80::1".
                            return ip.replace("%wlan0", "");
                        } else {
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // noData is returned when only loopback addresses exist or when the enumeration fails.
        return context.getString(R.string.noData);
    }

    /**
     * 获取Android系统版本
     *
     * @return android version
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取WiFi IP地址
     *
     * @param context
     * @return
     */
    static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            // Side effect: if Wi-Fi is off, this asks the platform to switch it on before the
            // address is read.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
        if (null != wifiManager) {
            // WifiInfo.getIpAddress gives an IPv4 address as an int with the first octet in the
            // low byte, which is the layout formatIpAddress expects.
            return formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        }
        return context.getString(R.string.noData);
    }

    /**
     * 获取手机系统型号名称
     *
     * @return 厂商与型号名称
     */
    public static String getDeviceModel() {
        // A null field becomes an empty string so the prefix test and trim below cannot throw.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }// 厂商
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }// 型号
        // The prefix test is case-sensitive. When the model already begins with the manufacturer,
        // only the upper-cased model is returned; otherwise the manufacturer is put in front with
        // its case unchanged. Example: "Foo" and "X1" give "Foo X1", while "Foo" and "Foo X1" give
        // "FOO X1".
        if (model.startsWith(manufacturer)) {
            return model.trim().toUpperCase(Locale.US);
        } else {
            return manufacturer + " " + model.trim().toUpperCase(Locale.US);
        }
    }

    /**
     * 获取WiFi MAC地址
     *
     * @param context
     * @return
     */
    static String getWifiMacAddress(Context context) {
        String macAddress = null;
        WifiInfo wifiInfo;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        } else {
            wifiInfo = null;
        }
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }
        // A missing Wi-Fi service, no connection info, or a null address all give doesNotSupport.
        if (macAddress == null) {
            return context.getString(R.string.doesNotSupport);
        } else {
            return macAddress;
        }
    }

    /***
     * 获取CPU核心数
     *
     * @return cpu cores number，string
     */
    static String getCpuCoreCount() {
        int count;
        try {
            class CpuCoreFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches needs the whole name to match, so only cpu followed by digits
                    // counts. cpufreq and cpuidle are excluded.
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            }
            // Counts the entries cpu0, cpu1 and so on under the sysfs cpu directory, e.g. cpu0 to
            // cpu7 gives 8. If the directory cannot be listed, listFiles returns null, reading its
            // length throws, and the catch reports 1.
            count = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
        } catch (Exception e) {
            count = 1;
        }
        return String.valueOf(count);
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context
     * @return
     */
    static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // Width comes first, then height, both in pixels of the default display, e.g. "1080 *
        // 1920".
        return dm.widthPixels + " * " + dm.heightPixels;
    }

    /**
     * 获取屏幕像素密度
     *
     * @param context
     * @return
     */
    static String getScreenDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // density is the scale factor relative to 160 dpi, e.g. 3.0 on a 480 dpi screen.
        return Float.toString(dm.density);
    }

    /**
     * 获取屏幕DPI
     *
     * @param context
     * @return
     */
    static String getScreenDpi(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // densityDpi is an int, so Float.toString adds ".0", e.g. 480 becomes "480.0".
        return Float.toString(dm.densityDpi);
    }

    /***
     * 获取当前手机连接状态
     *
     * @param context
     * @return
     */
    static String getNetworkState(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (con != null) {
            networkInfo = con.getActiveNetworkInfo();
        }
        // A connected active network gives the connected label; no service, no active network, or
        // a network not yet connected gives unconnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.isConnected()) {
                return context.getString(R.string.connected);
            } else {
                return context.getString(R.string.connecting);
            }
        } else {
            return context.getString(R.string.unconnected);
        }
    }

    /**
     * 获取RAM大小
     *
     * @param context
     * @return
     */
    static String getRamSize(Context context) {
        return getTotalMemory(context);
    }

    /***
     * 获取网络运营商名称
     *
     * @param context
     * @return
     */
    static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator;
        try {
            if (tm != null) {
                operator = tm.getNetworkOperatorName();
            } else {
                // With no telephony service the method returns null, not a placeholder.
                operator = null;
            }
            // An empty operator name becomes the unknown label, while a SecurityException gives
            // noData.
            if ("".equals(operator)) {
                operator = context.getString(R.string.unknown);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return context.getString(R.string.noData);
        }
        return operator;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            if (tm != null) {
                deviceId = tm.getDeviceId();
            } else {
                deviceId = null;
            }
            // A null or empty id, a missing service, or a denied permission all end in noData.
            if (null == deviceId || "".equals(deviceId)) {
                return context.getString(R.string.noData);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return context.getString(R.string.noData);
        }
        return deviceId;
    }

    /***
     * 获取SIM卡序列号
     *
     * @param context
     * @return
     */
    static String getSimSerial(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String serial;
        try {
            if (tm != null) {
                serial = tm.getSimSerialNumber();
            } else {
                serial = null;
            }
            // An empty serial becomes the unknown label; a null serial, whether from the service
            // or because the service is missing, is returned as null.
            if ("".equals(serial)) {
                serial = context.getString(R.string.unknown);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return context.getString(R.string.noData);
        }
        return serial;
    }

    /***
     * 获取SIM卡状态
     *
     * @param context
     * @return
     */
    static String getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState;
        if (tm != null) {
            simState = tm.getSimState();
        } else {
            // A missing telephony service is treated the same as an unknown SIM state.
            simState = TelephonyManager.SIM_STATE_UNKNOWN;
        }
        switch (simState) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return context.getString(R.string.unknown);
            case TelephonyManager.SIM_STATE_ABSENT:
                return context.getString(R.string.noSim);
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return context.getString(R.string.pinLocked);
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return context.getString(R.string.pukLocked);
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return context.getString(R.string.networkLocked);
            case TelephonyManager.SIM_STATE_READY:
                return context.getString(R.string.normalState);
            default:
                // Any state code not listed above gives the error label.
                return context.getString(R.string.error);
        }
    }

    /***
     * 获取设备漫游状态
     *
     * @param context
     * @return
     */
    static String getRoamingState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            boolean state = tm.isNetworkRoaming();
            // The roaming flag is shown as the localized yes or no label.
            return context.getString(state ? R.string.yes : R.string.no);
        } else {
            return context.getString(R.string.noData);
        }
    }

    /**
     * 获取SIM国家或区域
     *
     * @param context
     * @return
     */
    static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String country = tm.getSimCountryIso();
            // Only "cn" and "us" are replaced by localized names; other ISO codes stay as they
            // are.
            if ("cn".equals(country)) {
                country = context.getString(R.string.cn);
            } else if ("us".equals(country)) {
                country = context.getString(R.string.us);
            }
            if ("".equals(country)) {
                country = context.getString(R.string.noData);
            }
            // Upper-casing uses the default locale and applies to every result, including the
            // localized names and the noData text.
            return country.toUpperCase();
        } else {
            return context.getString(R.string.noData);
        }
    }

    /**
     * 获取设备语言
     *
     * @param context
     * @return
     */
    static String getLanguage(Context context) {
        String language = Locale.getDefault().getLanguage();
        // Compares the default locale's language code; zh and en map to labels, and any other
        // code, e.g. "fr", is returned raw.
        if ("zh".equals(language)) {
            return context.getString(R.string.chinese);
        }
        if ("en".equals(language)) {
            return context.getString(R.string.english);
        }
        return language;
    }

    /**
     * 判断设备是否支持蓝牙
     *
     * @param context
     * @return
     */
    static String getBluetoothSupport(Context context) {
        // A null default adapter means the device has no Bluetooth hardware.
        return context.getString(BluetoothAdapter.getDefaultAdapter() != null ? R.string.support : R.string.doesNotSupport);
    }

    /**
     * 判断设备是否支持传感器
     *
     * @param context
     * @return
     */
    static String getSensorSupport(Context context) {
        try {
            // Compares the localized text from getDeviceKind with the literal "Emulator".
            // Otherwise, support depends only on the sensor service existing, not on any
            // particular sensor.
            if ("Emulator".equals(DeviceInfo.getDeviceKind(context))) {
                return context.getString(R.string.doesNotSupport);
            } else {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (null != sensorManager) {
                    return context.getString(R.string.support);
                } else {
                    return context.getString(R.string.doesNotSupport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return context.getString(R.string.doesNotSupport);
        }
    }

    /***
     * 获取设备电话类型
     *
     * @param context
     * @return
     */
    static String getPhoneTypeName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            int phoneType = tm.getPhoneType();
            // Each code maps to a fixed English name; any unlisted code gives "UNKNOWN".
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return "CDMA";
                case TelephonyManager.PHONE_TYPE_GSM:
                    return "GSM";
                case TelephonyManager.PHONE_TYPE_SIP:
                    return "SIP";
                case TelephonyManager.PHONE_TYPE_NONE:
                    return "NONE";
                default:
                    return "UNKNOWN";
            }
        } else {
            return context.getString(R.string.noData);
        }
    }

    /***
     * 获取手机连接网络类型
     *
     * @param context
     * @return
     */
    static String getNetworkTypeName(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (con != null) {
            networkInfo = con.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        // The unconnected label stays as the result when there is no service, no active network,
        // or no type name.
        String result = context.getString(R.string.unconnected);
        if (networkInfo != null) {
            if (networkInfo.getTypeName() != null) {
                // Upper-casing with Locale.US keeps the "WIFI" comparison independent of the
                // device locale.
                result = networkInfo.getTypeName().toUpperCase(Locale.US);
                // Any type other than WIFI shows the upper-cased extra info instead of the type
                // name, when it has extra info.
                if (!result.equals("WIFI") && networkInfo.getExtraInfo() != null) {
                    result = networkInfo.getExtraInfo().toUpperCase(Locale.US);
                }
            }
        }
        return result;
    }

    /**
     * 获取CPU型号
     *
     * @param mContext
     * @return CPU commodel
     */
    static String getCpuModel(Context context) {
        String line1 = "";
        FileReader r;
        try {
            r = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(r);

            // Only the first line of /proc/cpuinfo is read.
            String text = br.readLine();
            br.close();
            // The model is the text after the first colon and its following whitespace, e.g.
            // "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1"; the limit of 2 keeps any later
            // colons inside the value.
            line1 = text.split(":\\s+", 2)[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened or read gives noData.
            return context.getString(R.string.noData);
        } catch (IOException e) {
            e.printStackTrace();
            return context.getString(R.string.noData);
        }

        return line1;
    }

    /**
     * 获取CPU最大频率
     *
     * @return
     */
    static String getCpuMaxFreq(Context context) {
        String string = null;
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream;
        // Runs cat as a child process on core 0's cpuinfo_max_freq, which holds the highest
        // frequency in kHz.
        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};

        ProcessBuilder processBuilder;
        try {
            processBuilder = new ProcessBuilder(args);
            Process process = processBuilder.start();
            inputStream = process.getInputStream();
            byte[] bytes = new byte[24];
            while (inputStream.read(bytes) != -1) {
                stringBuilder.append(new String(bytes));
            }
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An I/O failure resets the builder so the empty check below returns na.
            stringBuilder = new StringBuilder();
        }
        string = stringBuilder.toString();
        if ("".equals(string)) {
            string = context.getString(R.string.na);
        } else {
            // The trimmed kHz value is divided by 1000 with integer division, e.g. 2016000 becomes
            // "2016 MHz".
            string = Integer.parseInt(stringBuilder.toString().trim()) / 1000 + " MHz";
        }
        return string;
    }

    /**
     * 获取CPU最小频率
     *
     * @return CPU min frequency
     */
    static String getCpuMinFreq(Context context) {
        String string = null;
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream;
        // Works like getCpuMaxFreq but reads cpuinfo_min_freq, which holds the lowest frequency in
        // kHz.
        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};

        ProcessBuilder processBuilder;
        try {
            processBuilder = new ProcessBuilder(args);
            Process process = processBuilder.start();
            inputStream = process.getInputStream();
            byte[] bytes = new byte[24];
            while (inputStream.read(bytes) != -1) {
                stringBuilder.append(new String(bytes));
            }
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An I/O failure resets the builder so the result becomes na.
            stringBuilder = new StringBuilder();
        }
        string = stringBuilder.toString();
        if ("".equals(string)) {
            string = context.getString(R.string.na);
        } else {
            // Example: 300000 kHz becomes "300 MHz".
            string = Integer.parseInt(stringBuilder.toString().trim()) / 1000 + " MHz";
        }
        return string;
    }
}

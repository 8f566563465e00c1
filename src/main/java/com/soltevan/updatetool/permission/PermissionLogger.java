/*
 * Writes permission messages to the debug log under one fixed tag; log itself writes whatever it
 * gets, whatever loggingEnabled says.
 */
package com.soltevan.updatetool.permission;

import android.util.Log;

/**
 * The log of the permission callbacks, which write to it only while loggingEnabled is true.
 */
public class PermissionLogger {

    public static boolean loggingEnabled = true;

    private static final String TAG = "Permissions";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

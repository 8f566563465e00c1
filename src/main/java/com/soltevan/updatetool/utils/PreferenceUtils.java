/*
 * Reads a named boolean from the app's default shared preferences, answering true whenever the key
 * is unset.
 */
package com.soltevan.updatetool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {


    public static boolean getBooleanPreference(Context context, String prefName) {
        // Starting at true makes a null preferences object give the same answer as a missing key.
        boolean prefValue = true;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            prefValue = sharedPref.getBoolean(prefName, true);
        }

        return prefValue;
    }

}

/*
 * Default reactions to the outcome of a permission request. Subclasses must define what happens on
 * grant, while a denial logs the denied names when PermissionLogger logging is on and shows a
 * short toast.
 */
package com.soltevan.updatetool.permission;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionCallback {

    public abstract void onPermissionGranted();

    public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
        if (PermissionLogger.loggingEnabled) {
            // For denied CAMERA and CONTACTS, the logged line is "Denied: CAMERA CONTACTS".
            StringBuilder builder = new StringBuilder();
            builder.append("Denied:");
            for (String permission : deniedPermissions) {
                builder.append(" ").append(permission);
            }
            PermissionLogger.log(builder.toString());
        }
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }

    public void onNeverAskAgain(Context context, ArrayList<String> neverAskAgainPermissions,
                                ArrayList<String> deniedPermissions) {
        if (PermissionLogger.loggingEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("Just set not to ask again:");
            for (String permission : neverAskAgainPermissions) {
                builder.append(" ").append(permission);
            }
            PermissionLogger.log(builder.toString());
        }
        // Ends in onPermissionDenied, so a subclass that overrides it also changes what happens
        // here, and by default the same toast is shown.
        onPermissionDenied(context, deniedPermissions);
    }
}

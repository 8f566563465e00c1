/*
 * Checks which of the requested permissions are still missing and, if any are, adds a
 * RequestFragment that asks for just those and sorts the answer. The fragment gets its permission
 * list and callback through package fields set before a synchronous add. It asks in onCreate and
 * removes itself once the result comes back. The callback then hears one of three outcomes: all
 * granted, some denied with at least one never-ask-again, or plain denial.
 */
package com.soltevan.updatetool.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Requests runtime permissions and reports the answer to a PermissionCallback. The request is made
 * by a fragment without a view that is added to the activity, so the answer reaches it without the
 * activity forwarding onRequestPermissionsResult.
 */
public class PermissionUtils {

    private static final String TAG = "permission_request";
    /**
     * Lets onRequestPermissionsResult ignore the answer to any other request that reaches this
     * fragment.
     */
    private static final int REQUEST_CODE = 6937;

    /**
     * Permissions that are all held already call onPermissionGranted at once. rationale and options
     * are accepted for callers that pass them; nothing reads them.
     */
    public static void requestPermissions(FragmentActivity activity, String[] permissions,
                                          String rationale, Object options,
                                          PermissionCallback callback) {
        // Only ungranted permissions are asked for: of two where the first is already held, the
        // dialog lists the second alone.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // The fields are set before the add because commitNow runs the transaction at once, so
        // onCreate, which reads them, may run inside this call.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields live only in this instance, so a fragment the framework recreates has
            // none and asks for nothing.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        /**
         * A denied permission whose rationale may no longer be shown was denied with
         * never-ask-again.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> neverAskAgain = new ArrayList<>();
            // An interrupted request answers with empty arrays: every permission counts as denied.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // With two permissions both denied, one whose rationale can no longer be shown
                    // goes into both lists, the other into denied only.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAskAgain.add(permissions[i]);
                    }
                }
            }
            // Taken before the removal so the callbacks still get the activity as their context.
            FragmentActivity activity = getActivity();
            // Allows state loss because the result can arrive after the activity has saved its
            // state, when a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Never-ask-again outranks plain denial as soon as one denied permission is in it, and
            // that callback receives both lists.
            if (denied.isEmpty()) {
                callback.onPermissionGranted();
            } else if (!neverAskAgain.isEmpty()) {
                callback.onNeverAskAgain(activity, neverAskAgain, denied);
            } else {
                callback.onPermissionDenied(activity, denied);
            }
        }
    }
}

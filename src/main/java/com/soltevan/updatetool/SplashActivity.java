/*
 * Shows a splash screen whose logo slides in after one second, then starts MainActivity and
 * finishes itself. When a stored boolean preference is true, storage permissions are requested
 * first, and the launch is scheduled only after the user answers, whether the answer is grant or
 * deny. Otherwise the launch is scheduled at once. All delayed work runs through the single
 * Handler created in onCreate.
 */
package com.soltevan.updatetool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.soltevan.updatetool.permission.PermissionCallback;
import com.soltevan.updatetool.permission.PermissionUtils;
import com.soltevan.updatetool.utils.AnimationUtils;
import com.soltevan.updatetool.utils.PreferenceUtils;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    Context appContext;
    Handler handler;
    /**
     * Read from preferences in onCreate; it decides whether the permission request comes before
     * the launch.
     */
    boolean isLicensed = false;

    /**
     * The activity is started from the application context, which is why NEW_TASK is set; finish
     * then drops the splash so Back cannot return to it.
     */
    private Runnable launchMain = new Runnable() {
        @Override
        public void run() {
            Intent mainIntent = new Intent(appContext, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(mainIntent);
            finish();
        }
    };

    private void scheduleLaunch() {
        // The 3500 ms delay counts from this call, so when the permission dialog is shown the wait
        // starts only after the user answers.
        handler.postDelayed(launchMain, 3500);
    }

    ImageView logoView;

    /**
     * logoView is a field so the delayed runnable can reach it; the animation starts before the
     * view becomes visible.
     */
    private void animateLogo() {
        logoView = findViewById(R.id.imgName);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.startAnimation(appContext, logoView, R.anim.modal_in_slow);
                logoView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appContext = getApplicationContext();
        // Created on the main thread, so every posted runnable runs on the UI thread.
        handler = new Handler();
        animateLogo();
        animateLogo();
        isLicensed = PreferenceUtils.getBooleanPreference(this, "98Loojn9hbbn");
        if (isLicensed) {
            // Both callbacks schedule the launch, so a denial does not stop the user reaching the
            // main screen.
            PermissionUtils.requestPermissions(this, SystemInfoUtils.storagePermissions, null, null, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    //Proceed
                    scheduleLaunch();
                }

                @Override
                public void onPermissionDenied(Context context, ArrayList<String> permissions) {
                    //Proceed
                    scheduleLaunch();
                }
            });
        } else {
            scheduleLaunch();
        }
    }
}

/*
 * Hosts the app's screens as fragments stacked in one container and handles the home screen's
 * callbacks. onCreate adds MainFragment as the bottom of backStack. onItemSelected and onUpdateApp
 * add a new fragment on top and hide the one below it, and onBackPressed removes the top fragment
 * and shows the one beneath. backStack is kept in step with the container, so its last element is
 * the fragment on screen. The two update actions first check the network; when offline they show a
 * red Snackbar whose Retry action calls the same method again.
 */
package com.soltevan.updatetool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevan.updatetool.fragment.InfoFragment;
import com.soltevan.updatetool.fragment.MainFragment;
import com.soltevan.updatetool.fragment.UpdateFragment;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import java.util.List;
import java.util.Stack;

public class MainActivity extends FragmentActivity implements MainFragment.Listener {


    /**
     * Reused by each navigation method, which begins a fresh transaction and commits it before
     * returning.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Fragments in the order they were added to the container, with MainFragment at the bottom; it
     * must never be empty, because every navigation method calls lastElement, and onBackPressed
     * never pops the last one.
     */
    private Stack<Fragment> backStack;

    /**
     * Time in milliseconds of the back press that last showed the exit toast; it starts at 0, so
     * the first press is always far more than 3.5 s away.
     */
    private long lastBackPressTime;

    /**
     * Exit needs two back presses within 3.5 s; for example, a press at 10000 shows the toast and
     * stores 10000, a press at 12000 gives 2000 and finishes, while a press at 14000 instead gives
     * 4000 and shows the toast again.
     */
    private void onExitPressed() {
        long currentTime = System.currentTimeMillis();
        long difference = Math.abs(currentTime - lastBackPressTime);
        if (difference > 3500L) {
            SystemInfoUtils.showToast(this, getResources().getString(R.string.exit_message));
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }


    /**
     * True only when at least one activity matches the intent under MATCH_DEFAULT_ONLY; a null or
     * empty result gives false.
     */
    public boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList != null && resolveInfoList.size() > 0;
    }

    /**
     * On Jelly Bean (API 16 up to, but not including, KitKat), or when nothing resolves the
     * requested action, the general settings screen opens instead; NEW_TASK lets a non-activity
     * context start either intent.
     */
    public void openSettings(Context context, String settingType) {
        boolean isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        final Intent intent = new Intent(settingType, null);
        if (isJellyBean || !isIntentResolvable(context, intent)) {
            //open generic
            final Intent fallbackIntent = new Intent(Settings.ACTION_SETTINGS);
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallbackIntent);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCheckUpdate(final RelativeLayout fragmentLayout) {
        if (SystemInfoUtils.isNetworkAvailable(getApplicationContext())) {
            openSettings(this, Settings.ACTION_SYSTEM_UPDATE_SETTINGS);
        } else {
            final Snackbar snackbar = Snackbar.make(fragmentLayout, R.string.error_network, Snackbar.LENGTH_LONG);
            View barView = snackbar.getView();
            barView.setBackgroundColor(getResources().getColor(R.color.red));
            // snackbar_text is the design library's own message view inside the Snackbar; it is
            // recoloured white to stand out on the red background.
            TextView textView = barView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckUpdate(fragmentLayout);
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void onItemSelected(String title) {
        Bundle args = new Bundle();
        args.putString("type", title);
        Fragment fragment = new InfoFragment();
        fragment.setArguments(args);
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, SystemInfoUtils.infoTag);
        // Hiding only changes visibility, so the covered fragment's onPause is called directly;
        // onBackPressed calls its onResume when it is shown again.
        backStack.lastElement().onPause();
        transaction.hide(backStack.lastElement());
        // The push happens before the commit, so backStack keeps the same order as the additions
        // to the container.
        backStack.push(fragment);
        transaction.commit();
    }

    @Override
    public void onUpdateApp(final RelativeLayout fragmentLayout) {
        if (SystemInfoUtils.isNetworkAvailable(getApplicationContext())) {
            Fragment fragment = new UpdateFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, fragment, SystemInfoUtils.updateTag);
            backStack.lastElement().onPause();
            transaction.hide(backStack.lastElement());
            backStack.push(fragment);
            transaction.commit();
        } else {
            final Snackbar snackbar = Snackbar.make(fragmentLayout, R.string.error_network, Snackbar.LENGTH_LONG);
            View barView = snackbar.getView();
            barView.setBackgroundColor(getResources().getColor(R.color.red));
            TextView textView = barView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpdateApp(fragmentLayout);
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (backStack.size() >= 2) {
            transaction = fragmentManager.beginTransaction();
            backStack.lastElement().onPause();
            // pop both drops the top entry and returns the fragment to remove, so the following
            // lastElement is the fragment underneath.
            transaction.remove(backStack.pop());
            backStack.lastElement().onResume();
            transaction.show(backStack.lastElement());
            transaction.commit();
        } else {
            onExitPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backStack = new Stack<>();
        MainFragment fragment = new MainFragment();
        fragment.setListener(this);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, SystemInfoUtils.mainTag);
        backStack.push(fragment);
        transaction.commit();
    }

}

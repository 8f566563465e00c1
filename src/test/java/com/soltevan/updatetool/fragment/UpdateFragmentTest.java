/*
 * Opens the app update screen from MainActivity with four packages installed in the shadow package
 * manager. Lookups go to a local StoreServer whose catalogue maps package names to version
 * strings. The screen's background tasks are captured into a list instead of run, so drain decides
 * when each runs and idles the main looper after it to deliver the result. rows lays the
 * RecyclerView out to read its rows, and stored reads what AppInfoDbHelper kept. The tests cover
 * which apps are listed, the database used as a cache, refresh, offline handling, and opening an
 * app's store page.
 */
package com.soltevan.updatetool.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevan.updatetool.MainActivity;
import com.soltevan.updatetool.MainActivityTest;
import com.soltevan.updatetool.R;
import com.soltevan.updatetool.model.AppInfo;
import com.soltevan.updatetool.utils.AppInfoDbHelper;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update screen against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Background tasks queued by the screen, held here until drain runs them.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    private StoreServer store;
    private MainActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        store = new StoreServer(0);
        // Set before the activity is built so every lookup goes to this server.
        SystemInfoUtils.storeUrl = store.detailsUrl();
        // Tasks are collected rather than run, so each test controls their order and timing.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        install("com.acme.mail", "Acme Mail", "1.0");
        install("com.acme.maps", "Acme Maps", "2.0");
        install("com.acme.camera", "Acme Camera", "3.0");
        install("com.acme.notes", "Acme Notes", "1.0");
        // Maps matches its installed 2.0, Camera's store version ends in + and Notes has no entry,
        // so none of the three differs unless a test changes the catalogue.
        store.catalogue.put("com.acme.maps", "2.0");
        store.catalogue.put("com.acme.camera", "Varies with device+");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        store.stop();
    }

    /**
     * Registers an installed package with the label, version and icon that a row shows.
     */
    private void install(String packageName, String label, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    /** Runs the background tasks in order, each result reaching the main thread before the next. */
    private void drain() {
        // The first idle lets work posted by the click queue its tasks before the loop starts.
        shadowOf(getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            // Tasks run in the order queued; a task that queues more is followed by those too,
            // since the loop checks the list again.
            tasks.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    private void openUpdateScreen() {
        activity.findViewById(R.id.btnUpdateApp).performClick();
        shadowOf(getMainLooper()).idle();
        // The view is taken right after the fragment's transaction commits, before any check has
        // run.
        screen = activity.getSupportFragmentManager().findFragmentByTag(SystemInfoUtils.updateTag).getView();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.installed_app);
    }

    /** Each shown row as "label|new version|current version", checking it has an icon. */
    private List<String> rows() {
        RecyclerView list = list();
        // Measuring and laying out over a large area is what makes the RecyclerView create child
        // views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertNotNull(((ImageView) row.findViewById(R.id.installed_app_icon)).getDrawable());
            rows.add(text(row, R.id.installed_app_name) + "|" + text(row, R.id.installed_app_version)
                    + "|" + text(row, R.id.installed_app_pname));
        }
        // Every adapter item must have a child in the 1000 by 2000 area, so no row is missed.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<String> stored() {
        List<String> stored = new ArrayList<>();
        // A new helper on the same context reads the database the screen wrote.
        for (AppInfo info : new AppInfoDbHelper(app).queryAll()) {
            stored.add(info.getPackageName() + " " + info.getInstalledVersion() + " -> " + info.getLatestVersion());
        }
        return stored;
    }

    private static final String MAIL_ROW = "Acme Mail|New Version: 1.1|Current Version: 1.0";

    @Test
    public void checkListsAndStoresAppsWhoseStoreVersionDiffers() {
        // Radio is installed for this test only, and Mail and Radio get higher store versions so
        // exactly two apps differ.
        install("com.acme.radio", "Acme Radio", "1.0");
        store.catalogue.put("com.acme.mail", "1.1");
        store.catalogue.put("com.acme.radio", "1.2");
        openUpdateScreen();
        List<Integer> inserted = new ArrayList<>();
        // Registered after the screen opens and before drain, so only inserts made by the check
        // are recorded.
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        drain();
        // Maps has the same version, Camera a "+" version and Notes no page; each found app is
        // notified at its own row.
        assertEquals(List.of(MAIL_ROW, "Acme Radio|New Version: 1.2|Current Version: 1.0"), rows());
        assertEquals(List.of(0, 1), inserted);
        assertEquals(List.of("com.acme.mail 1.0 -> 1.1", "com.acme.radio 1.0 -> 1.2"), stored());
        // With apps listed, the success text is gone and refresh is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.success).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRefresh).getVisibility());
    }

    @Test
    public void checkWithNothingToUpdateShowsSuccessText() {
        openUpdateScreen();
        drain();
        // No store version differs, so the list is empty, the success text shows and nothing is
        // stored.
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success).getVisibility());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void offlineAfterLoadShowsSnackbarWhoseRetryChecks() {
        store.catalogue.put("com.acme.mail", "1.1");
        openUpdateScreen();
        // Going offline after the screen opens but before its tasks run makes the check end in the
        // network snackbar.
        MainActivityTest.setNetwork(-1, null, null);
        drain();
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_network), message.getText().toString());
        assertEquals(0, list().getAdapter().getItemCount());

        MainActivityTest.setNetwork(TYPE_WIFI, "WIFI", null);
        // Retry, once back online, runs the check again, and Mail at 1.0 against 1.1 is listed.
        activity.findViewById(R.id.snackbar_action).performClick();
        drain();
        assertEquals(List.of(MAIL_ROW), rows());
    }

    @Test
    public void reopeningShowsStoredAppsWithoutAskingStoreAndDropsUninstalled() {
        // Entries are written before the screen opens; com.gone.app is not installed, so only Mail
        // reaches the list.
        AppInfoDbHelper db = new AppInfoDbHelper(app);
        for (String packageName : new String[]{"com.acme.mail", "com.gone.app"}) {
            AppInfo info = new AppInfo();
            info.setPackageName(packageName);
            info.setLabel("Acme Mail");
            info.setInstalledVersion("1.0");
            info.setLatestVersion("1.1");
            db.insertInfo(info);
        }
        // The store would now answer otherwise; the stored answer shows.
        store.catalogue.put("com.acme.mail", "5.0");
        openUpdateScreen();
        drain();
        assertEquals(List.of(MAIL_ROW), rows());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRefresh).getVisibility());
    }

    @Test
    public void refreshChecksAgainOnlineAndKeepsListOffline() {
        store.catalogue.put("com.acme.mail", "1.1");
        openUpdateScreen();
        drain();

        // Changing the catalogue after the first check shows that refresh asks the store again
        // instead of reading the database.
        store.catalogue.put("com.acme.mail", "1.2");
        store.catalogue.put("com.acme.maps", "2.1");
        screen.findViewById(R.id.btnRefresh).performClick();
        drain();
        assertEquals(List.of("Acme Mail|New Version: 1.2|Current Version: 1.0",
                "Acme Maps|New Version: 2.1|Current Version: 2.0"), rows());
        // The database holds the new answers, Mail now 1.0 -> 1.2 and Maps 2.0 -> 2.1.
        assertEquals(List.of("com.acme.mail 1.0 -> 1.2", "com.acme.maps 2.0 -> 2.1"), stored());

        MainActivityTest.setNetwork(-1, null, null);
        // Refreshing offline shows the snackbar and leaves both the list and the database as they
        // were.
        screen.findViewById(R.id.btnRefresh).performClick();
        drain();
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(2, rows().size());
        assertEquals(2, stored().size());
    }

    /**
     * Registers an activity that views the uri, so checkActivities finds a handler for it.
     */
    private void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void tappingAppOpensMarketPageOrWebPage() {
        store.catalogue.put("com.acme.mail", "1.1");
        openUpdateScreen();
        drain();
        // Lays out the list so row 0 exists to click.
        rows();
        // From here an intent with no registered handler fails to start, so which uris are handled
        // decides what opens.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.acme.mail";
        handle(web);
        // With only the web page handled, the click opens it.
        list().getChildAt(0).performClick();
        assertEquals(Uri.parse(web), shadowOf(app).getNextStartedActivity().getData());

        // Once the market uri is handled too, the click opens that instead.
        handle("market://details?id=com.acme.mail");
        list().getChildAt(0).performClick();
        assertEquals(Uri.parse("market://details?id=com.acme.mail"), shadowOf(app).getNextStartedActivity().getData());
    }
}

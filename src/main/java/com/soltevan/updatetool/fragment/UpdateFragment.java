/*
 * Shows installed apps whose store version differs from the installed one, and opens an app's
 * store page on tap. On creation it reads saved entries from the database. If there are any,
 * IconLoadTask fills in their icons and drops apps no longer installed. Otherwise LoadAppsTask
 * lists the installed apps and UpdateCheckTask fetches each app's store page, appending differing
 * apps to the shared apps list and saving them. The adapter, both tasks and the refresh button all
 * work on that one list, and the handler moves additions onto the main thread.
 */
package com.soltevan.updatetool.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soltevan.updatetool.R;
import com.soltevan.updatetool.model.AppInfo;
import com.soltevan.updatetool.utils.AppInfoDbHelper;
import com.soltevan.updatetool.utils.AppListAdapter;
import com.soltevan.updatetool.utils.LoadAppsTask;
import com.soltevan.updatetool.utils.ResultCallback;
import com.soltevan.updatetool.utils.SystemInfoUtils;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class UpdateFragment extends Fragment {
    private RecyclerView recyclerView;
    private View rootView;
    private Context context;
    private Activity activity;
    private AppInfoDbHelper appRepository;
    /**
     * Created in initViews on the thread running onCreateView, so runnables that UpdateCheckTask
     * posts here run on the main thread, where the adapter reads apps.
     */
    private Handler handler;
    /**
     * Set only on the network path of loadApps; it stays null when the saved list is shown, which
     * onDestroy checks for.
     */
    private UpdateCheckTask updateTask;
    private TextView emptyText;
    private LinearLayout progressLayout;
    private LottieAnimationView loadingAnimation;
    private AppListAdapter adapter;
    /**
     * The single list the adapter displays: filled from the database, pruned by IconLoadTask and
     * appended to by UpdateCheckTask.
     */
    private ArrayList<AppInfo> apps;
    private ImageView refreshButton;
    private RelativeLayout coordinatorLayout;
    /**
     * Must run after appRepository is created, because it reads the saved entries before building
     * the adapter. coordinatorLayout is looked up last, but it is only read inside click and
     * result handlers, after this method has returned.
     */
    private void initViews() {
        rootView.findViewById(R.id.btnBack).setOnClickListener(view -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        recyclerView=rootView.findViewById(R.id.installed_app);
        handler= new Handler();
        progressLayout=rootView.findViewById(R.id.layout_progressload);
        apps=appRepository.queryAll();
        emptyText=rootView.findViewById(R.id.success);
        adapter=new AppListAdapter(context, apps, new AppListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppInfo app) {
                // Tries the store app's market scheme first; if no activity handles it,
                // ActivityNotFoundException falls through to the same page on the web.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
        loadingAnimation=rootView.findViewById(R.id.lottie_load);
        refreshButton=rootView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(view -> {
            // With no network nothing is cleared, so the current list stays on screen.
            if (!SystemInfoUtils.isNetworkAvailable(context)){
                Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.error_network, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red));
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
            }else{
                emptyText.setVisibility(View.GONE);
                // Emptying apps makes loadApps take the network path, and clearing the table keeps
                // the removed entries from coming back on the next start.
                clearApps();
                appRepository.clearTable();
                loadApps();
                loadingAnimation.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);

            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        coordinatorLayout=rootView.findViewById(R.id.coordinatorLayout);
    }
    private void clearApps() {

        // The size is read before clearing, since afterwards it would be 0; with 5 entries the
        // adapter is told that items 0 to 4 were removed.
        int size = apps.size();
        apps.clear();
        adapter.notifyItemRangeRemoved(0, size);
    }

    private void loadApps(){
        // Here a non-empty list can only come from the database, so the saved results are reused
        // and only icons are loaded.
        if (apps!=null && apps.size()>0){
            new IconLoadTask().execute();
        }else {
            new LoadAppsTask(getContext(), new ResultCallback<ArrayList<AppInfo>>() {
                @Override
                public void onResult(ArrayList<AppInfo> results) {
                    // Checked after the installed apps are listed; Retry re-enters loadApps, which
                    // repeats the listing before checking again.
                    if (!SystemInfoUtils.isNetworkAvailable(context)){
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.error_network, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red));
                        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        snackbar.setActionTextColor(getResources().getColor(R.color.white));
                        snackbar.setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadApps();
                            }
                        });
                        snackbar.show();
                        return;
                    }
                    // results is the installed app list, while the callback receives the
                    // fragment's own apps list, which holds the apps found to differ.
                    updateTask = new UpdateCheckTask(results, new ResultCallback<ArrayList<AppInfo>>() {
                        @Override
                        public void onResult(ArrayList<AppInfo> results) {
                            // An empty list means no app differed, so the success text is shown
                            // instead of the list.
                            if (results.size()>0){
                                loadingAnimation.setVisibility(View.GONE);
                                refreshButton.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.GONE);
                            }else{
                                loadingAnimation.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                                refreshButton.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    updateTask.execute();
                }
            }).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // inflating the layout we created

        rootView = inflater.inflate(R.layout.fragment_update,
                container, false);
        activity = getActivity();
        context = getContext();
        appRepository = new AppInfoDbHelper(context);
        initViews();
        loadApps();
        return rootView;
    }


    /**
     * Runs on a saved list: it looks up each package's icon in the background, drops packages that
     * are no longer installed, then refreshes the whole list on the main thread.
     */
    public class IconLoadTask extends AsyncTask<Void, Void, Void> {
        protected Void loadIcons(final Void... args) {
            try {
                // total tracks the shrinking size. With 3 entries and the one at index 1
                // uninstalled, that entry is removed, i drops to 0 and then moves on to 1, total
                // becomes 2, and the former third entry is checked next.
                int total = apps.size();
                for (int i=0; i < total; i++)  {
                    final String packageName = apps.get(i).getPackageName();
                    if (SystemInfoUtils.isAppInstalled(context, packageName)) {
                        Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                        apps.get(i).setIcon(icon);
                    } else {

                        apps.remove(i);
                        // the following entry has moved into this index
                        i--;
                        total--;
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        protected void showResults(final Void results) {
            super.onPostExecute(results);
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            // A full refresh is used because entries may have been removed at any index.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return loadIcons(params);
        }

        @Override
        protected void onPostExecute(final Void results) {
            showResults(results);
        }
    }
    /**
     * Fetches each installed app's store page and compares the version text shown there with the
     * installed version. Results go into the fragment's list, not into this task's own apps field,
     * which holds only the input.
     */
    public class UpdateCheckTask extends AsyncTask<String, String, ArrayList<AppInfo>> {
        /**
         * Read at the start of each loop pass, so a request already running finishes before the
         * loop stops.
         */
        boolean cancelled = false;
        private ArrayList<AppInfo> apps;

        UpdateCheckTask(ArrayList<AppInfo> apps, ResultCallback<ArrayList<AppInfo>> callback) {
            this.apps = apps;
            this.callback = callback;
        }
        /**
         * Kept across passes as a field and reset to null after each saved update.
         */
        private String scrapedVersion;
        private ResultCallback<ArrayList<AppInfo>> callback;
        /**
         * Only the last character is checked: "4.1+" yields true, and that version is then
         * ignored.
         */
        private boolean hasPlusSuffix(String versionLine) {
            return versionLine.substring(versionLine.length() - 1).equals("+");
        }
        private void cancel() {
            cancelled = true;
        }
        protected ArrayList<AppInfo> checkVersions(String... args) {
            for (int i=0; i < apps.size(); i++) {
                try {
                    if (cancelled) break;
                    // The version is the own text of the first element matching the selector. If
                    // none matches, first() returns null and the resulting exception is caught
                    // below, which skips just that app.
                    scrapedVersion = Jsoup.connect(SystemInfoUtils.storeUrl
                            + apps.get(i).getPackageName() + "&hl=en")
                            .timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6)"
                                    + " Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                            .first()
                            .ownText();

                    if (scrapedVersion != null) {
                        if (hasPlusSuffix(scrapedVersion)) scrapedVersion = null;
                    }

                    if (scrapedVersion != null) {

                        // This is plain string inequality, not an ordering: an installed "2.0"
                        // against a store "2.0.1" counts, and so would a store version lower than
                        // the installed one.
                        if (!scrapedVersion.equals(apps.get(i).getInstalledVersion())) {

                            apps.get(i).setLatestVersion(scrapedVersion);
                            // The entry is added to the list the adapter holds on the main thread,
                            // ahead of the progress that notifies its insert, and stored, so the
                            // next start takes the cached path.
                            final AppInfo update = apps.get(i);
                            handler.post(() -> UpdateFragment.this.apps.add(update));
                            publishProgress(scrapedVersion);
                            appRepository.insertInfo(apps.get(i));
                            scrapedVersion = null;
                        }

                    }
                } catch (Exception e) {
                    // A failure for one app is printed, and the loop moves on to the next app.
                    e.printStackTrace();
                }
            }
            return UpdateFragment.this.apps;
        }

        protected void deliverResult(ArrayList<AppInfo> apps) {
            callback.onResult(apps);
        }
        protected void showPartialResults(final String... scrapedUpdateVersion) {
            emptyText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.VISIBLE);
            // The item appended by the earlier posted add is the last one, so its index is the
            // size minus one.
            adapter.notifyItemInserted(UpdateFragment.this.apps.size() - 1);
        }
        @Override
        protected ArrayList<AppInfo> doInBackground(final String... args) {
            return checkVersions(args);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(final ArrayList<AppInfo> appsWithUpdates) {
            deliverResult(appsWithUpdates);
        }

        @Override
        protected void onProgressUpdate(final String... versionUpdate) {
            // NOTE: You can call UI Element here.
            showPartialResults(versionUpdate);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the task's own flag so its loop stops before the next app; updateTask is null when the
     * saved list was shown.
     */
    @Override
    public void onDestroy() {
        if (updateTask != null) updateTask.cancel();
        handler.removeCallbacks(null);
        super.onDestroy();
    }
}

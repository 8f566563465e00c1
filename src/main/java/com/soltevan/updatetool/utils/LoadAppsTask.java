/*
 * Loads the installed-app list on an AsyncTask worker thread through
 * SystemInfoUtils.getInstalledAppList, then hands it to the callback in onPostExecute on the main
 * thread.
 */
package com.soltevan.updatetool.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.soltevan.updatetool.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadAppsTask extends AsyncTask {
    private ResultCallback<ArrayList<AppInfo>> callback;
    /**
     * Held weakly so the task does not keep the Context alive; if the Context has been collected,
     * null is passed to getInstalledAppList.
     */
    private WeakReference<Context> contextRef;

    public LoadAppsTask(Context context, ResultCallback<ArrayList<AppInfo>> callback) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    protected ArrayList<AppInfo> loadApps(Void... params) {
        return SystemInfoUtils.getInstalledAppList(this.contextRef.get());
    }

    protected void deliverResult(ArrayList<AppInfo> result) {
        this.callback.onResult(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadApps();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((ArrayList) result);
    }
}

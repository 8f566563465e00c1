/*
 * Displays a list of AppInfo entries in a RecyclerView and reports row clicks. Each row is
 * inflated from installed_app_item, and its AppViewHolder fills in the label, the latest version,
 * the installed version and the icon. A click passes that row's AppInfo to the OnItemClickListener
 * given to the constructor. The framework overrides only delegate to createAppViewHolder and
 * bindAppViewHolder. The caller's list is stored by reference, so getItemCount reads it directly.
 */
package com.soltevan.updatetool.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevan.updatetool.R;
import com.soltevan.updatetool.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private Context context;
    private ArrayList<AppInfo> apps;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps, OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to come from createAppViewHolder; any other holder type
        // throws ClassCastException here.
        this.bindAppViewHolder((AppListAdapter.AppViewHolder) holder, position);
    }

    public void bindAppViewHolder(AppListAdapter.AppViewHolder holder, int position) {
        holder.bind(this.apps.get(position), listener);
    }

    public AppListAdapter.AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself, while passing
        // parent still lets the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installed_app_item, parent, false);
        return new AppListAdapter.AppViewHolder(view);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView packageView;
        public TextView versionView;
        public ImageView iconView;

        public AppViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.installed_app_name);
            this.packageView = view.findViewById(R.id.installed_app_pname);
            this.versionView = view.findViewById(R.id.installed_app_version);
            this.iconView = view.findViewById(R.id.installed_app_icon);
        }

        public void bind(AppInfo appInfo, OnItemClickListener listener) {
            this.nameView.setText(appInfo.getLabel());
            this.versionView.setText("New Version: " + appInfo.getLatestVersion());
            // packageView shows the installed version, not a package name.
            this.packageView.setText("Current Version: " + appInfo.getInstalledVersion());
            this.iconView.setImageDrawable(appInfo.getIcon());
            // A new listener is set on each bind, so a recycled row always reports the AppInfo it
            // currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(appInfo);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AppInfo item);
    }
}

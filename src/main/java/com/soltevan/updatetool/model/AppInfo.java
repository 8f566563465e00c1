/*
 * Holds one app's details: label, package name, installed and latest version strings and codes,
 * icon and a last-updated time. Unset strings and the icon start as null and the numbers as zero.
 * In the update screen, the icon is filled in from the package manager and the latest version from
 * the scraped store text.
 */
package com.soltevan.updatetool.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String label;
    private String installedVersion;
    /**
     * In the update check, this is set only when the store shows a version that differs from
     * installedVersion.
     */
    private String latestVersion;
    private String packageName;
    private Drawable icon;
    private long lastUpdated;
    private int installedCode;
    private int latestCode;

    public String getPackageName() {
        return packageName;
    }

    public void setInstalledCode(int installedCode) {
        this.installedCode = installedCode;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLatestCode(int latestCode) {
        this.latestCode = latestCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getInstalledCode() {
        return installedCode;
    }

    public int getLatestCode() {
        return latestCode;
    }

    public Drawable getIcon() {
        return icon;
    }
}

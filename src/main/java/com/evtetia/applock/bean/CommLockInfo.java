/*
 * A value for one app row: package and label are fixed at creation, and the locked flag is flipped
 * by the switch in SearchResultAdapter through setLocked.
 */
package com.evtetia.applock.bean;

/**
 * An app that can be locked.
 */
public class CommLockInfo {
    private String packageName;
    private String appName;
    /**
     * Starts from whether "locked_apps" held the package when the search ran.
     */
    private boolean locked;

    public CommLockInfo(String packageName, String appName, boolean locked) {
        this.packageName = packageName;
        this.appName = appName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}

/*
 * Plain holder that ProcessManager fills during a scan and hands to ScanListener and
 * ProcessCallback.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

import android.graphics.drawable.Drawable;

/**
 * One running app found by a scan.
 */
public class ProcessItem {
    /** The app's label. */
    public String appName;
    /**
     * The key used both for the white-list check and for the kill call.
     */
    public String packageName;
    public Drawable icon;
    /**
     * Set from FLAG_SYSTEM; only items with this false reach onScanFinish.
     */
    public boolean isSystemApp;
    /** The row's check state on the screen that lists the item. */
    public boolean checked;
}

/*
 * Sets the window's status-bar colour from a colour resource when enable is true; with false the
 * window is left untouched.
 */
package com.evtetia.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar to match a screen's toolbar.
 */
public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, boolean enable, int colorRes) {
        if (enable) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}

/*
 * Stand-in for the MVP framework's screen utility (com.jess.arms, not served by a registry):
 * dpToPixel(context, dp) converts dp to pixels, getScreenWidth(context) gives the screen width
 * in pixels.
 */
package com.jess.arms.utils;

import android.content.Context;

public class DeviceUtils {
    public static float dpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

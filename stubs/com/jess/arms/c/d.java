/*
 * Stand-in for the MVP framework's screen utility (com.jess.arms, obfuscated name kept):
 * a(context, dp) converts dp to pixels, b(context) gives the screen width in pixels.
 */
package com.jess.arms.c;

import android.content.Context;

public class d {
    public static float a(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

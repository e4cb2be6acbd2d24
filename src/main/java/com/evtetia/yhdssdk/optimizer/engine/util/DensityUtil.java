package com.evtetia.yhdssdk.optimizer.engine.util;

public class DensityUtil {

    /**
     * Converts a dp value to pixels, adding 0.5 for rounding.
     */
    public static float dpToPx(android.content.res.Resources res, float dpVal)
    {
        // 10dp at density 1.5 gives 15.5, so a caller's int cast yields 15, a rounded value.
        final float scale = res.getDisplayMetrics().density;
        return dpVal * scale + 0.5f;
    }
}

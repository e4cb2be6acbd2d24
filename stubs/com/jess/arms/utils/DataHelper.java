/*
 * Stand-in for the MVP framework's preference store (com.jess.arms, not served by a registry):
 * ints kept in the app's shared preferences; -1 when a key was never stored.
 */
package com.jess.arms.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("arms_data", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}

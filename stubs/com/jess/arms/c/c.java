/*
 * Stand-in for the MVP framework's preference store (com.jess.arms, obfuscated name kept):
 * ints kept in the app's shared preferences; -1 when a key was never stored.
 */
package com.jess.arms.c;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("arms_data", Context.MODE_PRIVATE);
    }

    public static int a(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void a(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}

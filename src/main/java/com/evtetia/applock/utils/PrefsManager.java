/*
 * A singleton over the "app_lock" SharedPreferences file with typed get and put pairs. Every put
 * calls apply, so later reads see the value at once while the disk write happens in the
 * background.
 */
package com.evtetia.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's preferences: the pattern, its state, the stored and locked apps and the lock
 * time. The Application hands it its context through init before any screen reads it.
 */
public class PrefsManager {
    /**
     * Null until init runs; each init replaces it.
     */
    private static PrefsManager instance;
    private SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is taken, so the instance holds no screen.
        instance = new PrefsManager(context.getApplicationContext());
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns a copy, so the caller may change it and put it back.
     */
    public Set<String> getStringSet(String key) {
        // A key that was never stored gives an empty set, never null, so callers can iterate over
        // it and add to it without checks.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
    }

    public void putStringSet(String key, Set<String> value) {
        // The given set is stored; callers pass the copy they edited from getStringSet.
        prefs.edit().putStringSet(key, value).apply();
    }
}

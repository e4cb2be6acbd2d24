/*
 * Static accessors over one private preferences file: cleaning intervals with a default of 7 days,
 * timestamps of the last cleans, and the stored version of the copied path database. Each call
 * opens the preferences by name, so callers hold no state.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetia.yhdslibrary.storage.StorageUtils;

/**
 * Settings and records of the trash engine, kept in the "ye_trash" preferences.
 */
public class TrashConfig {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ye_trash", Context.MODE_PRIVATE);
    }

    /**
     * Days between two scheduled app cache cleans, 7 unless stored otherwise.
     */
    public static int getAppCacheIntervalDays(Context context) {
        return getPrefs(context).getInt("app_cache_interval", 7);
    }

    /**
     * Same default as the app cache interval.
     */
    public static int getThumbnailIntervalDays(Context context) {
        return getPrefs(context).getInt("thumbnail_interval", 7);
    }

    public static void recordAppCacheCleaned(Context context) {
        // Stores wall-clock milliseconds; apply writes to disk in the background, so the value can
        // be read at once but may be lost if the process dies first.
        getPrefs(context).edit().putLong("app_cache_cleaned", System.currentTimeMillis()).apply();
    }

    public static void recordThumbnailCleaned(Context context) {
        getPrefs(context).edit().putLong("thumbnail_cleaned", System.currentTimeMillis()).apply();
    }

    /**
     * The primary external storage, used when the system names no sdcard dirs.
     */
    public static String[] getFallbackSdcardDirs(Context context) {
        return new String[]{StorageUtils.getExternalStoragePath()};
    }

    /**
     * Version of the copied ye_filepath.db, 0 before the first copy.
     */
    public static int getStoredDbVersion(Context context) {
        return getPrefs(context).getInt("filepath_db_version", 0);
    }

    public static void setStoredDbVersion(Context context, int version) {
        // Written with apply, so it may not be on disk yet when the call returns.
        getPrefs(context).edit().putInt("filepath_db_version", version).apply();
    }
}

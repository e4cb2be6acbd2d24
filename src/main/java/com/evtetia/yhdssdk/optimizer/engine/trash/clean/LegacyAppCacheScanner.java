/*
 * Keeps AppCacheScanner's scan loop and item shape but measures size through
 * StorageUtils.getPackageCacheSize. Its static methods clean caches by API level, going through
 * RootUtil below API 26.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.util.RootUtil;

/**
 * App caches below API 26: sizes from the package stats, cleared through the package manager
 * service.
 */
public class LegacyAppCacheScanner extends AppCacheScanner {

    public LegacyAppCacheScanner(Context ctx, TrashScanListener listener) {
        super(ctx, listener);
    }

    /**
     * Looks the package manager service up once, so the first clean does not wait for it.
     */
    public static void init(Context context) {
        RootUtil.getPackageManagerBinder();
    }

    /**
     * Clears the cache of every installed app.
     */
    public static void clean(Context context) {
        // Covers every installed app, system apps included, one package at a time.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            cleanCache(context, app.packageName);
        }
    }

    /**
     * From API 26 on, the app's cache folder is cleared as AppCacheScanner measured it.
     */
    public static void cleanCache(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageUtils.clearAppData(context, packageName, true);
        } else {
            RootUtil.clearCache(packageName);
        }
    }

    @Override
    protected long getCacheSize(String packageName) {
        // Only the size lookup differs from the parent; path, label and icon come from
        // AppCacheScanner.scan.
        return StorageUtils.getPackageCacheSize(context, packageName, true);
    }
}

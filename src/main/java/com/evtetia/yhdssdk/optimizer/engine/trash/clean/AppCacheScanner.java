/*
 * Goes through every installed app in the order PackageManager lists them and asks getCacheSize
 * for each app's cache size. Each app with a positive size is reported as an APP_CACHE item that
 * points at its Android/data folder. getCacheSize is the one point a subclass overrides to change
 * how size is measured; the path and the rest of the item stay the same.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;

import java.io.File;
import java.util.List;

/**
 * App caches from API 26 on: each installed app's folder under the external storage's
 * Android/data, measured and cleared through StorageUtils.
 */
public class AppCacheScanner extends TrashScanner {

    public AppCacheScanner(Context ctx, TrashScanListener listener) {
        super(ctx, listener);
    }

    /**
     * Clears the cache folder of every installed app.
     */
    public static void cleanAllCaches(Context context) {
        // getInstalledApplications(0) applies no filter, so system apps are included.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            StorageUtils.clearAppData(context, app.packageName, true);
        }
    }

    protected long getCacheSize(String packageName) {
        return StorageUtils.getAppDataSize(context, packageName, true);
    }

    @Override
    public void scan(List<TrashItem> out, int startProgress, int endProgress) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        // An empty app list skips the loop, so count is never 0 in the division below.
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            if (cancelled) {
                return;
            }
            ApplicationInfo app = apps.get(i);
            // The label is loaded once and used for both the progress text and the item title.
            String label = pm.getApplicationLabel(app).toString();
            if (listener != null) {
                listener.onScanProgress((endProgress - startProgress) * i / count + startProgress, label);
            }
            long size = getCacheSize(app.packageName);
            // Apps with no cache, or a size of 0, produce no item.
            if (size > 0) {
                TrashItem item = new TrashItem();
                item.type = TrashType.APP_CACHE;
                item.title = label;
                item.packageName = app.packageName;
                // The path is built here rather than taken from getCacheSize, so it stays the same
                // when a subclass measures size differently.
                item.path = StorageUtils.getExternalStoragePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + app.packageName;
                item.icon = pm.getApplicationIcon(app);
                item.size = size;
                out.add(item);
                if (listener != null) {
                    listener.onItemFound(item);
                }
            }
        }
    }
}

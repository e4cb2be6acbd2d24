/*
 * Stand-in for a hidden-API helper (not served by a registry): reaches the platform's hidden
 * package-manager calls by reflection. Where the host lacks one, it answers false, as a refused
 * request, which the callers already handle.
 */
package com.hidden.api;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

public class PackageInfoHelper {
    public static Object asInterface(IBinder binder) {
        try {
            return Class.forName("android.content.pm.IPackageManager$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public static boolean deleteApplicationCacheFiles(Object packageManager, String packageName,
            IPackageDataObserver observer) {
        try {
            packageManager.getClass()
                    .getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class)
                    .invoke(packageManager, packageName, observer);
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getInstallLocation(PackageInfo packageInfo) {
        return packageInfo.installLocation;
    }

    public static boolean getPackageStats(PackageManager packageManager, String packageName,
            IPackageStatsObserver observer) {
        try {
            packageManager.getClass()
                    .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(packageManager, packageName, observer);
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
}

/*
 * Checks the engine helpers that scans and screens use: the package cache size read from
 * PackageStats, byte counts formatted in 1024 steps, the first integer parsed from a text line,
 * the install-location rule, and a cache clear that fails fast when no package service is there.
 * cacheSize registers a package with given stats in the shadowed package manager. It then asks for
 * the size from a worker thread while the test thread, which owns the main looper, keeps running
 * that looper.
 */
package com.evtetia.yhdslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdslibrary.util.PackageChecker;
import com.evtetia.yhdssdk.optimizer.engine.util.RootUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine calls that the scans and screens rest on, on the rules that they apply. */
@RunWith(RobolectricTestRunner.class)
public class EngineUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private long cacheSize(String packageName, long cache, long externalCache, boolean includeExternal) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        long[] size = new long[1];
        // the stats arrive on the main thread while the caller waits for them
        Thread caller = new Thread(() -> size[0] = StorageUtils.getPackageCacheSize(app, packageName, includeExternal));
        caller.start();
        // idle runs whatever was posted to the main looper, and join(10) gives the worker time to
        // finish; a query that never returned would keep this loop going forever.
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        // The worker has ended, and join makes its write to size[0] visible here.
        return size[0];
    }

    @Test
    public void packageCacheSizeAddsExternalCacheOnRequestAndDropsEmptyBlocks() throws Exception {
        // 5000 + 300 = 5300 with the external cache; without it only the 5000 counts.
        assertEquals(5300, cacheSize("com.example.a", 5000, 300, true));
        assertEquals(5000, cacheSize("com.example.b", 5000, 300, false));
        // A 4096-byte cache with no external part is expected to count as 0.
        assertEquals(0, cacheSize("com.example.c", 4096, 0, true));
    }

    @Test
    public void sizesAreFormattedInPowersOf1024() {
        assertEquals("1023B", TextFormat.formatSize(1023));
        // 1536 / 1024 = 1.5, shown with one decimal; 1023 stays in bytes.
        assertEquals("1.5KB", TextFormat.formatSize(1536));
        assertEquals("1.5K", TextFormat.formatSizeWithUnit(1536, false));
        assertEquals("5.0GB", TextFormat.formatSize(5L * 1024 * 1024 * 1024));
        assertEquals(12016, TextFormat.parseFirstInt("MemFree:    12016 kB", 0));
        assertEquals(-1, TextFormat.parseFirstInt("MemFree: kB", -1));
    }

    @Test
    public void installLocationRuleAndCacheClearWithoutThePackageService() {
        PackageInfo info = new PackageInfo();
        info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        assertTrue(PackageChecker.isInstallAllowed(info));
        info.installLocation = PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
        assertFalse(PackageChecker.isInstallAllowed(info));
        assertFalse(PackageChecker.isInstallAllowed(null));
        // the host serves no package binder: the clean is refused, not awaited forever
        assertFalse(RootUtil.clearCache("com.example.a"));
    }
}

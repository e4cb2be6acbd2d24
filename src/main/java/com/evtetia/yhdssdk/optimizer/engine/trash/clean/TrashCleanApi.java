/*
 * Schedules and runs the periodic app-cache and thumbnail cleanups. Each clean entry point first
 * re-arms its own alarm for the next run, then cleans, then records the clean in TrashConfig.
 * Thumbnail cleaning finds the storage roots and runs a thumbnail-only scan through TrashManager.
 * It blocks the calling thread until the scan has finished and the operation has stopped. It then
 * hands the scan results to the same operation's clean and blocks again until clean reports
 * completion.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.evtetia.yhdssdk.optimizer.engine.util.AlarmEventManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashCleanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashOperation;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TrashCleanApi {
    private static final boolean DEBUG = EngineEnvironment.debugEnabled;

    public static void scheduleAppCacheClean(Context context) {
        if (DEBUG) {
            EngineLog.debug("TrashPubApi", "schedule app cache clean task");
        }
        // The alarm fires the configured number of days from now. 86400000 is the number of
        // milliseconds in a day, and the long literal keeps the product in long arithmetic. A
        // 3-day interval therefore lands 259,200,000 ms ahead, and large day counts cannot
        // overflow int.
        AlarmEventManager.scheduleEvent(context,
                "com.evtetia.yhdssdk.optimizer.engine.action.APP_CACHE_CLEAN",
                System.currentTimeMillis() + (TrashConfig.getAppCacheIntervalDays(context) * 86400000L));
    }

    public static void scheduleThumbnailClean(Context context) {
        if (DEBUG) {
            EngineLog.debug("TrashPubApi", "schedule thumbnail clean task");
        }
        AlarmEventManager.scheduleEvent(context,
                "com.evtetia.yhdssdk.optimizer.engine.action.THUMBNAIL_CLEAN",
                System.currentTimeMillis() + (TrashConfig.getThumbnailIntervalDays(context) * 86400000L));
    }

    public static void cleanAppCache(Context context) {
        if (DEBUG) {
            EngineLog.debug("TrashPubApi", "app cache clean triggered");
        }
        // Rescheduling comes before the clean, so the next alarm is already set even if the clean
        // below throws.
        scheduleAppCacheClean(context);
        LegacyAppCacheScanner.clean(context);
        TrashConfig.recordAppCacheCleaned(context);
    }

    public static void cleanThumbnails(Context context) {
        if (DEBUG) {
            EngineLog.debug("TrashPubApi", "thumbnail clean triggered");
        }
        scheduleThumbnailClean(context);
        clearThumbnails(context);
        TrashConfig.recordThumbnailCleaned(context);
    }

    private static void clearThumbnails(Context ctx) {
        String[] sdcardDirs = getSdcardDirs(ctx);
        if (DEBUG) {
            EngineLog.debug("TrashPubApi", "sdcardDirs from hw: " + Arrays.toString(sdcardDirs));
        }
        // Null here means the reflective lookup failed or returned an empty array, so the
        // configured fallback directories are used instead.
        if (sdcardDirs == null) {
            sdcardDirs = TrashConfig.getFallbackSdcardDirs(ctx);
        }
        if (DEBUG) {
            EngineLog.debug("TrashPubApi",
                    "sdcardDirs for thumbnail clean: " + Arrays.toString(sdcardDirs));
        }

        // 1. Scan for thumbnails
        final CountDownLatch scanLatch = new CountDownLatch(1);
        // The scan callback writes this map. The latch's countDown happens-before await returns,
        // so the map is visible to this thread once the await completes.
        final Map<TrashType, List<TrashItem>> results = new HashMap<>();

        TrashType[] types = new TrashType[]{TrashType.THUMBNAIL};
        final TrashOperation operation = TrashManager.getInstance(ctx).scan(types, new TrashScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanProgress(int progress, String filepath) {
            }

            @Override
            public void onItemFound(TrashItem trashItem) {
            }

            @Override
            public void onScanFinished(List<TrashItem> trashes) {
                // The list is keyed by THUMBNAIL, so clean receives exactly the one type that was
                // scanned.
                results.put(TrashType.THUMBNAIL, trashes);
                scanLatch.countDown();
            }
        }, sdcardDirs);

        try {
            scanLatch.await();
            // The finished callback can arrive before the operation stops running, so the
            // operation is polled every 100 ms before clean is called. An interrupt during the
            // sleep is only logged, and polling continues.
            while (operation.isRunning()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    EngineLog.warnWithException("TrashPubApi", "thread interrupted", e);
                }
            }

            // 2. Delete thumbnails
            final CountDownLatch cleanLatch = new CountDownLatch(1);
            operation.clean(results, new TrashCleanListener() {
                @Override
                public void onCleanStart() {
                }

                @Override
                public void onItemCleaned(int progress, TrashItem trashItem) {
                }

                @Override
                public void onTypeStart(TrashType trashType) {
                }

                @Override
                public void onCleanFinished() {
                    cleanLatch.countDown();
                }

                @Override
                public void onTypeFinished(TrashType trashType) {
                }
            }, false);

            // An interrupt while waiting on either latch makes the method return quietly. During
            // the scan wait, that means nothing is deleted.
            cleanLatch.await();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Calls a static getSdcarddirFromSystem(Context) method on a class looked up by name through
     * the context class loader. An empty array is turned into null, so the caller's single null
     * check covers both cases. Any reflective failure is logged and yields null.
     */
    private static String[] getSdcardDirs(Context context) {
        try {
            Class<?> cls = Class.forName("com.huawei.optimizer.utils.StorageUtils",
                    false, Thread.currentThread().getContextClassLoader());
            String[] dirs = (String[]) cls.getMethod("getSdcarddirFromSystem", Context.class)
                    .invoke(null, context);
            if (dirs != null && dirs.length == 0) {
                return null;
            }
            return dirs;
        } catch (ClassNotFoundException | NoSuchMethodException |
                 IllegalArgumentException | IllegalAccessException |
                 InvocationTargetException e) {
            EngineLog.warnWithException("TrashPubApi", "failed to get sdcard dirs", e);
            return null;
        }
    }
}

/*
 * Runs one trash scan and then, if asked, one clean, each on its own background thread. start
 * launches the scan, which builds scanners for the requested types, runs them one after another
 * and splits the progress range between them; clean later takes the caller's chosen items grouped
 * by type and removes them. Both phases share the thread field, which blocks a clean while any
 * thread is active, and the cancelled flag, which both loops check between steps. Listener
 * callbacks run on these worker threads.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.ApkFileScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.AppCacheScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.LargeFileScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.LegacyAppCacheScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.ThumbnailScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.TrashScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.UninstalledAppScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TrashOperation {

    private Context context;

    /**
     * Non-null while a scan or clean thread runs; each thread clears it as its last step.
     */
    private volatile Thread thread;

    /**
     * Set by cancel and checked between scanners and between cleaned items; clean resets it before
     * starting.
     */
    private volatile boolean cancelled = false;

    /**
     * The scanner running now, so cancel can stop it mid-scan; it is null between scanners.
     */
    private volatile TrashScanner scanner;

    private TrashScanListener scanListener;

    private String[] sdcardDirs;
    private TrashType[] types;

    /**
     * Filled by the scanners and handed to onScanFinished, also after a cancel.
     */
    private ArrayList<TrashItem> items;

    private static final boolean debug = EngineEnvironment.debugEnabled;

    TrashOperation(Context context, TrashType[] types, TrashScanListener scanListener, String[] sdcardDirs) {
        this.context = context.getApplicationContext();
        this.types = types;
        this.scanListener = scanListener;

        // A null or empty array falls back to the single external storage path.
        if (sdcardDirs != null && sdcardDirs.length > 0) {
            this.sdcardDirs = sdcardDirs;
        } else {
            //扫描内部卡垃圾文件
            this.sdcardDirs = new String[]{StorageUtils.getExternalStoragePath()};
        }
    }

    /**
     * Linear search of the requested types; duplicates change nothing.
     */
    private boolean isRequested(TrashType type) {
        for (TrashType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clean the trashes
     */
    private void cleanTrashes(Map<TrashType, List<TrashItem>> trashMap, TrashCleanListener listener, boolean isClearAll) {

        //Clean开始
        if (listener != null) {
            listener.onCleanStart();
        }

        // An empty map gives onCleanStart followed directly by onCleanFinished, with no type
        // callbacks.
        int count = 0;
        int totalCount = 0;
        //计算trashMap中有多少项item
        for (List<TrashItem> trashes : trashMap.values()) {
            totalCount += trashes.size();
        }

        // Bulk clearing is dropped in a restricted or system-uid environment, and app-cache items
        // are then cleaned one by one below.
        if (isClearAll) {
            EngineEnvironment environment = EngineEnvironment.getInstance(context);
            if (environment.isRestricted() || environment.isSystemUid()) {
                isClearAll = false;
            }
        }

        // Map iteration order decides the order in which types are cleaned and reported.
        for (Map.Entry<TrashType, List<TrashItem>> entry : trashMap.entrySet()) {
            // A cancel still fires onCleanFinished, so the listener always sees an end, but
            // onTypeFinished is skipped.
            if (cancelled) {//清除被暂停、停止
                if (listener != null) {
                    listener.onCleanFinished();
                }
                return;
            }

            TrashType type = entry.getKey();
            List<TrashItem> trashes = entry.getValue();

            if (listener != null) {
                listener.onTypeStart(type);
            }

            // With bulk clearing, every app cache is wiped once here, and the app-cache items
            // below are only counted for progress.
            if (type == TrashType.APP_CACHE && isClearAll) {
                if (debug) {
                    Log.e("yxx", "TrashScanHandler=======APP_CACHE");
                }
                AppCacheScanner.cleanAllCaches(context);
            }

            for (TrashItem trashItem : trashes) {
                if (cancelled) {
                    if (listener != null) {
                        listener.onCleanFinished();
                    }
                    return;
                }

                // Skips the per-item clean only for app-cache items already covered by the bulk
                // clear.
                if (!(trashItem.type == TrashType.APP_CACHE && isClearAll)) {
                    //开始清除 Start clean的item
                    trashItem.clean(context);
                }

                count++;
                if (listener != null) {
                    // Percent done across all types; 3 of 8 items gives 300/8 = 37. Reaching this
                    // line means at least one item exists, so totalCount is not zero.
                    listener.onItemCleaned(count * 100 / totalCount, trashItem);
                }
            }
            if (listener != null) {
                listener.onTypeFinished(type);
            }
        }
        if (listener != null) {
            listener.onCleanFinished();
        }
    }

    private void scanTrashes() {

        //Scan开始
        if (scanListener != null) {
            scanListener.onScanStart();
        }

        items = new ArrayList<>();
        boolean hasSdcard = false;
        // Storage counts as present if any directory lists at least one entry; listFiles gives
        // null for a missing or unreadable directory.
        for (String dir : sdcardDirs) {
            File[] files = new File(dir).listFiles();
            if (files != null && files.length > 0) {
                hasSdcard = true;
                break;
            }
        }
        if (debug) {
            Log.d("TrashScanHandler", "scan trashes, types: " + Arrays.toString(types) +
                    ", sdcardDir: " + Arrays.toString(sdcardDirs) +
                    ", hasSdcard: " + hasSdcard);
        }

        ArrayList<TrashScanner> scanners = new ArrayList<>();
        // App cache is added without the storage check; these scanners are not given sdcardDirs.
        if (isRequested(TrashType.APP_CACHE)) {

            //根据版本创建不同的缓存扫瞄
            TrashScanner appCacheScanner =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O?
                    new AppCacheScanner(context, scanListener) : new LegacyAppCacheScanner(context, scanListener);

            scanners.add(appCacheScanner);

        }

        if (hasSdcard && isRequested(TrashType.THUMBNAIL)) {
            scanners.add(new ThumbnailScanner(context, sdcardDirs, scanListener));
        }

        if (hasSdcard && isRequested(TrashType.UNINSTALLED_APP)) {
            scanners.add(new UninstalledAppScanner(context, sdcardDirs, scanListener));
        }

        if (hasSdcard && isRequested(TrashType.APK_FILE)) {
            scanners.add(new ApkFileScanner(context, scanListener));
        }

        // LargeFileScanner decides from the whole types array whether it runs.
        if (hasSdcard && LargeFileScanner.isNeeded(types)) {
            scanners.add(new LargeFileScanner(context, sdcardDirs, types, scanListener));
        }

        int scannerCount = scanners.size();
        if (scannerCount > 0) {
            // Each scanner gets an equal share of progress; 7 scanners give span 14 and ranges
            // 1–15, 15–29 … 85–99, and the last is stretched to 100 to absorb the rounding.
            int span = 100 / scannerCount;
            int start = 1;
            int end;
            //遍历进行scan
            for (int i = 0; i < scannerCount; start = end) {
                if (cancelled) {
                    if (scanListener != null) {
                        scanListener.onScanFinished(items);
                    }
                    return;
                }
                TrashScanner scanner = scanners.get(i);
                end = start + span;
                if (i == scannerCount - 1) {
                    end = 100;
                }
                // Set before scan and cleared after, so cancel reaches only the scanner that is
                // running.
                this.scanner = scanner;

                scanner.scan(items, start, end);
                this.scanner = null;

                ++i;
            }

        }
        if (scanListener != null) {
            scanListener.onScanFinished(items);
        }
    }

    void start() {
        thread = new Thread("TrashScanner") {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                scanTrashes();
                // Clearing the field marks the operation idle, so clean may start.
                thread = null;
            }
        };
        thread.start();
    }

    /**
     * 清除垃圾的具体函数
     * @param trashes  垃圾的trashItem集合
     * @param listener 监听器
     * @param isClearAll 是否清除APP_CACHE
     * @return 是否执行成功
     */
    public boolean clean(final Map<TrashType, List<TrashItem>> trashes, final TrashCleanListener listener, final boolean isClearAll) {
        // Refuses while the scan or an earlier clean is still running.
        if (thread != null) {
            EngineLog.warn("TrashScanHandler", "the background operation is still running: " + thread.getName());
            return false;
        }

        if (trashes == null) {
            EngineLog.warn("TrashScanHandler", "no trashes provided to clean");
            return false;
        }

        // A cancel of the scan before this clean must not stop it.
        cancelled = false;
        //开启线程开始Clean，TrashCleaner
        thread = new Thread("TrashCleaner") {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                cleanTrashes(trashes, listener, isClearAll);
                thread = null;
            }
        };
        thread.start();
        return true;
    }

    public boolean isRunning() {
        return thread != null;
    }

    public void cancel() {
        // Reads the volatile fields once into locals, so a thread that finishes meanwhile cannot
        // null them between the check and the use.
        Thread running = thread;
        if (running != null) {
            // Set before the interrupt so the worker sees it at its next check; with no thread
            // running, cancel does nothing.
            cancelled = true;
            TrashScanner current = scanner;
            if (current != null) {
                current.cancel();
            }
            running.interrupt();
        }
    }
}

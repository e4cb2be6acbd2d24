/*
 * Entry point for trash handling: a process-wide singleton holding the application context, which
 * starts scans as TrashOperation objects on their own threads and loads leftover-app items. The
 * static init and cleanAllAppCache choose AppCacheScanner on Android O and later and
 * LegacyAppCacheScanner below it. scan returns at once; results arrive through the listener, and
 * the returned operation is later used to cancel or to clean.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

import android.content.Context;
import android.os.Build;

import com.evtetia.yhdssdk.optimizer.engine.config.ToastUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.AppCacheScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.LegacyAppCacheScanner;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.UninstalledAppScanner;

import java.util.List;

public class TrashManager {

    private Context context;

    //单例
    private volatile static TrashManager instance;

    //私有化构造
    private TrashManager(Context context) {
        // Keeps the application context, so the singleton holds no activity alive.
        this.context = context.getApplicationContext();
    }

    //单例模式
    public static TrashManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // instance. Any context passed after the first call is ignored.
        if (null == instance) {
            synchronized (TrashManager.class) {
                if (null == instance) {
                    instance = new TrashManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化垃圾箱
     */
    public static void init(Context context) {
        // On O and later init already clears every cache, exactly as cleanAllAppCache does; below
        // O it only sets up the legacy scanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppCacheScanner.cleanAllCaches(context);
        } else {
            LegacyAppCacheScanner.init(context);
        }
    }

    /**
     * Clears every installed app's cache at once.
     */
    public static void cleanAllAppCache(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppCacheScanner.cleanAllCaches(context);
        } else {
            LegacyAppCacheScanner.clean(context);
        }
    }

    /**
     * Passes null directories, so TrashOperation falls back to the external storage path.
     */
    public TrashOperation scan(TrashType[] types, TrashScanListener scanListener) {
        return scan(types, scanListener, null);
    }

    /**
     * 扫描垃圾文件
     * @param types 文件类型
     * @param scanListener   监听器
     * @param sdcardDirs 需要扫描的目录
     * @return TrashOperation
     */
    public TrashOperation scan(TrashType[] types, TrashScanListener scanListener, String[] sdcardDirs) {

        ToastUtils.showDebugToast(context);

        //创建Scan垃圾线程并启动
        TrashOperation operation = new TrashOperation(context, types, scanListener, sdcardDirs);
        // Starts the background thread and returns while scanning goes on.
        operation.start();
        return operation;
    }

    public List<UninstalledAppItem> loadUninstalledAppItems(String packageName) {
        return loadUninstalledAppItems(packageName, null);
    }

    public List<UninstalledAppItem> loadUninstalledAppItems(String packageName, String[] sdcardDirs) {
        return UninstalledAppScanner.loadUninstalledAppItems(context, packageName, sdcardDirs);
    }
}

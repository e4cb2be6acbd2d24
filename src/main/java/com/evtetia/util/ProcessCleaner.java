/*
 * Static helper around one stored application context. init stores it, and start registers a
 * screen-off receiver on it. killProcesses asks ProcessManager to scan running processes, then
 * kills each one the scan returns and logs every kill. The receiver reads lock_clear on each
 * screen-off before starting KillProcessService, so changing the setting takes effect without
 * registering again.
 */
package com.evtetia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evtetia.service.KillProcessService;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessCallback;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.jess.arms.utils.DataHelper;

import java.util.List;

import util.log.Logger;

/**
 * Kills the background user apps, and does it by itself when the screen turns off while the
 * "lock_clear" setting is 1.
 */
public class ProcessCleaner {
    /**
     * An application context, so holding it statically keeps no activity alive; it is null until
     * init runs.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Call init first.
     */
    public static void start(Context context) {
        // Screen-off is delivered only to receivers registered in code, so it is registered here
        // rather than declared in a manifest.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DataHelper.getInt(context, "lock_clear") == 1) {
                    context.startService(new Intent(context, KillProcessService.class));
                }
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * Runs on the calling thread.
     */
    public static void killProcesses(Context context) {
        final ProcessManager manager = ProcessManager.getInstance(context);
        manager.scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanProgress(ProcessItem item, int progress) {
            }

            @Override
            public void onScanFinish(List<ProcessItem> items) {
                // Every item the scan returns is passed to killProcess; nothing is filtered at
                // this level.
                for (ProcessItem item : items) {
                    manager.killProcess(item, new ProcessCallback() {
                        @Override
                        public void onProcessKilled(ProcessItem processItem) {
                            Logger.d("killProcesses=====" + processItem.packageName);
                        }
                    });
                }
            }
        });
    }
}

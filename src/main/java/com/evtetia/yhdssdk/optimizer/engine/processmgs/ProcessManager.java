/*
 * Collects the packages of all running processes, resolves each one to a ProcessItem, and streams
 * the items to a ScanListener while keeping the user apps for the final list. killProcess first
 * checks the white list through ProcessRecordQuery, then asks ActivityManager to kill. The
 * singleton shares one application context and a volatile cancel flag between the scanning thread
 * and cancelScan, so a cancel from another thread is seen by the loop.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.query.ProcessRecordQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import util.log.Logger;

/**
 * Lists the running apps and kills their background processes. Apps in the white list are never
 * killed.
 */
public class ProcessManager {
    private static ProcessManager instance;
    private Context context;
    private volatile boolean canceled;

    /**
     * Creates the shared instance on the first call and replaces its context with the application
     * context on every call, so a passed Activity is never held.
     */
    public static synchronized ProcessManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Runs on the calling thread: start, then each running app once (this app left out), then the
     * running user apps.
     */
    public void scanRunningProcesses(ScanListener listener) {
        // Reset first so a cancel from an earlier scan does not stop this one; a cancel during the
        // loop still ends in onScanFinish with the user apps found so far.
        canceled = false;
        listener.onScanStart();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // LinkedHashSet keeps the order in which processes were listed and drops packages shared
        // by several processes, so each app is reported once.
        Set<String> packages = new LinkedHashSet<>();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pkgList != null) {
                    packages.addAll(Arrays.asList(info.pkgList));
                }
            }
        }
        packages.remove(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ProcessItem> userItems = new ArrayList<>();
        // count advances before the lookup, so a package that fails to resolve still uses up its
        // share; with 4 packages the reports are 25, 50, 75 and 100.
        int count = 0;
        for (String pkg : packages) {
            if (canceled) {
                break;
            }
            count++;
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d("scan: no app for " + pkg);
                continue;
            }
            ProcessItem item = new ProcessItem();
            item.packageName = pkg;
            item.appName = appInfo.loadLabel(pm).toString();
            item.icon = appInfo.loadIcon(pm);
            item.isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!item.isSystemApp) {
                userItems.add(item);
            }
            // packages.size() is at least 1 inside the loop, so the division never hits zero.
            listener.onScanProgress(item, count * 100 / packages.size());
        }
        listener.onScanFinish(userItems);
    }

    public void cancelScan() {
        canceled = true;
    }

    /**
     * Kills the app's background processes unless it is white-listed, then calls back at once on
     * the calling thread.
     */
    public void killProcess(ProcessItem item, ProcessCallback callback) {
        // Loads the whole white list from the database on each call.
        if (!ProcessRecordQuery.isWhiteListed(context, item.packageName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(item.packageName);
        }
        // Called in both cases, killed or skipped.
        callback.onProcessKilled(item);
    }
}

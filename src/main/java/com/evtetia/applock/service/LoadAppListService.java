/*
 * Runs as an IntentService, so each start is handled off the main thread and the service stops
 * once the work is done. Every run replaces the whole "app_list".
 */
package com.evtetia.applock.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evtetia.applock.utils.PrefsManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores, as "app_list", the package of every installed app that the launcher can open, this one
 * left out. The locked apps stay in "locked_apps".
 */
public class LoadAppListService extends IntentService {

    public LoadAppListService() {
        super("LoadAppListService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> apps = new HashSet<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            // The HashSet keeps one entry for a package that has several launcher activities.
            apps.add(info.activityInfo.packageName);
        }
        // Without this, the lock list would offer this app itself.
        apps.remove(getPackageName());
        PrefsManager.getInstance().putStringSet("app_list", apps);
    }
}

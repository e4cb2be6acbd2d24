/*
 * onCreate posts the first check at once. Each check runs checkTopApp and posts the next one,
 * until onDestroy removes the pending message. checkTopApp acts only when the front app differs
 * from lastPackage, then reads "locked_apps", "unlock_package", "unlock_time" and
 * "lock_auto_time", which other screens write.
 */
package com.evtetia.applock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.evtetia.applock.module.lock.GestureSelfUnlockActivity;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.base.WeakHandler;

/**
 * While running, reads each second which app came to the front from the usage stats. When that
 * app changes to a locked one, opens the unlock screen for it, unless it was unlocked within the
 * chosen lock time ("lock_auto_time").
 */
public class LockService extends Service {
    private static final int MSG_CHECK_TOP = 1;
    private static final long CHECK_INTERVAL = 1000;

    private CheckHandler handler = new CheckHandler(this);
    /**
     * The last front app other than this one. It starts null, so the first locked app seen after
     * start triggers a prompt.
     */
    private String lastPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        handler.sendEmptyMessage(MSG_CHECK_TOP);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(MSG_CHECK_TOP);
        super.onDestroy();
    }

    private void checkTopApp() {
        String top = getTopPackage();
        // The unlock screen is this app: coming back from it is no change of app.
        if (top == null || top.equals(getPackageName()) || top.equals(lastPackage)) {
            return;
        }
        // Recorded before the lock test, so leaving a locked app for any other app and coming back
        // counts as a change and may ask again.
        lastPackage = top;
        PrefsManager prefs = PrefsManager.getInstance();
        if (!prefs.getStringSet("locked_apps").contains(top)) {
            return;
        }
        // Example: with "lock_auto_time" at 60000 and an unlock 30000 ms ago, 30000 < 60000, so
        // the app opens without asking; with the default of 0, a gap of zero or more never passes.
        long sinceUnlock = System.currentTimeMillis() - prefs.getLong("unlock_time", 0);
        if (top.equals(prefs.getString("unlock_package", null)) && sinceUnlock < prefs.getLong("lock_auto_time", 0)) {
            return;
        }
        Intent intent = new Intent(this, GestureSelfUnlockActivity.class);
        intent.putExtra("lock_package_name", top);
        // A task of its own, so that finishing it shows the app again and not this app's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /**
     * The package of the last app moved to the front within the last minute, or null.
     */
    private String getTopPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The loop keeps the last foreground event it reads; an app that came forward more than a
        // minute ago and stayed gives null.
        UsageEvents events = manager.queryEvents(now - 60 * 1000, now);
        // One Event object is reused for every read.
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    private static class CheckHandler extends WeakHandler<LockService> {
        CheckHandler(LockService owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(LockService owner, Message msg) {
            if (msg.what == MSG_CHECK_TOP) {
                owner.checkTopApp();
                // The next check is queued after this one ends, so checks are a second apart plus
                // the time each check takes.
                sendEmptyMessageDelayed(MSG_CHECK_TOP, CHECK_INTERVAL);
            }
        }
    }
}

/*
 * Shared fixture for the process and whitelist tests: it installs packages into Robolectric's
 * package manager, sets the process list the ActivityManager shadow returns, and pumps the main
 * looper while background work finishes. Killer is a shadow that records kill requests in a static
 * list, which only startFour clears.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Running apps for the tests: two user apps and two system apps, one of each in white_list.db.
 */
public class RunningApps {
    public static final String GAME = "com.example.game";
    /**
     * Keyboard and System UI are the two whose rows the tests expect to show as protected.
     */
    public static final String KEYBOARD = "com.google.android.inputmethod.latin";
    public static final String CALENDAR = "com.android.calendar";
    public static final String SYSTEMUI = "com.android.systemui";

    /** Records every killBackgroundProcesses call; use with @Config(shadows = RunningApps.Killer.class). */
    @Implements(ActivityManager.class)
    public static class Killer extends ShadowActivityManager {
        public static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // loadLabel returns this label when it is set, giving names such as "Game".
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    public static void run(String... packages) {
        List<RunningAppProcessInfo> list = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // Each entry's process name gets ":remote", and its package list holds the package;
            // pids start at 2000 in list order, so the third entry is pid 2002.
            list.add(new RunningAppProcessInfo(packages[i] + ":remote", 2000 + i, new String[]{packages[i]}));
        }
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole list, so each call forgets the processes of the previous one.
        shadowOf(am).setProcesses(list);
    }

    /** Installs and runs the four apps, with this app's own process among them. */
    public static void startFour() {
        Killer.killed.clear();
        install(GAME, "Game", false);
        install(KEYBOARD, "Keyboard", false);
        install(CALENDAR, "Calendar", true);
        install(SYSTEMUI, "System UI", true);
        run(GAME, context().getPackageName(), KEYBOARD, CALENDAR, SYSTEMUI);
    }

    /** Runs the main looper until the condition holds, for at most 5 s of background work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so one already true returns before any
            // sleep; running out ends in an AssertionError, so the test fails instead of hanging.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }
}

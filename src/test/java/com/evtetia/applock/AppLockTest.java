/*
 * Drives the app-lock feature end to end under Robolectric: the main screen's card5 entry, the
 * pattern creation and unlock screens, the lock list with its search and lock-time dialogs, and
 * the LockService that reacts to usage events. Tests share state through the PrefsManager
 * singleton and through the shadow application's queues of started activities and services, so
 * each step reads those queues in the order the code under test fills them. Helpers feed synthetic
 * touches to LockPatternView, fake foreground switches through the shadow UsageStatsManager,
 * install fake launcher apps, and poll for work that finishes later.
 */
package com.evtetia.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.module.lock.GestureSelfUnlockActivity;
import com.evtetia.applock.module.main.LockMainActivity;
import com.evtetia.applock.module.pwd.CreatePwdActivity;
import com.evtetia.applock.service.LoadAppListService;
import com.evtetia.applock.service.LockService;
import com.evtetia.applock.utils.PermissionChecker;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.applock.widget.LockPatternView;
import com.evtetia.applock.widget.PermissionDialog;
import com.evtetia.cleanmaster.MainActivity;
import com.evtetia.cleanmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Robolectric's application for the current test; its shadow records the activities and
     * services started, which the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preference store shared with the code under test: tests both seed keys in it and assert what
     * the screens wrote to it.
     */
    private final PrefsManager prefs = PrefsManager.getInstance();

    /**
     * Runs pending main-looper work first, so clicks that post their start are seen, then returns
     * the next started activity intent, or null when none is queued.
     */
    private Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // the storage permission request that MainActivity makes when it starts
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    // card5: usage access refused shows the dialog whose button opens the usage-access settings;
    // granted opens pattern creation; with a stored pattern it opens the unlock screen
    @Test
    public void card5ChecksUsageAccessThenCreatesOrAsksForThePattern() {
        // Gives the usage-access settings intent a resolvable target in the test package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED makes usage access look refused, which is the case in which card5 is
        // expected to show PermissionDialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the services started during MainActivity setup, so the next started service is the
        // one card5 launches.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.card5).performClick();
        // Even with usage access refused, card5 starts LoadAppListService.
        assertEquals(LoadAppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_permission).performClick();
        // The permission button dismisses the dialog as well as starting the settings screen.
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted(main).getAction());

        // Access is now granted on the same activity, so card5 goes to pattern creation and
        // MainActivity finishes.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.card5).performClick();
        assertEquals(CreatePwdActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // is_lock false with app_lock_state true is the pair that pattern creation writes, so a
        // fresh MainActivity's card5 should ask to unlock rather than create.
        prefs.putBoolean("is_lock", false);
        prefs.putBoolean("app_lock_state", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.card5).performClick();
        Intent unlock = nextStarted(main);
        assertEquals(GestureSelfUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", unlock.getStringExtra("lock_from"));
        // The first service card5 starts is skipped; LockService is expected second.
        shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Two draws form one attempt: a second draw that differs resets the attempt with nothing
     * stored, and a matching pair stores the dots as a digit string.
     */
    @Test
    public void createPatternStoresTwoMatchingAndRefusesTwoDifferent() {
        CreatePwdActivity activity = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
        LockPatternView view = activity.findViewById(R.id.lock_pattern_view);
        // Dots 0,1,2,5 and then 0,1,2,4 differ only in the last dot, which is enough to refuse the
        // pair.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.lock_pattern_differs), tip(activity));
        // After a mismatch nothing is written, and is_lock, read with a default of true, is still
        // unset or true.
        assertNull(prefs.getString("gesture_pwd", null));
        assertTrue(prefs.getBoolean("is_lock", true));

        // The screen started over, so this draw is again the first of a pair and the tip asks to
        // draw again.
        draw(view, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.lock_draw_again), tip(activity));
        draw(view, 0, 1, 2, 5);
        // The stored pattern is the dot indexes joined in drawing order, so 0,1,2,5 gives "0125".
        assertEquals("0125", prefs.getString("gesture_pwd", null));
        // Storing also sets is_lock to false and app_lock_state to true, the pair card5 reads when
        // it chooses unlock over creation.
        assertFalse(prefs.getBoolean("is_lock", true));
        assertTrue(prefs.getBoolean("app_lock_state", false));
        assertEquals(LockMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // the next card5 opens the unlock screen from the lock main activity
    @Test
    public void unlockRefusesWrongPatternAndRightOneOpensLockList() {
        // Seeds the pattern that the unlock screen compares against.
        prefs.putString("gesture_pwd", "0125");
        // lock_from carries the same value card5 was seen to send, so a correct pattern leads to
        // the lock list.
        Intent intent = new Intent(app, GestureSelfUnlockActivity.class)
                .putExtra("lock_package_name", "com.lzx.lock")
                .putExtra("lock_from", "lock_from_lock_main_activity");
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class, intent).setup().get();
        LockPatternView view = activity.findViewById(R.id.lock_pattern_view);
        // The same dots in reverse order, "5210", do not match "0125": drawing order counts.
        draw(view, 5, 2, 1, 0);
        assertEquals(activity.getString(R.string.lock_pattern_wrong), tip(activity));
        assertFalse(activity.isFinishing());
        // A wrong pattern leaves the screen open with the tip and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        draw(view, 0, 1, 2, 5);
        assertEquals(LockMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // first use: card5 opens pattern creation, the pattern drawn twice starts LockService and opens the
    // lock list; an app locked there makes LockService open the unlock screen when it comes to the front
    @Test
    public void firstUseLocksTheAppChosenAfterThePatternIsMade() throws Exception {
        // Two launcher apps for LoadAppListService to find; their labels are checked later in the
        // lock list.
        installApp("com.example.mail", "Mail Box");
        installApp("com.example.notes", "Notes");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.card5).performClick();
        // Robolectric only records service starts, so the intent card5 queued is run by hand, with
        // flags 0 and start id 1.
        Robolectric.buildService(LoadAppListService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Neither card5 nor the list loading started any further service.
        assertNull(shadowOf(app).getNextStartedService());
        // The list is saved asynchronously, so the test polls until both package names are under
        // app_list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getStringSet("app_list").size() == 2;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.notes")), prefs.getStringSet("app_list"));

        // Builds the pattern screen from the intent card5 queued, so it receives whatever extras
        // card5 sent.
        CreatePwdActivity create = Robolectric.buildActivity(CreatePwdActivity.class, nextStarted(main)).setup().get();
        LockPatternView view = create.findViewById(R.id.lock_pattern_view);
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 5);
        // Creating the pattern starts LockService; its intent is kept so the service can be built
        // from it later.
        Intent lockService = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), lockService.getComponent().getClassName());
        LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are bound asynchronously, so the test polls until both are laid out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Mail Box is expected in row 0, so the switch below belongs to com.example.mail.
        assertEquals("Mail Box", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        Switch lockSwitch = list.getChildAt(0).findViewById(R.id.lock_switch);
        assertFalse(lockSwitch.isChecked());
        // Turning the switch on adds the package to the locked_apps set.
        lockSwitch.performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail")), prefs.getStringSet("locked_apps"));

        // Clears the activities queued so far, so only starts made by LockService are seen.
        shadowOf(app).clearNextStartedActivities();
        ServiceController<LockService> service = Robolectric.buildService(LockService.class, lockService).create();
        // An app that is not in locked_apps coming to the front starts nothing.
        bringToFront("com.example.notes");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront("com.example.mail");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureSelfUnlockActivity.class.getName(), started.getComponent().getClassName());
        // The unlock intent names the locked package in lock_package_name.
        assertEquals("com.example.mail", started.getStringExtra("lock_package_name"));
        service.destroy();
    }

    @Test
    public void searchFindsAppsByPartOfLabelAndEmptyTextClears() throws Exception {
        installApp("com.example.mail", "Mail Box");
        installApp("com.example.notes", "Notes");
        installApp("com.example.maps", "City Maps");
        // app_list also holds com.example.gone, which is not installed, so it has no label to
        // match.
        prefs.putStringSet("app_list", new HashSet<>(Arrays.asList("com.example.mail", "com.example.notes", "com.example.maps", "com.example.gone")));
        LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView results = dialog.findViewById(R.id.recycler_view);
        EditText edit = dialog.findViewById(R.id.edit_search);
        // "MA" matches Mail Box and City Maps but not Notes, so matching ignores case and finds
        // the text anywhere in the label.
        edit.setText("MA");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() == 2;
            }
        });
        // Idles so the RecyclerView lays out rows once the adapter count is reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("City Maps", ((TextView) results.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("Mail Box", ((TextView) results.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        // Emptying the text clears the results at once, with no wait, instead of listing every
        // app.
        edit.setText("");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void choosingLockTimeIsStored() {
        LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_lock_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView times = dialog.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog offers eight lock-time choices.
        assertEquals(8, times.getAdapter().getItemCount());
        // Row 3 is the "3 minutes" choice; it is stored in milliseconds, 3 * 60 * 1000 = 180000,
        // with its title kept beside it.
        times.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3 * 60 * 1000L, prefs.getLong("lock_auto_time", 0));
        assertEquals("3 minutes", prefs.getString("lock_auto_time_title", null));
        // Choosing a time also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    // "Every time" (0) locks on each opening, not on the way back from the unlock screen; a longer
    // lock time keeps the app open after its unlock, even when left and opened again, until it passes
    @Test
    public void unlockedAppStaysOpenWithinLockTime() {
        prefs.putString("gesture_pwd", "0125");
        prefs.putStringSet("locked_apps", new HashSet<>(Arrays.asList("com.example.mail")));
        // Built with no start intent: create alone is enough for the service to react to the
        // foreground events below.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        // The launcher goes first, so mail coming to the front counts as a new opening.
        bringToFront("com.android.launcher");
        bringToFront("com.example.mail");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.mail", lock.getStringExtra("lock_package_name"));
        // The unlock screen is built from the service's intent, so it knows which package it
        // unlocks.
        GestureSelfUnlockActivity unlock = Robolectric.buildActivity(GestureSelfUnlockActivity.class, lock).setup().get();
        // While the pattern is drawn, this app itself is in front, as on a device.
        bringToFront(app.getPackageName());
        draw((LockPatternView) unlock.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        // Unlike the unlock reached from card5, this one only finishes the screen and opens
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // back from the unlock screen to the app
        bringToFront("com.example.mail");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The lock time changes while the service is running; the next openings are expected to
        // honour it.
        prefs.putLong("lock_auto_time", 60 * 1000);
        bringToFront("com.android.launcher");
        bringToFront("com.example.mail");
        // Left and reopened within the minute, the app stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the unlock a minute ago
        prefs.putLong("unlock_time", prefs.getLong("unlock_time", 0) - 60 * 1000);
        bringToFront("com.android.launcher");
        bringToFront("com.example.mail");
        assertEquals(GestureSelfUnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    /**
     * Returning to a dot already taken adds nothing, and neither does the border between two
     * cells.
     */
    @Test
    public void patternTakesEachDotOnceAndSkipsTouchesBetweenDots() {
        CreatePwdActivity activity = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
        LockPatternView view = activity.findViewById(R.id.lock_pattern_view);
        // The width split in three gives the cell size; every y here is cell / 2, so all touches
        // stay on the top row.
        float cell = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // Touches down at the centre of the first cell, dot 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell / 2, cell / 2, 0));
        // the border between dot 0 and dot 1 is no dot
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell, cell / 2, 0));
        // The centre of the third cell is dot 2.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell * 2.5f, cell / 2, 0));
        // Back over dot 0, which is already taken, so it is not added a second time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell / 2, cell / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cell / 2, cell / 2, 0));
        // This is the confirming draw; storing "02" shows that the first draw also recorded only
        // dots 0 and 2.
        draw(view, 0, 2);
        assertEquals("02", prefs.getString("gesture_pwd", null));
    }

    /**
     * Makes the package manager list a package with a label and a main activity answering
     * ACTION_MAIN with CATEGORY_LAUNCHER, so code that queries launcher activities finds it.
     */
    private static void installApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(((Context) RuntimeEnvironment.getApplication()).getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // The activity is named after the package, for example com.example.mail.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Records a MOVE_TO_FOREGROUND usage event for the package, then advances the main looper so
     * the service's delayed checks can see it.
     */
    private void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // a moment ago: the service reads the events before now
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // A full second of looper time runs any task posted with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /**
     * Draws through the centres of the given dots (0..8, row by row) and lifts the finger.
     */
    private static void draw(LockPatternView view, int... dots) {
        // Cell size: dot n sits in column n % 3 and row n / 3, so dot 5 is column 2, row 1,
        // touched at (2.5w, 1.5h).
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot is the touch down and the rest are moves, all with the same timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (dots[i] % 3 + 0.5f) * w, (dots[i] / 3 + 0.5f) * h, 0));
        }
        // The finger lifts over the last dot; at least one dot must be given, or this index is out
        // of bounds.
        int last = dots[dots.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, 0));
    }

    /**
     * Reads the lock_tip text that the pattern screens change after each draw.
     */
    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.lock_tip)).getText().toString();
    }

    /**
     * Polls up to 500 times, 10 ms apart, about five seconds in all, idling the main looper each
     * round so that results posted back to it are delivered.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a timeout fails the test instead of passing unnoticed.
        assertTrue(condition.call());
    }
}

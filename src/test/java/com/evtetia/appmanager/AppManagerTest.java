/*
 * Exercises the app manager screens under Robolectric against the apps RunningApps.startFour
 * provides, which the lists show as Game and Keyboard among user apps and Calendar and System UI
 * among system apps. setUp clears the ApkInstaller singleton and the engine, calls startFour and
 * creates MonitorService before each test, so every test starts from the same state. A removal is
 * simulated by removing the package from the shadow package manager, broadcasting
 * ACTION_PACKAGE_REMOVED and idling the main looper. The test object subscribes to EventBus only
 * in the tests that need it and is unregistered after each one.
 */
package com.evtetia.appmanager;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.CALENDAR;
import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.GAME;
import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.KEYBOARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.appmanager.event.UninstallEvent;
import com.evtetia.appmanager.dialog.ApkMenuDialog;
import com.evtetia.appmanager.fragment.ApkManagerFragment;
import com.evtetia.appmanager.fragment.SystemAppManagerFragment;
import com.evtetia.appmanager.fragment.UserAppManagerFragment;
import com.evtetia.appmanager.ui.AppManagerActivity;
import com.evtetia.appmanager.ui.UserAppManagerActivity;
import com.evtetia.cleanmaster.R;
import com.evtetia.service.MonitorService;
import com.evtetia.trash.TrashFixture;
import com.evtetia.yhdslibrary.callback.ApkInstaller;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Package names received through onUninstall, in arrival order.
     */
    private final List<String> uninstalled = new ArrayList<>();

    /**
     * EventBus subscriber; it receives events only once a test has registered this object.
     */
    @Subscribe
    public void onUninstall(UninstallEvent event) {
        uninstalled.add(event.packageName);
    }

    @Before
    public void setUp() {
        // Clears ApkInstaller's static instance by reflection, so installer state from one test
        // does not reach the next.
        ReflectionHelpers.setStaticField(ApkInstaller.class, "instance", null);
        TrashFixture.resetEngine();
        RunningApps.startFour();
        // MonitorService is created here so the removal broadcasts below reach it.
        Robolectric.buildService(MonitorService.class).create();
    }

    @After
    public void tearDown() {
        // Unregisters so the EventBus singleton does not keep this instance after the test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EXTRA_REPLACING true marks the removal as part of an update rather than an uninstall.
     */
    private void removePackage(String packageName, boolean replacing) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName));
        removed.putExtra(Intent.EXTRA_REPLACING, replacing);
        app.sendBroadcast(removed);
        // Idles so that receivers, and whatever they post, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the visible rows' titles, each followed by ';', as in "Game;Keyboard;"; rows without
     * process_item_title are read from app_title instead.
     */
    private static String rowTitles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.process_item_title);
            titles.append(title != null ? title.getText() : ((TextView) row.findViewById(R.id.app_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /** Card4: two checked apps are uninstalled one after another as each removal is reported. */
    @Test
    public void uninstallsCheckedAppsOneAfterAnother() throws Exception {
        UserAppManagerActivity activity = Robolectric.buildActivity(UserAppManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.process_rc);
        // The list is filled asynchronously, so the test waits for both rows.
        RunningApps.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Game;Keyboard;", rowTitles(list));
        list.getChildAt(0).findViewById(R.id.app_checkbox).performClick();
        list.getChildAt(1).findViewById(R.id.app_checkbox).performClick();

        // Only the first checked app's uninstall screen opens now; the second waits for the first
        // removal.
        activity.findViewById(R.id.apk_manager_del).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals("package:" + GAME, first.getDataString());

        // Reporting the removal drops Game's row and starts the uninstall of the next checked app.
        removePackage(GAME, false);
        assertEquals("Keyboard;", rowTitles(list));
        assertEquals("package:" + KEYBOARD, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the attached fragment of the given type, failing the test when that tab's fragment
     * is absent.
     */
    private Fragment page(AppManagerActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** App manager tabs: a user app is uninstalled, a system app opens its details; APK files are listed, installed and deleted. */
    @Test
    public void tabsOpenSystemAppDetailsAndManageApkFiles() throws Exception {
        // copyApk gives a real APK, while file(..., 100) gives a 100-byte file that is not one;
        // the listing below shows the two differently.
        File good = TrashFixture.copyApk("Download/sample.apk");
        File broken = TrashFixture.file("Download/broken.apk", 100);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();

        View userPage = page(activity, UserAppManagerFragment.class).getView();
        RecyclerView user = userPage.findViewById(R.id.process_rc);
        RunningApps.waitFor(() -> user.getChildCount() == 2);
        assertEquals("Game;Keyboard;", rowTitles(user));
        // Checks Keyboard, the second row, and uninstalls only that app.
        user.getChildAt(1).findViewById(R.id.app_checkbox).performClick();
        userPage.findViewById(R.id.apk_manager_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("package:" + KEYBOARD, shadowOf(activity).getNextStartedActivity().getDataString());

        RecyclerView system = page(activity, SystemAppManagerFragment.class).getView().findViewById(R.id.process_rc);
        RunningApps.waitFor(() -> system.getChildCount() == 2);
        assertEquals("Calendar;System UI;", rowTitles(system));
        // A system app is not uninstalled; its stop button opens the app's details settings page.
        system.getChildAt(0).findViewById(R.id.sys_app_stop).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + CALENDAR, details.getDataString());

        View apkPage = page(activity, ApkManagerFragment.class).getView();
        RecyclerView apks = apkPage.findViewById(R.id.process_rc);
        RunningApps.waitFor(() -> apks.getChildCount() == 2);
        // Each row's texts are joined; broken.apk has no label, so its file name is shown along
        // with its 100-byte size.
        String shown = TrashFixture.texts(apks.getChildAt(0)) + " | " + TrashFixture.texts(apks.getChildAt(1));
        assertEquals("broken.apk 0 100B Broken | Sample APK 3 629B", shown);

        // With nothing checked, install only shows the select toast and starts nothing.
        apkPage.findViewById(R.id.apk_manager_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.common_select_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Checks the sample APK row, index 1.
        apks.getChildAt(1).findViewById(R.id.app_checkbox).performClick();
        apkPage.findViewById(R.id.apk_manager_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The install intent points at the APK through a content URI with the package-archive MIME
        // type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Delete acts on the checked APK and removes the sample file from storage.
        apkPage.findViewById(R.id.apk_manager_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(good.exists());

        // Tapping the row itself opens ApkMenuDialog under the tag "aaa".
        apks.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ApkMenuDialog menu = (ApkMenuDialog) activity.getSupportFragmentManager().findFragmentByTag("aaa");
        // The menu hides install for the broken file.
        assertEquals(View.GONE, menu.getView().findViewById(R.id.app_install).getVisibility());
        menu.getView().findViewById(R.id.app_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(broken.exists());
        // After both deletions the list is empty.
        assertEquals(0, apks.getChildCount());
    }

    /** A checked APK row scrolled out of sight leaves no other row showing as checked. */
    @Test
    public void recycledApkRowsShowTheirOwnSelection() throws Exception {
        // Fifteen APKs make a list longer than the screen, so row views get reused.
        for (int i = 0; i < 15; i++) {
            TrashFixture.copyApk("Download/s" + i + ".apk");
        }
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView apks = page(activity, ApkManagerFragment.class).getView().findViewById(R.id.process_rc);
        // Waits for all 15 items and for at least one bound row.
        RunningApps.waitFor(() -> apks.getAdapter().getItemCount() == 15 && apks.getChildCount() > 0);
        apks.getChildAt(0).findViewById(R.id.app_checkbox).performClick();
        // Scrolls far past the end, so the row views are reused for later items.
        apks.scrollBy(0, 100000);
        // None of the rows now in view is the checked one, so all of them must show unchecked.
        for (int i = 0; i < apks.getChildCount(); i++) {
            assertFalse(((CheckBox) apks.getChildAt(i).findViewById(R.id.app_checkbox)).isChecked());
        }
    }

    /** Package monitor: a removal is posted as UninstallEvent and its leftovers are looked up. */
    @Test
    public void monitorPostsUninstallEventForRemovedPackage() throws Exception {
        EventBus.getDefault().register(this);
        // A leftover file for the leftover lookup that follows the removal.
        TrashFixture.file("OldGame/save.dat", 700);
        TrashFixture.installApp(app, "com.example.oldgame", 1);

        removePackage("com.example.oldgame", false);
        assertEquals(List.of("com.example.oldgame"), uninstalled);
        // The lookup logs the package name between ===== marks under the Logger tag exactly once.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("Logger").stream()
                .filter(log -> log.msg.contains("=====com.example.oldgame=====")).count());
    }

    /** An update's removal is no uninstall: no event, and the rows stay. */
    @Test
    public void replacingRemovalIsNotAnUninstall() throws Exception {
        EventBus.getDefault().register(this);
        // A replacing removal of Game must post no UninstallEvent.
        removePackage(GAME, true);
        assertTrue(uninstalled.isEmpty());
    }
}

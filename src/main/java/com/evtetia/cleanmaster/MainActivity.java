/*
 * Home screen of the app. initData runs the start-up steps: it sets up the toolbar and drawer,
 * fills the memory-use text, asks for storage permission and starts the ripple animation. After
 * that, each card or drawer item opens another screen, and the four feature cards also log a
 * Firebase Analytics event. The memory text is recomputed from system memory figures on every
 * resume. The app-lock card runs a decision chain: start the list-loading service, optionally
 * start the lock service, then either check usage access and open password creation, or go
 * straight to the gesture unlock screen.
 */
package com.evtetia.cleanmaster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.about.activity.AboutActivity;
import com.evtetia.applock.utils.PermissionChecker;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.applock.module.lock.GestureSelfUnlockActivity;
import com.evtetia.applock.module.pwd.CreatePwdActivity;
import com.evtetia.applock.service.LoadAppListService;
import com.evtetia.applock.service.LockService;
import com.evtetia.applock.widget.PermissionDialog;
import com.evtetia.appmanager.ui.UserAppManagerActivity;
import com.evtetia.util.PrivacyPolicyHelper;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.battery.ui.PowerSavingActivity;
import com.evtetia.process.ui.ProcessActivity;
import com.evtetia.setting.ui.SettingActivity;
import com.evtetia.trash.ui.SpaceClearActivity1;
import com.evtetia.ui.widget.RoundRelativeLayout;
import com.evtetia.yhdslibrary.storage.SystemInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.skyfishjy.library.RippleBackground;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;

import util.log.Logger;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.content)
    RippleBackground rippleDrawable;
    @BindView(R.id.boost_content)
    TextView boostContent;
    @BindView(R.id.boost_bt)
    RoundRelativeLayout boostBt;
    /**
     * Request code passed when the permission dialog opens the usage-access settings screen.
     */
    private int usageAccessRequestCode = 1;
    /**
     * Set in initData; logEvent dereferences it, so no handler that logs may run before initData.
     */
    private FirebaseAnalytics analytics;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    /**
     * Logs an event to Firebase Analytics.
     */
    private void logEvent(String id, String name, String type) {
        // Builds a two-entry bundle with the id and name as item params and sends it under the
        // given event name; for card1 this is id "0", with name and event both
        // "start_clean_memory".
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent(type, bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        readCpuTemperature();
        updateBoostContent();
        checkPermission();
        // Assigned after the permission request but before any tap can reach the card handlers
        // that log with it.
        analytics = FirebaseAnalytics.getInstance(this);
        rippleDrawable.startRippleAnimation();
    }

    @OnClick(R.id.card1)
    void speedUp() {
        startActivityByClass(PowerSavingActivity.class);
        logEvent("0", "start_clean_memory", "start_clean_memory");
    }

    @OnClick(R.id.card2)
    void rubbishClean() {
        startActivityByClass(SpaceClearActivity1.class);
        logEvent("1", "start_clean", "start_clean");
    }

    @OnClick(R.id.card3)
    void autoStartManage() {
        startActivityByClass(ProcessActivity.class);
        logEvent("2", "auto_start_manager", "auto_start_manager");
    }

    @OnClick(R.id.card4)
    void softwareManage() {
        startActivityByClass(UserAppManagerActivity.class);
        logEvent("3", "software_app_manager", "software_app_manager");
    }

    @OnClick(R.id.card5)
    void appLock() {
        checkAppLock();
    }

    @OnClick(R.id.boost_bt)
    void boostBt() {
        startActivityByClass(ProcessActivity.class);
    }

    @OnClick(R.id.share_app)
    void shareApp() {
        PrivacyPolicyHelper.shareText(this, getResources().getString(R.string.share_text));
    }

    @OnClick(R.id.play_comm)
    void playComm() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the store app's market scheme first; resolveActivity returning null means no
        // installed app handles it, and checking first avoids ActivityNotFoundException from
        // startActivity.
        intent.setData(Uri.parse("market://details?id=com.evtetia.cleanmaster"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // Falls back to the web listing on the same intent so a browser can open it; if
            // nothing resolves either, only a toast is shown.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evtetia.cleanmaster"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.send_email)
    void sendEmail() {
        PrivacyPolicyHelper.sendEmail(this);
    }

    @OnClick(R.id.privacy)
    void privacy() {
        PrivacyPolicyHelper.openPrivacyPolicy(this);
    }

    @OnClick(R.id.about)
    void about() {
        startActivityByClass(AboutActivity.class);
    }

    @OnClick(R.id.setting)
    void setting() {
        startActivityByClass(SettingActivity.class);
    }

    /**
     * Start the activity by class
     */
    private void startActivityByClass(Class activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * The EasyPermissions annotation makes the library call this method again once every
     * permission for request code 1 is granted; on that second call hasPermissions is true and
     * nothing more is requested.
     */
    @AfterPermissionGranted(1)
    private void checkPermission() {
        String[] perms = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        // Requests only when at least one of the two storage permissions is missing; the library
        // shows the rationale string when needed.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.main_storage_premission), 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated checkPermission; without this forwarding,
        // neither happens.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public static float readCpuTemperature() {
        Process process;
        try {
            // Reads the first thermal zone by running cat in a child process; waitFor blocks the
            // caller until the process exits, and only then is its output read.
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp");
            process.waitFor();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            process.destroy();

            if (line != null) {
                // Divides the raw integer reading by 1000, so a line of 45000 gives 45.0; a
                // non-numeric line throws NumberFormatException and lands in the catch, which
                // returns 0.
                float temp = Float.parseFloat(line) / 1000;
                Logger.d("temp======" + temp);
                return temp;
            } else {
                // Fallback value when nothing could be read
                return 51.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    private void initToolbar() {
        StatusBarHelper.setStatusBarColor(this,
                true,
                R.color.colorPrimary);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.mipmap.main_menu_icon);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer that slides in from the left edge.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void updateBoostContent() {
        String pattern = getResources().getText(R.string.main_boost_content).toString();
        // The string resource is a format pattern whose placeholder receives the percent text, for
        // example "75%".
        boostContent.setText(String.format(pattern, getBoostPercent()));
    }

    public static String getBoostPercent() {
        // Index 1 is taken as total memory and index 0 as free memory, in the same units.
        int[] info = SystemInfo.getMemoryInfo();
        int total = info[1];
        int free = info[0];
        DecimalFormat df= new DecimalFormat("0");
        // Gives the used share as a whole number: total 4000 and free 1000 give 3000/4000*100 =
        // 75, formatted as "75%". The "0" pattern rounds away decimals. Because the division is
        // done in double, a total of zero yields a non-finite value rather than an exception.
        return df.format((double) (total - free) / (double) total * 100) + "%";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rippleDrawable.stopRippleAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the percentage every time this screen returns to the foreground, for example
        // after the boost or cleaning screens.
        updateBoostContent();
    }

    private void checkAppLock() {
        // The app-list loading service is started on every tap, whatever the lock state.
        startService(new Intent(this, LoadAppListService.class));
        // The lock service starts only when this stored flag is on; it defaults to off.
        if (PrefsManager.getInstance().getBoolean("app_lock_state", false)) {
            startService(new Intent(this, LockService.class));
        }
        // A missing flag counts as true, so a first run goes through the usage-access check and
        // password creation.
        if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
            checkUsageAccess();
        } else {
            // Otherwise opens the gesture unlock screen with fixed package and origin extras,
            // fading between the screens.
            Intent intent = new Intent(this, GestureSelfUnlockActivity.class);
            intent.putExtra("lock_package_name", "com.lzx.lock");
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void checkUsageAccess() {
        // Goes on to password creation when access is already granted, or when the device has no
        // usage-access setting to grant.
        if (PermissionChecker.hasUsageAccess(this) || !PermissionChecker.isUsageAccessSupported(this)) {
            openCreatePwd();
        } else {
            final PermissionDialog dialog = new PermissionDialog(this);
            dialog.show();
            // The listener is attached after show(); the dialog's grant action opens the system
            // usage-access settings for a result, using usageAccessRequestCode.
            dialog.setListener(new PermissionDialog.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Intent intent = new Intent(
                            Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, usageAccessRequestCode);
                }
            });
        }
    }

    private void openCreatePwd() {
        startActivity(new Intent(this, CreatePwdActivity.class));
        // finish() takes the home screen off the back stack, so leaving password creation does not
        // return here; the fade override then applies to this transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}

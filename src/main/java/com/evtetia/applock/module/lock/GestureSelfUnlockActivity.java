/*
 * Checks the drawn pattern against "gesture_pwd". Two kinds of caller are told apart by the
 * "lock_from" extra: the app's own way into the lock list, and LockService, whose intent carries
 * "lock_package_name".
 */
package com.evtetia.applock.module.lock;

import android.content.Intent;

import com.evtetia.applock.module.PatternActivity;
import com.evtetia.applock.module.main.LockMainActivity;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.cleanmaster.R;

/**
 * Asks for the stored pattern. A wrong one is refused and cleared. The right one opens the lock
 * list when "lock_from" is "lock_from_lock_main_activity"; otherwise it records the unlock of
 * "lock_package_name" for LockService and lets that app through.
 */
public class GestureSelfUnlockActivity extends PatternActivity {
    @Override
    protected int getTipRes() {
        return R.string.lock_draw_to_unlock;
    }

    @Override
    protected void onPattern(String pattern) {
        PrefsManager prefs = PrefsManager.getInstance();
        // With no stored pattern the lookup gives null and equals fails, so every pattern is
        // refused.
        if (!pattern.equals(prefs.getString("gesture_pwd", null))) {
            tipView.setText(R.string.lock_pattern_wrong);
            return;
        }
        if (isFromLockMain()) {
            startActivity(new Intent(this, LockMainActivity.class));
        } else {
            // LockService reads these two values so that it does not ask again for this app within
            // "lock_auto_time".
            prefs.putString("unlock_package", getIntent().getStringExtra("lock_package_name"));
            prefs.putLong("unlock_time", System.currentTimeMillis());
        }
        // Both successful paths close this screen; a refusal keeps it open.
        finish();
    }

    private boolean isFromLockMain() {
        return "lock_from_lock_main_activity".equals(getIntent().getStringExtra("lock_from"));
    }

    /**
     * Back over a locked app goes to the home screen, not into the app.
     */
    @Override
    public void onBackPressed() {
        // When the screen was opened from the lock list, back only closes it.
        if (!isFromLockMain()) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        super.onBackPressed();
    }
}

/*
 * A two-step setup held in firstPattern: null means the first drawing is awaited, and a value
 * means the confirmation is.
 */
package com.evtetia.applock.module.pwd;

import android.content.Intent;

import com.evtetia.applock.module.PatternActivity;
import com.evtetia.applock.module.main.LockMainActivity;
import com.evtetia.applock.service.LockService;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.cleanmaster.R;

/**
 * Draw a pattern, then draw it again. When both match it is stored as "gesture_pwd", "is_lock"
 * becomes false, "app_lock_state" true, LockService starts and the lock list opens. A second
 * pattern that differs is refused and drawing starts over.
 */
public class CreatePwdActivity extends PatternActivity {
    /**
     * Kept only in memory, so a new instance of the activity starts at the first step.
     */
    private String firstPattern;

    @Override
    protected int getTipRes() {
        return R.string.lock_draw_pattern;
    }

    @Override
    protected void onPattern(String pattern) {
        if (firstPattern == null) {
            firstPattern = pattern;
            tipView.setText(R.string.lock_draw_again);
        } else if (firstPattern.equals(pattern)) {
            PrefsManager prefs = PrefsManager.getInstance();
            prefs.putString("gesture_pwd", pattern);
            prefs.putBoolean("is_lock", false);
            prefs.putBoolean("app_lock_state", true);
            // The service is started before the lock list opens, so locked apps are guarded as
            // soon as setup ends.
            startService(new Intent(this, LockService.class));
            startActivity(new Intent(this, LockMainActivity.class));
            finish();
        } else {
            firstPattern = null;
            tipView.setText(R.string.lock_pattern_differs);
        }
    }
}

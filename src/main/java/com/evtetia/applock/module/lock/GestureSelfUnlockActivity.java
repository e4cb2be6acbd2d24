package com.evtetia.applock.module.lock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtetia.applock.module.main.LockMainActivity;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.applock.widget.LockPatternView;
import com.evtetia.applock.widget.PatternTimeoutHandler;
import com.evtetia.cleanmaster.R;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

/**
 * Asks for the stored pattern. A wrong one is refused and cleared. The right one opens the lock
 * list when "lock_from" is "lock_from_lock_main_activity"; otherwise it records the unlock of
 * "lock_package_name" for LockService and lets that app through.
 */
public class GestureSelfUnlockActivity extends BaseActivity {
    private TextView tipView;
    private LockPatternView patternView;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_lock_pattern;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tipView = findViewById(R.id.lock_tip);
        tipView.setText(R.string.lock_draw_to_unlock);
        patternView = findViewById(R.id.lock_pattern_view);
        PatternTimeoutHandler patternHandler = new PatternTimeoutHandler(patternView);
        patternHandler.setCallback(new PatternTimeoutHandler.PatternCallback() {
            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                onPattern(LockPatternView.patternToString(pattern));
            }
        });
        patternView.setOnPatternListener(patternHandler);
    }

    private void onPattern(String pattern) {
        patternView.clearPattern();
        PrefsManager prefs = PrefsManager.getInstance();
        if (!pattern.equals(prefs.getString("gesture_pwd", null))) {
            tipView.setText(R.string.lock_pattern_wrong);
            return;
        }
        if (isFromLockMain()) {
            startActivity(new Intent(this, LockMainActivity.class));
        } else {
            prefs.putString("unlock_package", getIntent().getStringExtra("lock_package_name"));
            prefs.putLong("unlock_time", System.currentTimeMillis());
        }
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
        if (!isFromLockMain()) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        super.onBackPressed();
    }
}

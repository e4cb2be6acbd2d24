package com.evtetia.applock.module.pwd;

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
 * Draw a pattern, then draw it again. When both match it is stored as "gesture_pwd", "is_lock"
 * becomes false, "app_lock_state" true, and the lock list opens. A second pattern that differs
 * is refused and drawing starts over.
 */
public class CreatePwdActivity extends BaseActivity {
    private TextView tipView;
    private LockPatternView patternView;
    private String firstPattern;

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
        tipView.setText(R.string.lock_draw_pattern);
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
        if (firstPattern == null) {
            firstPattern = pattern;
            tipView.setText(R.string.lock_draw_again);
        } else if (firstPattern.equals(pattern)) {
            PrefsManager prefs = PrefsManager.getInstance();
            prefs.putString("gesture_pwd", pattern);
            prefs.putBoolean("is_lock", false);
            prefs.putBoolean("app_lock_state", true);
            startActivity(new Intent(this, LockMainActivity.class));
            finish();
        } else {
            firstPattern = null;
            tipView.setText(R.string.lock_pattern_differs);
        }
    }
}

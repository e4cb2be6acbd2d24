/*
 * Base for screens that take a drawn pattern. initData finds the tip and the pattern view, shows
 * getTipRes and sets a PatternTimeoutHandler as the view's listener. The handler's completion
 * callback turns the cells into a string, clears the view and passes the string to onPattern.
 * Subclasses supply only the tip and onPattern.
 */
package com.evtetia.applock.module;

import android.os.Bundle;
import android.widget.TextView;

import com.evtetia.applock.widget.LockPatternView;
import com.evtetia.applock.widget.PatternTimeoutHandler;
import com.evtetia.cleanmaster.R;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

/**
 * A screen with a tip over the pattern view; each finished pattern is cleared from the view and
 * goes to onPattern as the dots' numbers.
 */
public abstract class PatternActivity extends BaseActivity {
    /**
     * Set in initData; subclasses change the tip text from onPattern.
     */
    protected TextView tipView;
    protected LockPatternView patternView;

    /** The tip shown before the first pattern. */
    protected abstract int getTipRes();

    protected abstract void onPattern(String pattern);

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
        tipView.setText(getTipRes());
        patternView = findViewById(R.id.lock_pattern_view);
        PatternTimeoutHandler patternHandler = new PatternTimeoutHandler(patternView);
        patternHandler.setCallback(new PatternTimeoutHandler.PatternCallback() {
            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // The string is taken before the view is cleared, so onPattern always meets an
                // empty grid, whether it refuses the pattern or finishes.
                String drawn = LockPatternView.patternToString(pattern);
                patternView.clearPattern();
                onPattern(drawn);
            }
        });
        patternView.setOnPatternListener(patternHandler);
    }
}

/*
 * Forwards each completed, non-null pattern from a LockPatternView to one optional
 * PatternCallback, and removes the view's pending clear runnable whenever the pattern is cleared
 * or cancelled.
 */
package com.evtetia.applock.widget;

import java.util.List;

/**
 * Listens to a LockPatternView and passes each finished pattern to a PatternCallback. Its runnable
 * clears the view's pattern when it runs.
 */
public class PatternTimeoutHandler implements LockPatternView.OnPatternListener {

    private PatternCallback callback;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };
    private LockPatternView lockPatternView;

    public PatternTimeoutHandler(LockPatternView patternView) {
        this.lockPatternView = patternView;
    }

    private void resetState() {

    }

    @Override
    public void onPatternCleared() {
        // Drops any pending clear posted with this runnable, so it cannot wipe a pattern drawn
        // afterwards.
        lockPatternView.removeCallbacks(timeoutRunnable);
        resetState();
    }

    public void setCallback(PatternCallback callback){
        this.callback = callback;
    }

    @Override
    public void onPatternProgress(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternCancelled() {
        lockPatternView.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null pattern ends here without reaching the callback.
        if(pattern==null){
           return;
        }
        // Read once into a local so the null check and the call use the same callback even if
        // setCallback runs in between.
        PatternCallback callback = this.callback;
        if(callback!=null){
            callback.onPatternComplete(pattern);
        }
    }

    public static interface PatternCallback{
        void onPatternComplete(List<LockPatternView.Cell> pattern);
    }
}

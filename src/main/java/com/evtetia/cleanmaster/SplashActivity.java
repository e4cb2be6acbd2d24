/*
 * Shows the splash layout with a coloured status bar. After a 2000 ms delay, posted on a handler
 * bound to the creating thread's looper, it opens the home screen and finishes itself so that Back
 * does not return to the splash.
 */
package com.evtetia.cleanmaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtetia.util.StatusBarHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

public class SplashActivity extends BaseActivity {
    /**
     * One handler per activity, so onDestroy can cancel the pending delayed launch by clearing
     * everything queued on it.
     */
    private final Handler handler = new Handler();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.splash_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this,
                true,
                R.color.colorPrimary);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * A user who leaves the splash before the 2 s are up is not taken to the main screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * initData sets up the toolbar, writes the before text, then runs ProcessCleaner.killProcesses on
 * a TaskExecutor thread. When that call returns, the worker posts message 106 through the weak
 * main-thread handler. dispatchMessage then runs on the main thread, writes the after text and
 * opens PopupkActivity with the process dialog type. Each text takes MainActivity.getBoostPercent
 * at its own moment.
 */
package com.evtetia.battery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evtetia.base.WeakHandler;
import com.evtetia.cleanmaster.MainActivity;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.PopupkActivity;
import com.evtetia.util.ProcessCleaner;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.util.TaskExecutor;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Memory saving: kills the background apps, shows memory in use before and after, then the
 * result popup.
 */
public class PowerSavingActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.memory_before)
    TextView mMemoryBefore;
    @BindView(R.id.memory_after)
    TextView mMemoryAfter;

    /**
     * Holds the activity weakly, so if the activity is gone when the worker posts 106, the message
     * is dropped and no popup opens.
     */
    private Handler handler = new MessageHandler(this);

    private static class MessageHandler extends WeakHandler<PowerSavingActivity> {
        MessageHandler(PowerSavingActivity owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(PowerSavingActivity owner, Message msg) {
            owner.dispatchMessage(msg);
        }
    }

    // 106: background apps killed
    private void dispatchMessage(Message message) {
        if (message.what == 106) {
            mMemoryAfter.setText(getString(R.string.power_saving_after, MainActivity.getBoostPercent()));
            Intent intent = new Intent(this, PopupkActivity.class);
            // The string key and value are the only input this screen passes to PopupkActivity.
            intent.putExtra("dialog_key_type", "process_dialog");
            startActivity(intent);
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.power_saving_layout;
    }

    /**
     * Nothing is injected for this screen.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        mMemoryBefore.setText(getString(R.string.power_saving_before, MainActivity.getBoostPercent()));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProcessCleaner.killProcesses(PowerSavingActivity.this);
                // Runs after killProcesses returns on the worker thread; sendEmptyMessage moves
                // the result to the main looper, where the views may be touched.
                handler.sendEmptyMessage(106);
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_power_saving);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
    }
}

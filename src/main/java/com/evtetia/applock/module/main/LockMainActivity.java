/*
 * Sets up the lock list screen. initData builds the toolbar, attaches a SearchResultAdapter,
 * starts a full load through AppSearchTask and registers the lock time receiver, which onDestroy
 * unregisters. This activity is the task's listener, so every search result lands in
 * onSearchResult and the callbacks passed here can stay empty. The receiver stores the chosen time
 * for LockService and closes the dialog.
 */
package com.evtetia.applock.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.adapter.SearchResultAdapter;
import com.evtetia.applock.bean.CommLockInfo;
import com.evtetia.applock.bean.LockAutoTime;
import com.evtetia.applock.mvp.contract.LockSearchEngine;
import com.evtetia.applock.mvp.presenter.AppSearchTask;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.applock.widget.LockTimeDialog;
import com.evtetia.applock.widget.SearchDialog;
import com.evtetia.cleanmaster.R;
import com.evtetia.util.StatusBarHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

/**
 * The lock list: every stored app with a lock switch, a search action that opens SearchDialog and
 * a lock time action that opens LockTimeDialog. The time chosen there arrives as the
 * "on_item_click_action" broadcast and is stored as "lock_auto_time" with its title.
 */
public class LockMainActivity extends BaseActivity implements LockSearchEngine.SearchResultListener {
    /**
     * Filled by onSearchResult; its switches write "locked_apps" directly.
     */
    private SearchResultAdapter adapter;
    private AppSearchTask searchTask;
    /**
     * Made on the first lock time click and reused after that; the receiver dismisses it.
     */
    private LockTimeDialog lockTimeDialog;

    private BroadcastReceiver lockTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is cast without a check, so the sender must put a LockAutoTime under
            // "info".
            LockAutoTime autoTime = (LockAutoTime) intent.getSerializableExtra("info");
            // The duration, in milliseconds, is read by LockService when it decides whether to ask
            // again; the title is read back later and handed to LockTimeDialog.
            PrefsManager.getInstance().putLong("lock_auto_time", autoTime.getDuration());
            PrefsManager.getInstance().putString("lock_auto_time_title", autoTime.getTitle());
            lockTimeDialog.dismiss();
        }
    };

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_lock_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_app_lock);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(adapter);
        // The activity serves as both the listener and the Context; AppSearchTask keeps only the
        // application context.
        searchTask = new AppSearchTask(this, this);
        loadApps();
        IntentFilter filter = new IntentFilter("on_item_click_action");
        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(lockTimeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(lockTimeReceiver, filter);
        }
    }

    /**
     * An empty search finds every stored app.
     */
    private void loadApps() {
        // The callback is empty because the task calls the listener, onSearchResult, first, and
        // that has already updated the adapter.
        searchTask.search("", new AppSearchTask.ResultCallback() {
            @Override
            public void onResult(List<CommLockInfo> items) {
            }
        });
    }

    @Override
    public void onSearchResult(List<CommLockInfo> items) {
        adapter.setItems(items);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            SearchDialog searchDialog = new SearchDialog(this);
            // Locks switched in the search show in the list once it closes.
            searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadApps();
                }
            });
            searchDialog.show();
            return true;
        }
        if (item.getItemId() == R.id.action_lock_time) {
            // The stored title is passed only when the dialog is first made; later clicks show
            // that same dialog.
            String title = PrefsManager.getInstance().getString("lock_auto_time_title", null);
            if (lockTimeDialog == null) {
                lockTimeDialog = new LockTimeDialog(this, title);
            }
            lockTimeDialog.show();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData; unregistering a receiver that was never registered
        // throws, so initData must have run.
        unregisterReceiver(lockTimeReceiver);
        super.onDestroy();
    }
}

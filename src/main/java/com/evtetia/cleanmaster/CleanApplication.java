/*
 * Process-wide setup that runs before any screen. onCreate initialises PrefsManager, copies the
 * white-list database, loads its model, and then starts MonitorService, in that order. The
 * AppComponent is a single empty anonymous instance returned to every caller of getAppComponent.
 */
package com.evtetia.cleanmaster;

import android.app.Application;
import android.content.Intent;

import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.service.MonitorService;
import com.evtetia.yhdssdk.optimizer.engine.util.WhiteListDbManager;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the AppComponent that every screen receives in setupActivityComponent.
 */
public class CleanApplication extends Application implements App {
    private final AppComponent appComponent = new AppComponent() {
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
        WhiteListDbManager.copyWhiteListDb(this);
        WhiteListDbManager.getInstance(this).initModel(this);
        startService(new Intent(this, MonitorService.class));
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }
}

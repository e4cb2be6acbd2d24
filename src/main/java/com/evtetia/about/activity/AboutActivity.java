/*
 * Builds the about screen: a toolbar whose up arrow finishes the activity, a status bar in the
 * primary color, and a version line formatted from this package's installed versionName.
 */
package com.evtetia.about.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evtetia.cleanmaster.R;
import com.evtetia.util.StatusBarHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.about_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just set, so it is not null here; without the up
        // flag no arrow shows for the listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
        TextView version = findViewById(R.id.about_version);
        try {
            // Flags 0 ask for no extra package details; only versionName is read.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the line is still shown, formatted with an empty
            // version.
            version.setText(getString(R.string.about_version, ""));
        }
    }
}

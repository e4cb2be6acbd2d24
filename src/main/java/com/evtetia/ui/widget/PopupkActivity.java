/*
 * Activity that shows one of three result panels, picked by the "dialog_key_type" intent extra;
 * each panel sits in a ViewStub bound by the generated binding. Each show method inflates its stub
 * the first time or makes it visible again, then hides the other two. It then loads a banner ad
 * into the adView found in that panel. The process and uninstall panels wire their button to
 * finish the activity.
 */
package com.evtetia.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.BindView;

import com.evtetia.cleanmaster.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jess.arms.di.component.AppComponent;

public class PopupkActivity extends com.jess.arms.base.BaseActivity implements View.OnClickListener {

    @BindView(R.id.process_sucess_viewstub)
    ViewStub processSucessView;

    @BindView(R.id.clean_uninstall_trash_viewstub)
    ViewStub cleanUninstallView;

    @BindView(R.id.clean_install_trash_viewstub)
    ViewStub cleanInstallView;


    private View uninstallLayout;
    private View installLayout;
    private View processSuccessLayout;
    private Button actionButton;
    private AdView adView;

    @Override
    public int initView(Bundle bundle) {
        // The base activity sets this layout as content before initData runs, so the stubs are
        // bound by then.
        return R.layout.pop_window_layout;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle bundle) {
        // Runs before the type check, so ads are initialised even when no panel is shown.
        MobileAds.initialize(this);
        String type = getIntent().getStringExtra("dialog_key_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A type that matches no case leaves the screen with no panel.
        switch (type) {
            case "process_dialog": {
                showProcessSuccess();
                break;
            }
            case "uninstall_dialog": {
                showUninstallResult();
                break;
            }
            case "install_dialog": {
                showInstallResult();
                break;
            }
        }


    }

    private void showProcessSuccess() {
        // A ViewStub can be inflated only once because it replaces itself in its parent. Later
        // calls reuse the stored layout instead.
        if (processSuccessLayout == null) {
            processSuccessLayout = processSucessView.inflate();
        } else {
            processSuccessLayout.setVisibility(View.VISIBLE);
        }

        if (installLayout != null) {
            installLayout.setVisibility(View.GONE);
        }
        if (uninstallLayout != null) {
            uninstallLayout.setVisibility(View.GONE);
        }
        adView = processSuccessLayout.findViewById(R.id.adView);
        actionButton = processSuccessLayout.findViewById(R.id.process_sucess_bt);
        actionButton.setOnClickListener(this);
        loadAd();
    }


    private void showUninstallResult() {
        if (uninstallLayout == null) {
            uninstallLayout = cleanUninstallView.inflate();
        } else {
            uninstallLayout.setVisibility(View.VISIBLE);
        }

        if (installLayout != null) {
            installLayout.setVisibility(View.GONE);
        }

        if (processSuccessLayout != null) {
            processSuccessLayout.setVisibility(View.GONE);
        }
        adView = uninstallLayout.findViewById(R.id.adView);
        // Looked up with the same button id as the process panel, which is the id onClick matches.
        actionButton = uninstallLayout.findViewById(R.id.process_sucess_bt);
        actionButton.setOnClickListener(this);
        loadAd();
    }

    private void showInstallResult() {
        if (installLayout == null) {
            installLayout = cleanInstallView.inflate();
        } else {
            installLayout.setVisibility(View.VISIBLE);
        }

        if (uninstallLayout != null) {
            uninstallLayout.setVisibility(View.GONE);
        }
        if (processSuccessLayout != null) {
            processSuccessLayout.setVisibility(View.GONE);
        }
        // No button is wired here, so onClick gives this panel no close action.
        adView = installLayout.findViewById(R.id.adView);
        loadAd();
    }


    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // adView belongs to whichever panel was shown last, so each panel layout must contain
        // R.id.adView.
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the button with this id closes the activity; clicks on anything else do
            // nothing.
            case R.id.process_sucess_bt :{
                finish();
            }
        }
    }
}

/*
 * Connects MainActivity to its layout. The constructor looks up each required view in the source
 * hierarchy, stores five of them in the activity's fields, and gives twelve of them a debounced
 * click listener that calls the matching activity method. Each lookup throws if the id is missing
 * from source, so a layout that lacks any of these ids fails at bind time. The clicked views are
 * also kept in this object's own fields, because unbind needs them to remove the listeners after
 * the activity fields are cleared. unbind may run only once; a second call throws.
 */
package com.evtetia.cleanmaster;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.ui.widget.RoundRelativeLayout;
import com.skyfishjy.library.RippleBackground;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    private MainActivity target;

    /**
     * Views that received a click listener, kept so unbind can detach each one; the activity
     * itself keeps only the five typed fields.
     */
    private View boostBtView;
    private View playCommView;
    private View speedUpView;
    private View rubbishCleanView;
    private View autoStartManageView;
    private View softwareManageView;
    private View appLockView;
    private View shareAppView;
    private View sendEmailView;
    private View privacyView;
    private View aboutView;
    private View settingView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view is not of the given type.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.rippleDrawable = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleDrawable'", RippleBackground.class);
        target.boostContent = Utils.findRequiredViewAsType(source, R.id.boost_content, "field 'boostContent'", TextView.class);
        // boost_bt is both a field and a click target, so it is found once as a plain View, then
        // cast for the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.boost_bt, "field 'boostBt' and method 'boostBt'");
        target.boostBt = Utils.castView(view, R.id.boost_bt, "field 'boostBt'", RoundRelativeLayout.class);
        boostBtView = view;
        // DebouncingOnClickListener drops a tap that arrives while an earlier tap on any bound
        // view is still pending, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.boostBt();
            }
        });
        // The remaining views are click targets only; the shared local is reassigned for each one,
        // and each view is stored before its listener is set.
        view = Utils.findRequiredView(source, R.id.play_comm, "method 'playComm'");
        playCommView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playComm();
            }
        });
        view = Utils.findRequiredView(source, R.id.card1, "method 'speedUp'");
        speedUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.speedUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.card2, "method 'rubbishClean'");
        rubbishCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rubbishClean();
            }
        });
        view = Utils.findRequiredView(source, R.id.card3, "method 'autoStartManage'");
        autoStartManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autoStartManage();
            }
        });
        view = Utils.findRequiredView(source, R.id.card4, "method 'softwareManage'");
        softwareManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.softwareManage();
            }
        });
        view = Utils.findRequiredView(source, R.id.card5, "method 'appLock'");
        appLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appLock();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app, "method 'shareApp'");
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_email, "method 'sendEmail'");
        sendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy, "method 'privacy'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.privacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.about, "method 'about'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "method 'setting'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setting();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Guards against a second unbind: target is nulled just below, so the next call finds null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields means the activity no longer holds the views after
        // unbinding.
        target.mToolBar = null;
        target.mDrawerLayout = null;
        target.rippleDrawable = null;
        target.boostContent = null;
        target.boostBt = null;

        // Removing each listener drops that anonymous listener's reference to target; the listener
        // must be removed before the field is nulled, because the field is the only handle this
        // object has to the view.
        boostBtView.setOnClickListener(null);
        boostBtView = null;
        playCommView.setOnClickListener(null);
        playCommView = null;
        speedUpView.setOnClickListener(null);
        speedUpView = null;
        rubbishCleanView.setOnClickListener(null);
        rubbishCleanView = null;
        autoStartManageView.setOnClickListener(null);
        autoStartManageView = null;
        softwareManageView.setOnClickListener(null);
        softwareManageView = null;
        appLockView.setOnClickListener(null);
        appLockView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        sendEmailView.setOnClickListener(null);
        sendEmailView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}

/*
 * Connects UserAppManagerActivity to its layout. The constructor fills the toolbar, process list,
 * loading bar, delete button and ad container fields from the root view by resource id. It also
 * sets a click listener on the delete button that calls uninstallApk. Each lookup throws if its
 * view is missing or of the wrong type. unbind clears all five fields and the listener, and a
 * second call throws.
 */
package com.evtetia.appmanager.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class UserAppManagerActivity_ViewBinding implements Unbinder {
  private UserAppManagerActivity target;

  private View apkManagerDelView;

  public UserAppManagerActivity_ViewBinding(final UserAppManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
    target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.apk_manager_del, "field 'apkUninstall' and method 'uninstallApk'");
    target.apkUninstall = Utils.castView(view, R.id.apk_manager_del, "field 'apkUninstall'", Button.class);
    apkManagerDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uninstallApk();
      }
    });
    // The container has to be bound here because initAdView adds the AdView to it during initData.
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adViewContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserAppManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mProcessRc = null;
    target.mProcessMgLoading = null;
    target.apkUninstall = null;
    target.adViewContainer = null;

    // The listener is removed through the stored view, because the target's button field was set
    // to null just above.
    apkManagerDelView.setOnClickListener(null);
    apkManagerDelView = null;
  }
}

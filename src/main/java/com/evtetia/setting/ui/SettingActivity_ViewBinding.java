/*
 * Binds SettingActivity's views and click handlers. The constructor looks up required views in the
 * source layout, fills the toolbar and switch fields, and attaches debouncing click listeners that
 * call openWhiteList and openPrivacyPolicy. The two clickable views are kept so that unbind can
 * detach their listeners; unbind also nulls the activity's fields and may run only once.
 */
package com.evtetia.setting.ui;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewProcessWhiteList;

  private View viewPrivacyName;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mLockClearSwitch = Utils.findRequiredViewAsType(source, R.id.lock_clear_switch, "field 'mLockClearSwitch'", Switch.class);
    // Only the clickable view is needed here, so it is looked up without a type cast; the string
    // names the method for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.process_white_list, "method 'openWhiteList'");
    viewProcessWhiteList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWhiteList();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_name, "method 'openPrivacyPolicy'");
    viewPrivacyName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mLockClearSwitch = null;

    // Detaching the listeners drops their references to the activity.
    viewProcessWhiteList.setOnClickListener(null);
    viewProcessWhiteList = null;
    viewPrivacyName.setOnClickListener(null);
    viewPrivacyName = null;
  }
}

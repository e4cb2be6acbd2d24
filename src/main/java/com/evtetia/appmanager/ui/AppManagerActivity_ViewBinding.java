/*
 * Fills the toolbar, tab strip and pager fields of an AppManagerActivity from the given root view
 * by resource id, and unbind sets those fields back to null. Each lookup throws if the view is
 * missing or of another type. A second unbind throws because the target was already cleared.
 */
package com.evtetia.appmanager.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AppManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}

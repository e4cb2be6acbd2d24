/*
 * ButterKnife binding for SpaceClearActivity1. The constructor looks up each required view by id
 * in source and assigns it to the matching activity field. unbind clears those fields and the
 * stored target, so the binding can be released only once.
 */
package com.evtetia.trash.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.expandable.PinnedHeaderExpandableListView;
import com.evtetia.ui.widget.CustomTextProgressBar;
import com.evtetia.ui.widget.StickyLayout;

public class SpaceClearActivity1_ViewBinding implements Unbinder {
  private SpaceClearActivity1 target;

  /**
   * Each lookup throws if the id is missing or the view is of another type; the adapter field is
   * not bound here.
   */
  public SpaceClearActivity1_ViewBinding(SpaceClearActivity1 target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.collapseablelayout, "field 'mStickyLayout'", StickyLayout.class);
    target.collapseScroll = Utils.findRequiredViewAsType(source, R.id.collapse_scroll, "field 'collapseScroll'", PinnedHeaderExpandableListView.class);
    target.mClearGoBtn = Utils.findRequiredViewAsType(source, R.id.space_go, "field 'mClearGoBtn'", Button.class);
    target.mDashboardNum = Utils.findRequiredViewAsType(source, R.id.dashboard_num, "field 'mDashboardNum'", TextView.class);
    target.mDashboardUnit = Utils.findRequiredViewAsType(source, R.id.dashboard_unit, "field 'mDashboardUnit'", TextView.class);
    target.mCustomTextProgress = Utils.findRequiredViewAsType(source, R.id.cache_count_progress, "field 'mCustomTextProgress'", CustomTextProgressBar.class);
    target.mSavingSucess = Utils.findRequiredViewAsType(source, R.id.saving_process_sucess, "field 'mSavingSucess'", ViewStub.class);
    target.spaceCLearCache = Utils.findRequiredViewAsType(source, R.id.space_clear_cache, "field 'spaceCLearCache'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpaceClearActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mStickyLayout = null;
    target.collapseScroll = null;
    target.mClearGoBtn = null;
    target.mDashboardNum = null;
    target.mDashboardUnit = null;
    target.mCustomTextProgress = null;
    target.mSavingSucess = null;
    target.spaceCLearCache = null;
  }
}

/*
 * The constructor assigns eight SpaceClearActivity fields from their ids in the given layout root,
 * and unbind nulls them all. The binding keeps its own reference to the activity so that unbind
 * can tell a first call from a repeat. The activity's fields stay set until unbind runs.
 */
package com.evtetia.trash.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.CustomTextProgressBar;

/**
 * Binds the activity's required views from the given root. Each lookup fails if its id is missing
 * or has a different view type.
 */
public class SpaceClearActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value is what marks the bindings as
   * cleared.
   */
  private SpaceClearActivity target;

  public SpaceClearActivity_ViewBinding(SpaceClearActivity target, View source) {
    // Stored before the lookups. If one lookup throws, the fields bound before it stay set on the
    // activity, and no binding object is returned.
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mCustomTextProgress = Utils.findRequiredViewAsType(source, R.id.cache_count_progress, "field 'mCustomTextProgress'", CustomTextProgressBar.class);
    target.mCacheCountNum = Utils.findRequiredViewAsType(source, R.id.cache_count_num, "field 'mCacheCountNum'", TextView.class);
    target.mCacheCountTxt = Utils.findRequiredViewAsType(source, R.id.cache_count_txt, "field 'mCacheCountTxt'", TextView.class);
    target.mClearGoBtn = Utils.findRequiredViewAsType(source, R.id.space_go, "field 'mClearGoBtn'", Button.class);
    // Bound as a ViewStub, so the field keeps the stub itself rather than any view it later
    // inflates into.
    target.mSavingSucess = Utils.findRequiredViewAsType(source, R.id.saving_process_sucess, "field 'mSavingSucess'", ViewStub.class);
    target.spaceCLearCache = Utils.findRequiredViewAsType(source, R.id.space_clear_cache, "field 'spaceCLearCache'", LinearLayout.class);
  }

  /**
   * Works only once. A second call throws IllegalStateException. Afterwards every bound field on
   * the activity is null.
   */
  @Override
  public void unbind() {
    SpaceClearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the null check above.
    this.target = null;

    target.mToolBar = null;
    target.mScrollView = null;
    target.mCustomTextProgress = null;
    target.mCacheCountNum = null;
    target.mCacheCountTxt = null;
    target.mClearGoBtn = null;
    target.mSavingSucess = null;
    target.spaceCLearCache = null;
  }
}

/*
 * Binds the activity's toolbar, tab strip and view pager fields to views found by id in the given
 * root, and clears them again on unbind. Each lookup is required and typed, so a missing view or a
 * wrong type fails at construction.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;

public class ProcessWhiteListActivity_ViewBinding implements Unbinder {

    private ProcessWhiteListActivity target;

    public ProcessWhiteListActivity_ViewBinding(ProcessWhiteListActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTab'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ProcessWhiteListActivity target = this.target;
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mSlidingTab = null;
        target.mViewPager = null;
    }
}

/*
 * Binds the fragment's RecyclerView and loading ProgressBar fields to views found by id in the
 * given root, with each lookup required and typed, and nulls them on unbind.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class SystemAppWhiteListFragment_ViewBinding implements Unbinder {

    private SystemAppWhiteListFragment target;


    public SystemAppWhiteListFragment_ViewBinding(SystemAppWhiteListFragment target, View source) {
        this.target = target;

        target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
        target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SystemAppWhiteListFragment target = this.target;
        // Throws on a second unbind, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mProcessRc = null;
        target.mProcessMgLoading = null;
    }
}

/*
 * Assigns SystemAppManagerFragment's three bound views by id, in the form ButterKnife uses, and
 * clears them in unbind. This binding sets no click handlers.
 */
package com.evtetia.appmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class SystemAppManagerFragment_ViewBinding implements Unbinder {
    private SystemAppManagerFragment target;

    public SystemAppManagerFragment_ViewBinding(SystemAppManagerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has a different type.
        target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
        target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
        target.appManagerOp = Utils.findRequiredViewAsType(source, R.id.userapp_manager_op, "field 'appManagerOp'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SystemAppManagerFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProcessRc = null;
        target.mProcessMgLoading = null;
        target.appManagerOp = null;
    }
}

/*
 * Binds ApkManagerFragment's views and click handlers in the form ButterKnife uses. The
 * constructor looks up the four bound views by id. It also sets click listeners on the install and
 * delete buttons that call installApk and deleteApk. unbind reverses all of this and may run only
 * once.
 */
package com.evtetia.appmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class ApkManagerFragment_ViewBinding implements Unbinder {
    private ApkManagerFragment target;

    private View installView;
    private View deleteView;

    public ApkManagerFragment_ViewBinding(final ApkManagerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type. The layout must therefore contain all four views.
        target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
        target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
        target.emptyAPk = Utils.findRequiredViewAsType(source, R.id.empty_apk, "field 'emptyAPk'", TextView.class);
        target.apkOp = Utils.findRequiredViewAsType(source, R.id.apk_manager_op, "field 'apkOp'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.apk_manager_install, "method 'installApk'");
        installView = view;
        // A DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // installApk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.installApk();
            }
        });
        view = Utils.findRequiredView(source, R.id.apk_manager_del, "method 'deleteApk'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteApk();
            }
        });
    }

    @Override
    public void unbind() {
        ApkManagerFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProcessRc = null;
        target.mProcessMgLoading = null;
        target.emptyAPk = null;
        target.apkOp = null;

        // The listeners are removed before the references are dropped, so the buttons no longer
        // call into the fragment.
        installView.setOnClickListener(null);
        installView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}

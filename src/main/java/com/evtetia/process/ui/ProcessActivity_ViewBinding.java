/*
 * Binds ProcessActivity's annotated view fields and its processGo click handler to the views found
 * in a source view. The constructor looks up each id, checks its type, assigns the field and
 * attaches the click listener. The Butter Knife Utils lookups throw when a required view is
 * missing or has the wrong type, and the description strings name the field in that error. unbind
 * undoes everything, and it may be called only once.
 */
package com.evtetia.process.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.CustomTextProgressBar;

public class ProcessActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the bindings as already released.
     */
    private ProcessActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View processGoView;

    public ProcessActivity_ViewBinding(final ProcessActivity target, View source) {
        this.target = target;

        target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        View view;
        // One lookup serves both the processGo field and the click target.
        view = Utils.findRequiredView(source, R.id.process_go, "field 'processGo' and method 'processGo'");
        target.processGo = Utils.castView(view, R.id.process_go, "field 'processGo'", Button.class);
        processGoView = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Sends clicks to processGo, which either cancels the scan or starts cleaning.
                target.processGo();
            }
        });
        target.mCountProgress = Utils.findRequiredViewAsType(source, R.id.cache_count_progress, "field 'mCountProgress'", CustomTextProgressBar.class);
        target.mProcessSucess = Utils.findRequiredViewAsType(source, R.id.process_sucess_layout, "field 'mProcessSucess'", ViewStub.class);
        target.mScanProcessLayout = Utils.findRequiredViewAsType(source, R.id.scan_process_layout, "field 'mScanProcessLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProcessActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProcessRc = null;
        target.mToolBar = null;
        target.processGo = null;
        target.mCountProgress = null;
        target.mProcessSucess = null;
        target.mScanProcessLayout = null;

        // Detaches the listener, which holds a reference to the activity.
        processGoView.setOnClickListener(null);
        processGoView = null;
    }
}

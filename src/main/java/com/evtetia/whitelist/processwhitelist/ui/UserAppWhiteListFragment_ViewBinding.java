/*
 * Binds a fragment's recycler view, progress bar and uninstall button from a root view, and sends
 * debounced clicks on the button to the fragment's uninstallApk method. Unbind clears those fields
 * and the click listener, so it must follow construction and may run only once.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class UserAppWhiteListFragment_ViewBinding implements Unbinder {
  private UserAppWhiteListFragment target;

  private View apkManagerDelView;

  public UserAppWhiteListFragment_ViewBinding(final UserAppWhiteListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of the wrong type, and the quoted text
    // names the field in that error.
    target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
    target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.apk_manager_del, "field 'apkUninstall' and method 'uninstallApk'");
    target.apkUninstall = Utils.castView(view, R.id.apk_manager_del, "field 'apkUninstall'", Button.class);
    // The view is kept so that unbind can detach its listener later.
    apkManagerDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uninstallApk();
      }
    });
  }

  @Override
  public void unbind() {
    UserAppWhiteListFragment target = this.target;
    // A second unbind call throws here, so teardown cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcessRc = null;
    target.mProcessMgLoading = null;
    target.apkUninstall = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    apkManagerDelView.setOnClickListener(null);
    apkManagerDelView = null;
  }
}

/*
 * Binds the views of a UserAppManagerFragment layout to that fragment's fields and wires the
 * delete button to uninstallApk, and unbind undoes both. The constructor looks up the recycler
 * view, progress bar and button by resource id. Each lookup throws if the view is missing or has
 * the wrong type. The button view is kept so its listener can be removed later. unbind works once;
 * a second call finds the target already null and throws.
 */
package com.evtetia.appmanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class UserAppManagerFragment_ViewBinding implements Unbinder {
  private UserAppManagerFragment target;

  /**
   * Held so unbind can detach the click listener from the same view after the target's button
   * field is cleared.
   */
  private View apkManagerDelView;

  public UserAppManagerFragment_ViewBinding(final UserAppManagerFragment target, View source) {
    this.target = target;

    View view;
    target.mProcessRc = Utils.findRequiredViewAsType(source, R.id.process_rc, "field 'mProcessRc'", RecyclerView.class);
    target.mProcessMgLoading = Utils.findRequiredViewAsType(source, R.id.process_manager_loading, "field 'mProcessMgLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.apk_manager_del, "field 'apkUninstall' and method 'uninstallApk'");
    target.apkUninstall = Utils.castView(view, R.id.apk_manager_del, "field 'apkUninstall'", Button.class);
    apkManagerDelView = view;
    // A debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so one tap asks for one uninstall.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uninstallApk();
      }
    });
  }

  @Override
  public void unbind() {
    UserAppManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcessRc = null;
    target.mProcessMgLoading = null;
    target.apkUninstall = null;

    apkManagerDelView.setOnClickListener(null);
    apkManagerDelView = null;
  }
}

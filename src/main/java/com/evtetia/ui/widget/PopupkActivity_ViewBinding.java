package com.evtetia.ui.widget;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

/**
 * Connects the activity's three ViewStub fields to its view tree and clears them again. unbind may
 * be called only once.
 */
public class PopupkActivity_ViewBinding implements Unbinder {
  private PopupkActivity target;

  public PopupkActivity_ViewBinding(PopupkActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or is not a ViewStub, so the layout must
    // declare all three.
    target.processSucessView = Utils.findRequiredViewAsType(source, R.id.process_sucess_viewstub, "field 'processSucessView'", ViewStub.class);
    target.cleanUninstallView = Utils.findRequiredViewAsType(source, R.id.clean_uninstall_trash_viewstub, "field 'cleanUninstallView'", ViewStub.class);
    target.cleanInstallView = Utils.findRequiredViewAsType(source, R.id.clean_install_trash_viewstub, "field 'cleanInstallView'", ViewStub.class);
  }

  @Override
  public void unbind() {
    PopupkActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processSucessView = null;
    target.cleanUninstallView = null;
    target.cleanInstallView = null;
  }
}

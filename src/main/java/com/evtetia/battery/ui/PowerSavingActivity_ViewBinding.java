/*
 * The constructor fills PowerSavingActivity's three bound views from a root view, and unbind
 * clears them. Each lookup throws if its id is missing or the view has another type. unbind works
 * once: it nulls its own reference first, so a second call throws IllegalStateException.
 */
package com.evtetia.battery.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtetia.cleanmaster.R;

public class PowerSavingActivity_ViewBinding implements Unbinder {
  private PowerSavingActivity target;

  public PowerSavingActivity_ViewBinding(PowerSavingActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mMemoryBefore = Utils.findRequiredViewAsType(source, R.id.memory_before, "field 'mMemoryBefore'", TextView.class);
    target.mMemoryAfter = Utils.findRequiredViewAsType(source, R.id.memory_after, "field 'mMemoryAfter'", TextView.class);
  }

  @Override
  public void unbind() {
    PowerSavingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mMemoryBefore = null;
    target.mMemoryAfter = null;
  }
}

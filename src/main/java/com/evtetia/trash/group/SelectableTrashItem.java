/*
 * Wraps an engine TrashItem with a selected flag, copies its size and picks a display path. It is
 * also the click listener for its own checkbox: a click toggles the selection and notifies an
 * optional TrashItemListener.
 */
package com.evtetia.trash.group;

import android.view.View;
import android.widget.CheckBox;

import com.evtetia.trash.listener.TrashItemListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;

public class SelectableTrashItem implements View.OnClickListener {
  public TrashItem trashItem;
  public long size;
  public String path;
  /**
   * Every item starts selected until the user taps its checkbox.
   */
  public boolean selected = true;

  TrashItemListener listener;

  public SelectableTrashItem(TrashItem trashItem) {
    bindItem(trashItem);
  }

  private void bindItem(TrashItem trashItem) {
    this.trashItem = trashItem;
    this.size = trashItem.size;
    // App cache and uninstalled-app items show their title instead of a file path.
    this.path = trashItem.type == TrashType.APP_CACHE || trashItem.type == TrashType.UNINSTALLED_APP ? trashItem.title
        : trashItem.path;
  }

  public void setListener(TrashItemListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View view) {
    CheckBox checkBox = (CheckBox) view;
    // The field is toggled rather than read from the checkbox, so the state lives in this item,
    // not in the recycled view.
    selected = !selected;
    checkBox.setSelected(selected);
    if (listener != null) {
      listener.onItemChanged(this);
    }
  }
}

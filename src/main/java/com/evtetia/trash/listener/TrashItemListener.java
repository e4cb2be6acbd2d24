/*
 * Callback fired by SelectableTrashItem after a checkbox click has toggled its selection.
 */
package com.evtetia.trash.listener;

import com.evtetia.trash.group.SelectableTrashItem;

public interface TrashItemListener {
  public void onItemChanged(SelectableTrashItem item);
}

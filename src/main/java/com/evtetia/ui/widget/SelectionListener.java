/*
 * Callback pair for an item being selected or deselected, each with a count.
 */
package com.evtetia.ui.widget;

public interface SelectionListener {
    void onItemSelected(int cnt);
    void onItemDeselected(int cnt);
}

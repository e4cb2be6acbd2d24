/*
 * Expandable list adapter that hands all row building to TrashGroup objects: each group supplies
 * its own header view, child views and child count, while the adapter only indexes into its list.
 * setGroups replaces the list contents and refreshes the list view.
 */
package com.evtetia.trash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.evtetia.trash.group.TrashGroup;

import java.util.ArrayList;

public class ExpandableTrashAdapter extends BaseExpandableListAdapter {
  private ArrayList<TrashGroup> groups = new ArrayList<>();
  private Context context;

  public ExpandableTrashAdapter(Context context) {
    this.context = context;
  }

  /**
   * The caller's groups are copied into the adapter's own list, so later additions or removals on
   * the caller's list do not reach the adapter until setGroups runs again.
   */
  public void setGroups(ArrayList<TrashGroup> groups) {
    this.groups.clear();
    this.groups.addAll(groups);
    notifyDataSetChanged();
  }

  @Override public Object getChild(int groupPosition, int childPosition) {
    return groups.get(groupPosition).getChildViewAt(childPosition);
  }

  /**
   * Ids are plain positions; hasStableIds returning false tells the list not to rely on them
   * surviving a setGroups call.
   */
  @Override public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent) {
    return groups.get(groupPosition).getChildView(childPosition, convertView);
  }

  @Override public int getChildrenCount(int groupPosition) {
    return groups == null ? 0 : groups.get(groupPosition).getChildCount();
  }

  @Override public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override public int getGroupCount() {
    return groups == null ? 0 : groups.size();
  }

  @Override public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    // The group object is passed to its own getGroupView as the last argument, next to its
    // position and expanded state.
    return groups.get(groupPosition).getGroupView(convertView, isExpanded, groupPosition, groups.get(groupPosition));
  }

  @Override public boolean hasStableIds() {
    return false;
  }

  @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}

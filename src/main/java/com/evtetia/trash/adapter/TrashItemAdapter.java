/*
 * Renders the items of one SpaceClearActivity.TrashGroup as rows with a title taken from the path,
 * a formatted size, a checkbox, an icon and a cleared tip. How a row looks depends on the group's
 * id, on whether cleaning has started or finished, and on whether the item is selected. checkable
 * only decides whether checkboxes accept taps before cleaning begins.
 */
package com.evtetia.trash.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import util.log.Logger;

import com.evtetia.cleanmaster.R;
import com.evtetia.trash.group.SelectableTrashItem;
import com.evtetia.trash.ui.SpaceClearActivity;
import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdslibrary.storage.TextFormat;

/**
 * Row adapter for one TrashGroup. setDataSource must be called before the list asks for rows,
 * because getCount dereferences dataSource.
 */
public class TrashItemAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private SpaceClearActivity.TrashGroup dataSource;
  private Context context;
  private boolean checkable = false;

  public TrashItemAdapter(Context context){
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public void setDataSource(SpaceClearActivity.TrashGroup dataSource) {
    this.dataSource = dataSource;
    notifyDataSetChanged();
  }

  /**
   * Refreshes only when the flag actually changes, so repeated calls with the same value redraw
   * nothing.
   */
  public void setCheckable(boolean checkable) {
    if (this.checkable != checkable) {
      this.checkable = checkable;
      notifyDataSetChanged();
    }
  }

  @Override public int getCount() {
    return dataSource.getTrashCount();
  }

  @Override public Object getItem(int position) {
    return dataSource.getTrash(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
    ViewHolder holder;
    // The holder is stored in the view's tag, so recycled rows skip the findViewById lookups.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.dx_space_clear_scan_item, viewGroup, false);
      holder = new ViewHolder();
      holder.titleView = convertView.findViewById(R.id.title);
      holder.sizeView = convertView.findViewById(R.id.size);
      holder.clearedTipView = convertView.findViewById(R.id.cleared_tip);
      holder.checkBox = convertView.findViewById(R.id.checkbox);
      holder.iconView = convertView.findViewById(R.id.icon);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    SelectableTrashItem clearTrashItem = dataSource.getTrash(position);
    Logger.d("clearTrashItem.isChecked========" + clearTrashItem.selected);
    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
    // Strips the external storage root wherever it appears in the path; with root
    // /storage/emulated/0, the path /storage/emulated/0/Download/a.log shows as /Download/a.log.
    holder.titleView.setText(TextUtils.isEmpty(clearTrashItem.path) ? ""
        : clearTrashItem.path.replace(StorageUtils.getExternalStoragePath(), ""));
    holder.sizeView.setText(TextFormat.formatSize(clearTrashItem.trashItem.size));
    Logger.d("clearTrashItem.isChecked========" + clearTrashItem.selected);
    // The check state is set for every row, so a recycled row never keeps the previous item's
    // check.
    holder.checkBox.setChecked(clearTrashItem.selected);
    // group 1: installed app cache
    if (dataSource.groupId == 1) {
      // In this group the checkbox is always hidden, and the tip is shown only once cleaning has
      // started or finished and the whole group was selected.
      holder.checkBox.setVisibility(View.GONE);
      holder.iconView.setImageDrawable(clearTrashItem.trashItem.icon);
      holder.iconView.setVisibility(View.VISIBLE);
      if (dataSource.isCleaningOrDone() && dataSource.allSelected) {
        holder.clearedTipView.setVisibility(View.VISIBLE);
        return convertView;
      }
    } else {
      holder.iconView.setVisibility(View.GONE);
      // Before cleaning, the item itself handles checkbox clicks and toggles its own selected
      // flag; the box accepts taps only while checkable is true.
      if (!dataSource.isCleaningOrDone()) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setOnClickListener(clearTrashItem);
        holder.checkBox.setEnabled(checkable);
        return convertView;
      }
      // Once cleaning has started, the tip marks only items that were both selected and reported
      // cleaned by the engine.
      boolean cleaned = clearTrashItem.trashItem.isCleaned();
      holder.checkBox.setVisibility(View.GONE);
      if (clearTrashItem.selected && cleaned) {
        holder.clearedTipView.setVisibility(View.VISIBLE);
        return convertView;
      }
    }
    // Reached by every row that did not return early, so a tip shown for a previous item is hidden
    // again.
    holder.clearedTipView.setVisibility(View.GONE);
    return convertView;
  }

  public class ViewHolder {

    TextView titleView;
    TextView sizeView;
    ImageView clearedTipView;
    CheckBox checkBox;
    ImageView iconView;
  }
}

/*
 * Builds or recycles a trash row view for a single SelectableTrashItem, outside any adapter.
 * getItemView inflates or reuses the row, keeps its holder both in the view's tag and in the
 * shared holder field, and sets the item as the checkbox click listener. bindItem then fills the
 * title, icon, size and check state through that field, so it depends on getItemView having set it
 * first.
 */
package com.evtetia.trash.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;
import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;

import java.util.ArrayList;
import java.util.List;

public class TrashItemViewBinder {
  public Context context;
  private List<SelectableTrashItem> items = new ArrayList<>();
  private SelectableTrashItem currentItem;

  private class ViewHolder {
    TextView titleView;
    TextView sizeView;
    ImageView clearedTipView;
    CheckBox checkBox;
    ImageView iconView;
  }

  /**
   * Shared by both methods: getItemView points it at the current row's holder just before bindItem
   * reads it.
   */
  private ViewHolder holder;

  public TrashItemViewBinder(Context context) {
    this.context = context;
  }

  private void bindItem(SelectableTrashItem item) {
    // With a null item the row keeps its old contents, but getItemView has already set a null
    // click listener on its checkbox.
    if (item == null) return;
    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
    holder.titleView.setText(TextUtils.isEmpty(item.path) ? "" : item.path.replace(StorageUtils.getExternalStoragePath(), ""));
    // App-related types use the item's own drawable, file-like types share a generic file icon,
    // and any other type hides the icon.
    if (item.trashItem.type == TrashType.APK_FILE || item.trashItem.type == TrashType.APP_CACHE
        || item.trashItem.type == TrashType.UNINSTALLED_APP) {
      holder.iconView.setImageDrawable(item.trashItem.icon);
      holder.iconView.setVisibility(View.VISIBLE);
    }
    else if (item.trashItem.type == TrashType.EMPTY_FOLDER || item.trashItem.type == TrashType.LOG_FILE || item.trashItem.type == TrashType.THUMBNAIL
        || item.trashItem.type == TrashType.LARGE_FILE || item.trashItem.type == TrashType.TEMP_FILE) {
      holder.iconView.setImageResource(R.mipmap.trash_file_icon);
      holder.iconView.setVisibility(View.VISIBLE);
    }
    else {
      holder.iconView.setVisibility(View.GONE);
    }
    // Size is read from the engine item rather than the copied size field.
    holder.sizeView.setText(TextFormat.formatSize(item.trashItem.size));
    holder.checkBox.setChecked(item.selected);
  }

  public View getItemView(View convertView, SelectableTrashItem item) {
    if (convertView == null) {
      // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
      convertView = LayoutInflater.from(context).inflate(R.layout.dx_space_clear_scan_item, null);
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
    holder.checkBox.setOnClickListener(item);
    bindItem(item);
    return convertView;
  }

  public void setCurrentItem(SelectableTrashItem currentItem) {
    this.currentItem = currentItem;
  }
}

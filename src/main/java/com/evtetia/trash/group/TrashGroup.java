/*
 * Models one collapsible category of a junk-file scan list: it holds the category's items, keeps
 * running counts of their total and selected size, and draws the group row of an expandable list.
 * The adapter calls getGroupView to bind a row, which stores that row's holder on this object.
 * refreshView, setCheckEnabled, the check-box click and the clean animation then write to that
 * same holder. Items are added with addChild, which appends to children and to a parallel list of
 * item binders, so both lists share positions. Selection changes, from an item callback or the
 * group check box, recount the selection, redraw the tri-state box and ask the adapter to refresh.
 */
package com.evtetia.trash.group;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;
import com.evtetia.trash.adapter.ExpandableTrashAdapter;
import com.evtetia.trash.listener.TrashItemListener;
import com.evtetia.trash.widget.TristateCheckBox;
import com.evtetia.yhdslibrary.storage.TextFormat;
import util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TrashGroup implements View.OnClickListener, TrashItemListener {
    // 下级中选中的条目数
    public int selectedCount = 0;
    /**
     * Sum of sizes of selected children; countSelected resets and rebuilds it, and addChild grows
     * it.
     */
    public long selectedSize = 0;
    /**
     * Sum of every added item's size; only addChild changes it, so selection does not affect it.
     */
    public long totalSize = 0;
    /**
     * Drives the group box in bindCheckBox: true draws state 0 and false draws state 2, unless the
     * partial-selection check overrides it.
     */
    public boolean allChecked = true;
    /**
     * Applied as the check box's enabled flag each time bindCheckBox runs.
     */
    private boolean checkEnabled = false;

    public int titleRes;
    /**
     * Read by updateView: 0 not started, 1 scanning, 2 scan done, 3 deleting, 4 delete done; any
     * other value hides the check controls.
     */
    public int scanState = 0;
    private Context context;
    private ExpandableTrashAdapter adapter;
    /**
     * Holder of the row last bound by getGroupView; it is null until then, and every method that
     * touches views shares it.
     */
    private GroupViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * group; it delays the finish icon.
     */
    private Handler handler = new Handler();

    public List<SelectableTrashItem> children = new ArrayList<SelectableTrashItem>();
    /**
     * One binder per child, appended in the same order as children, so an index addresses the same
     * item in both lists.
     */
    private List<TrashItemViewBinder> childViews = new ArrayList<>();

    /**
     * 分组类型
     */
    public int mode;


    public TrashGroup(int mode, int titleRes, Context context, ExpandableTrashAdapter adapter) {
        this.mode = mode;
        this.titleRes = titleRes;
        this.context = context;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 添加下级视图
     */
    private void addChildView(SelectableTrashItem item) {
        // Each item gets its binder up front; getChildView later asks it for the row view by the
        // same index.
        TrashItemViewBinder childView = new TrashItemViewBinder(context);
        Logger.d("addChildView=====" + item.path);
        childView.setCurrentItem(item);
        childViews.add(childView);
    }

    /**
     * 根据扫描状态更新分组视图
     */
    private synchronized void updateView(TrashGroup group) {
        // Reads views from the given group's holder, which getGroupView must already have set.
        ProgressBar progressBar = group.holder.scanProgress;
        TextView sizeTextView = group.holder.sizeView;
        TristateCheckBox checkBox = group.holder.checkBox;
        ImageView statusIV = group.holder.statusIcon;
        FrameLayout checkArea = group.holder.checkArea;
        ImageView indicator = group.holder.arrowIcon;
        switch (group.scanState) {
            case 0:// 未开始
                break;
            case 1:// 扫描中
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:// 扫描完成
                progressBar.setVisibility(View.GONE);
                // A finished scan with items shows the formatted total and the check and expand
                // controls; with no items it shows the finish icon and hides those controls.
                if (group.getItemCount() != 0) {
                    statusIV.setVisibility(View.GONE);
                    sizeTextView.setText(context.getString(R.string.space_scanned_trash_file, TextFormat.formatSize(group.getTotalSize())));
                    sizeTextView.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                    checkArea.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    // 下级没有选项
                    sizeTextView.setVisibility(View.GONE);
                    statusIV.setImageResource(R.mipmap.trashclean_cleanfinish);
                    statusIV.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    checkArea.setVisibility(View.GONE);
                }
                break;
            case 3:// 正在删除
                // While deleting, the progress bar returns and the check controls are hidden.
                checkArea.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:// 删除完成
                // Delete done hands the row to the chained exit animation, which hides the
                // controls itself.
                startCleanAnimation();
                break;
            default:
                checkArea.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 统计下级中有多少选中的
     */
    private void countSelected() {
        // Rebuilds both totals from each child's selected flag; for example, sizes 10, 20 and 30
        // with the first and last selected give count 2 and size 40.
        synchronized (this) {
            int childCount = children.size();
            selectedCount = 0;
            selectedSize = 0;
            for (int i = 0; i < childCount; i++) {
                SelectableTrashItem item = children.get(i);
                if (item.selected) {
                    selectedCount++;
                    selectedSize = selectedSize + item.size;
                }
            }
        }
    }

    /**
     * 选中状态：0 全选，1 部分选中，2 未选
     */
    private void updateCheckBox() {
        // The three checks run in order and the last match wins: with 3 items and 1 selected only
        // the third applies, giving 1; with 0 items the first and second both apply, ending at 0.
        if (holder.checkBox != null) {
            if (!hasSelected()) {
                holder.checkBox.setCheckedState(2);
            }
            if (getItemCount() == getSelectedCount()) {
                holder.checkBox.setCheckedState(0);
            }
            if (hasSelected() && (getItemCount() != getSelectedCount())) {
                holder.checkBox.setCheckedState(1);
            }
        }
    }

    /**
     * 获取该组的下级数。
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * 获取下级视图
     */
    public View getChildView(int position, View convertView) {
        // The position indexes both lists and must be below getChildCount, or get throws
        // IndexOutOfBoundsException.
        TrashItemViewBinder childView = childViews.get(position);
        return childView.getItemView(convertView, children.get(position));
    }

    /**
     * 获取分组视图
     */
    public View getGroupView(View convertView, boolean isExpanded, int groupPos,
                             TrashGroup group) {
        // A recycled row carries its holder as the tag, so only a fresh row inflates the layout
        // and looks up its views.
        if (convertView != null && convertView.getTag() != null) {
            this.holder = (GroupViewHolder) convertView.getTag();
        } else {
            this.holder = new GroupViewHolder();
            convertView = this.inflater.inflate(R.layout.trash_group_layout, null);
            this.holder.titleView = convertView.findViewById(R.id.group_title);
            this.holder.checkBox = (TristateCheckBox) convertView
                    .findViewById(R.id.group_checkbox);
            this.holder.scanProgress = (ProgressBar) convertView
                    .findViewById(R.id.group_scanning);
            this.holder.sizeView = convertView.findViewById(R.id.group_size);
            this.holder.deleteArea = convertView.findViewById(R.id.group_deleting);
            this.holder.statusIcon = convertView.findViewById(R.id.scan_load_d);
            this.holder.checkArea = convertView.findViewById(R.id.check_area);
            this.holder.arrowIcon = convertView.findViewById(R.id.group_indicate);
            convertView.setTag(this.holder);
        }
        // The arrow image is set only when the group's total size is positive: up when expanded,
        // down when collapsed.
        if (isExpanded && (group.totalSize > 0)) {
            this.holder.arrowIcon.setImageResource(R.mipmap.arrow_up_fold);
        } else if (group.totalSize > 0) {
            this.holder.arrowIcon.setImageResource(R.mipmap.arrow_down_unfold);
        }
        this.holder.titleView.setText(this.context.getResources().getString(this.titleRes));
        this.holder.sizeView.setText(this.context.getString(R.string.space_scanned_trash_file, TextFormat.formatSize(group.getTotalSize())));
        // Scan-state visibility and the check box are applied after the text, so a reused row
        // shows this group's current state.
        updateView(group);
        bindCheckBox();
        return convertView;
    }

    public TrashItemViewBinder getChildViewAt(int pos) {
        return childViews.get(pos);
    }

    /**
     * 下级条目选中状态变化的回调
     */
    @Override
    public void onItemChanged(SelectableTrashItem item) {
        // A newly selected item makes the group all-checked only if no child is still unselected;
        // any deselection clears the flag at once.
        if (item.selected) {
            allChecked = true;
            for(SelectableTrashItem trashItem : children) {
                if(!trashItem.selected) {
                    allChecked = false;
                    break;
                }
            }
        } else {
            allChecked = false;
        }
        // The counts are then rebuilt, the box is redrawn and the adapter is told to rebind rows.
        countSelected();
        updateCheckBox();
        notifyAdapter();
    }


    /**
     * Before getGroupView has bound a row, the value is only kept; getGroupView applies it.
     */
    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
        if (this.holder != null) {
            this.bindCheckBox();
        }
    }

    /**
     * 获得下级总数目。
     */
    public int getItemCount() {
        return children.size();
    }

    /**
     * 增加下级。
     */
    public void addChild(SelectableTrashItem item) {
        // The added item is counted as selected here without reading its flag, and both size
        // totals grow by its size; for example, items of 5 and 7 give count 2 and 12 for both
        // totals.
        selectedCount++;
        selectedSize = selectedSize + item.size;
        totalSize = totalSize + item.size;
        children.add(item);
        Logger.d("trashGroupTotalSize=====" + totalSize);
        addChildView(item);
        // The adapter is notified once for each added item.
        notifyAdapter();
    }

    public boolean hasSelected() {
        return  selectedCount > 0;
    }

    /**
     * 获得选中的下级数目。
     */
    public int getSelectedCount() {
        return  selectedCount;
    }

    /**
     * 获得下级总大小。
     */
    public long getTotalSize() {
        return  totalSize;
    }

    public long getSelectedSize() {
        return selectedSize;
    }


    /**
     * 判断是否是单选选择框组。
     */
    public boolean isSingleChoice() {
        // Mode 1 is the only value treated as single choice.
        return this.mode == 1;
    }

    /**
     * 主动通知Adapter。
     */
    public void notifyAdapter() {
        // With a null adapter nothing is notified.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A group whose row was never shown has no views yet; getGroupView draws its state then.
     */
    public void refreshView() {
        if (holder != null) {
            updateView(this);
        }
    }

    public void bindCheckBox() {
        // Needs a bound holder; getGroupView sets one before calling this, and setCheckEnabled
        // checks for it first.
        this.holder.checkBox.setOnClickListener(this);
        // Starts from allChecked, then switches to state 1 when some but not all items are
        // selected; for example, 2 of 4 selected shows partial even when allChecked is false.
        this.holder.checkBox.setCheckedState(allChecked ? 0
                : 2);
        if (hasSelected() && (getItemCount() != getSelectedCount())) {
            holder.checkBox.setCheckedState(1);
        }
        this.holder.checkBox.setEnabled(this.checkEnabled);
    }

    /**
     * 清理完成后的动画效果
     */
    public void startCleanAnimation() {
        // An empty group has nothing to animate, so nothing happens.
        if (getItemCount() != 0) {
            // The same Animation object is played twice: first on the check box, then, with a new
            // listener, on the size text.
            final Animation trashAnim = AnimationUtils.loadAnimation(context,
                    R.anim.trashclean_right_out);
            trashAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkArea.setVisibility(View.GONE);
                    holder.sizeView.clearAnimation();
                    // Replacing the listener before replaying the animation makes the second end
                    // run the size-text step instead of repeating this one.
                    trashAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.sizeView.setVisibility(View.GONE);
                            // After the size text leaves, the finish icon appears 300 ms later
                            // when every item was selected, at once when only some were, and stays
                            // hidden when none were.
                            if (getSelectedCount() == getItemCount()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.statusIcon.setImageResource(R.mipmap.trashclean_cleanfinish);
                                        holder.statusIcon.setVisibility(View.VISIBLE);
                                    }
                                }, 300);
                            } else {
                                if (getSelectedCount() > 0) {
                                    holder.statusIcon.setImageResource(R.mipmap.trashclean_cleanfinish);
                                    holder.statusIcon.setVisibility(View.VISIBLE);
                                } else {
                                    holder.statusIcon.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
                    holder.sizeView.startAnimation(trashAnim);
                }
            });
            holder.checkBox.startAnimation(trashAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is this group's check box, because bindCheckBox registers this object
        // as its listener.
        this.holder.checkBox = (TristateCheckBox) v;
        // A click flips the whole group: every child takes the new flag, then the counts and the
        // box state are rebuilt.
        this.allChecked = !this.allChecked;
        holder.checkBox.setSelected(allChecked);
        if (!allChecked) {
            for (SelectableTrashItem item : children) {
                item.selected = allChecked;
            }
        } else {
            for (SelectableTrashItem item : children) {
                item.selected = allChecked;
            }
        }
        countSelected();
        updateCheckBox();
        notifyAdapter();
    }

    /**
     * Caches one group row's child views and is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    class GroupViewHolder {
        TextView titleView;

        TextView sizeView;

        TristateCheckBox checkBox;

        ImageView statusIcon;

        ProgressBar scanProgress;

        FrameLayout checkArea;

        FrameLayout deleteArea;

        ImageView arrowIcon;
    }

}

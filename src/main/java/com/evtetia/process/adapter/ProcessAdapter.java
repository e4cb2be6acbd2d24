/*
 * Shows a list of process items as rows with an icon, an app name and a checkbox, and writes each
 * checkbox change back into the item's own checked flag. When a listener is set, it also passes
 * each change on with the item and its row position. setItems keeps the caller's list itself, not
 * a copy, and redraws every row, so items added to that list later appear on the next refresh.
 * getItemCount treats a null list as empty, so nothing is bound before setItems is called.
 */
package com.evtetia.process.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.cleanmaster.R;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;

import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Not copied: changes the caller makes to this list show up on the next refresh.
     */
    private List<ProcessItem> processItems;
    /**
     * Optional; while it is null, a toggle only updates the item.
     */
    private OnItemCheckListener checkListener;

    public ProcessAdapter(Context context) {
        this.context = context;
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.process_item_icon);
            title = itemView.findViewById(R.id.process_item_title);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }


    /**
     * The position is captured when the row is bound, so the listener reports that value until the
     * row is bound again.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {
        final ProcessItem item = processItems.get(position);
        holder.title.setText(item.appName);
        holder.icon.setImageDrawable(item.icon);
        // The recycled row's old listener is dropped first, so setChecked can't write into the
        // item it was bound to before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is what bindItem restores when this row is bound again.
                item.checked = isChecked;
                if (checkListener != null)
                    checkListener.onItemChecked(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null until setItems is first called, which counts as zero rows.
        return processItems == null ? 0 : processItems.size();
    }

    public void setItems(List<ProcessItem> items) {
        this.processItems = items;
        // Every visible row is bound again, even when a single item was appended.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Uses the context given to the constructor, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.process_item_layout, null);
        return new ItemViewHolder(view);
    }


    /**
     * Called after item.checked already holds the new state.
     */
    public interface OnItemCheckListener {
        void onItemChecked(ProcessItem item, int position);
    }

}

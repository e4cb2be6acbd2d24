/*
 * Shows a list of ProcessItem entries as rows with an icon, app name, checkbox and a protected or
 * unprotected label. Each row's state comes from the item's checked flag. setItems stores the
 * caller's list and refreshes every row; until then the adapter reports zero rows. Holders always
 * come from createHolder, which is what the ProcessViewHolder cast in onBindViewHolder relies on.
 */
package com.evtetia.whitelist.processwhitelist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.cleanmaster.R;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;

import java.util.List;
import util.log.Logger;

public class ProcessWhiteListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Not copied, so later changes to the caller's list show after the next notify call.
     */
    private List<ProcessItem> items;

    private OnProcessCheckedListener listener;

    public ProcessWhiteListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProcessViewHolder) holder, position);
    }

    public void setOnProcessCheckedListener(OnProcessCheckedListener listener) {
        this.listener = listener;
    }

    public void bindItem(final ProcessViewHolder holder, int position) {
        // The checkbox and status text are set in both branches, so a recycled holder never keeps
        // a previous row's state.
        ProcessItem item = items.get(position);
        holder.titleView.setText(item.appName);
        holder.iconView.setImageDrawable(item.icon);
        if (item.checked) {
            holder.statusView.setText(R.string.white_protected_txt);
            holder.checkBox.setChecked(true);
        } else {
            holder.statusView.setText(R.string.white_unprotected_txt);
            holder.checkBox.setChecked(false);
        }
    }

    public void setItems(List<ProcessItem> items) {
        this.items = items;
        // items must be non-null here, since its size is logged before the refresh.
        Logger.d("update========"+ items.size());
        notifyDataSetChanged();
    }

    public ProcessViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; viewType is ignored because every row uses the same layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_whitelist_item_layout, null);
        return new ProcessViewHolder(itemView);
    }

    class ProcessViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        CheckBox checkBox;
        TextView statusView;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.process_item_icon);
            titleView = itemView.findViewById(R.id.process_item_title);
            checkBox = itemView.findViewById(R.id.app_checkbox);
            statusView = itemView.findViewById(R.id.white_item_txt);
        }
    }

    /**
     * Declares no methods; the listener set on the adapter is only stored.
     */
    public interface OnProcessCheckedListener {
    }
}

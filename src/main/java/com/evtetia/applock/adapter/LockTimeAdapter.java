/*
 * Lists LockAutoTime choices as radio buttons. No row keeps its own checked state: each bind
 * derives it from selectedValue, so changing that one field and redrawing moves the check. A click
 * first sets selectedValue to the row's title and then reports the row to the listener.
 */
package com.evtetia.applock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.bean.LockAutoTime;
import com.evtetia.cleanmaster.R;

import java.util.List;

/**
 * The lock time choices, the one whose title is the selected value checked. A click checks the
 * row and tells the listener, with whether it is the last row.
 */
public class LockTimeAdapter extends RecyclerView.Adapter<LockTimeAdapter.TimeViewHolder> {
    private List<LockAutoTime> items;
    private Context context;
    /**
     * Title of the checked choice; null checks no row.
     */
    private String selectedValue;
    private ItemClickListener itemClickListener;

    public LockTimeAdapter(List<LockAutoTime> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        // Every row is rebound, so the button that was checked before is unchecked as well.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds the row itself.
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lock_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, final int position) {
        final LockAutoTime item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Matching is by title text, so two choices with the same title would both show as
        // checked.
        holder.titleView.setChecked(item.getTitle().equals(selectedValue));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedValue(item.getTitle());
                if (itemClickListener != null) {
                    // lastCheck is true only for the final row; with 4 items that is position 3.
                    itemClickListener.onItemClick(item, position == items.size() - 1);
                }
            }
        });
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        RadioButton titleView;

        TimeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.time_title);
        }
    }

    public interface ItemClickListener {
        void onItemClick(LockAutoTime autoTime, boolean lastCheck);
    }
}

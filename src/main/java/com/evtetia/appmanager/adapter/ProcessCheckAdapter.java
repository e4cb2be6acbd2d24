/*
 * Shows ProcessItem rows with name, icon and check box, and reports each box change to one
 * optional listener. setItems replaces the list and rebuilds a per-index flag map. Each bind
 * stores its position in the box tag and installs a fresh listener that records the change in
 * checkedPositions and in the item's checked field. It then sets the box from item.checked.
 */
package com.evtetia.appmanager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.log.Logger;

import com.evtetia.cleanmaster.R;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;

import java.util.HashMap;
import java.util.List;

public class ProcessCheckAdapter extends RecyclerView.Adapter {
    private List<ProcessItem> processItems;
    private ProcessCheckListener listener;
    /**
     * Index-to-flag map, rebuilt from scratch by setAllChecked.
     */
    private HashMap<Integer,Boolean> checkStates;
    /**
     * Positions whose box the listener last saw checked; unchecking deletes the key rather than
     * storing false.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private Context context;

    public ProcessCheckAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return processItems==null?0:processItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProcessViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindProcessViewHolder((ProcessViewHolder)holder,position);
    }

    public void setListener(ProcessCheckListener listener){
        this.listener = listener;
    }


    public void bindProcessViewHolder(final ProcessViewHolder holder, final int position) {
        final ProcessItem item = processItems.get(position);
        holder.titleView.setText(item.appName);
        holder.iconView.setImageDrawable(item.icon);
        // The tag carries the bound position into the listener, which reads it back as pos.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos =(int) buttonView.getTag();
                if(isChecked){
                    checkedPositions.put(pos,true);
                }else{
                    checkedPositions.delete(pos);
                }
                // Sets the box to the value just recorded, e.g. checking row 2 stores 2 as true
                // and then calls setChecked(true); the box already holds that value, so no second
                // change event follows.
                holder.checkBox.setChecked(checkedPositions.get(position,false));
                // The item's checked field follows the box, so rebinding restores the state through
                // the setChecked call below.
                processItems.get(position).checked = isChecked;
                if(listener!=null){
                    // The listener gets the item after its checked field is updated, with the
                    // position from this bind.
                    listener.onItemChecked(processItems.get(position),position);
                }
            }
        });
        // Runs after the listener is set. If the recycled box differs from item.checked, the
        // listener fires during binding with that value and reports it.
        holder.checkBox.setChecked(item.checked);
    }

    public void setItems(List<ProcessItem> items){
        this.processItems = items;
        // items must not be null: setAllChecked and the log line both call size on it.
        setAllChecked(this.processItems,false);
        Logger.d("update========"+items.size());
        notifyDataSetChanged();
    }

    /**
     * With 3 items and checked false, the map is {0:false, 1:false, 2:false}. The result does not
     * touch item.checked.
     */
    public void setAllChecked(List<ProcessItem> list, boolean checked) {
        checkStates = new HashMap<>();
        // Keys run from 0 to size minus 1; an empty list leaves an empty map.
        for (int i = 0; i <list.size(); i++) {
            checkStates.put(i,checked);
        }
    }

    public ProcessViewHolder createProcessViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout root's layout_ attributes are not applied to the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_item_layout,null);
        return new ProcessViewHolder(itemView);
    }

    class ProcessViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        CheckBox checkBox;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.process_item_icon);
            this.titleView = itemView.findViewById(R.id.process_item_title);
            this.checkBox = itemView.findViewById(R.id.app_checkbox);
        }
    }

    /**
     * Called from the box listener, including when binding a recycled box changes its state.
     */
    public static interface ProcessCheckListener{
        void onItemChecked(ProcessItem item, int position);
    }

}

/*
 * Lists ProcessItem rows with name and icon, and gives each row a button that opens that package's
 * details screen through PackageUtil. setItems supplies the list and rebinds all rows.
 */
package com.evtetia.appmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.cleanmaster.R;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.util.PackageUtil;

import java.util.List;

public class SysAppAdapter extends RecyclerView.Adapter {
    private List<ProcessItem> items;
    private Context context;

    public SysAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems, shows zero rows.
        return items==null?0:items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSysAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSysAppViewHolder((SysAppViewHolder) holder,position);
    }

    public void bindSysAppViewHolder(SysAppViewHolder holder, int position) {
        final ProcessItem item = items.get(position);
        holder.titleView.setText(item.appName);
        holder.iconView.setImageDrawable(item.icon);
        // The listener is replaced on each bind and captures this bind's item, so a recycled
        // button opens the details of the package it now shows.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = PackageUtil.createAppDetailsIntent(item.packageName);
               // Started from the adapter's context; PackageUtil builds the intent from
               // packageName alone.
               context.startActivity(intent);
            }
        });
    }

    public void setItems(List<ProcessItem> items){
        // Keeps the caller's list itself and rebinds every row through notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    public SysAppViewHolder createSysAppViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.sys_app_item_layout,null) ;
        return new SysAppViewHolder(view);
    }

    /**
     * detailsButton comes from the sys_app_stop view and is the only view in the row given a tap
     * listener.
     */
    class SysAppViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        Button detailsButton;

        public SysAppViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.process_item_icon);
            this.titleView = itemView.findViewById(R.id.process_item_title);
            this.detailsButton = itemView.findViewById(R.id.sys_app_stop);
        }
    }
}

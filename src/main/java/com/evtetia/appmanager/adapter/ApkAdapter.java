/*
 * Shows APK file entries in a RecyclerView, one row per ApkFileItem, and reports check-box changes
 * and row taps to two optional listeners. setItems supplies the list and rebinds every row. Each
 * bind fills the icon, text fields and status tag, writes check changes back into the item, and
 * captures the row position for both listeners.
 */
package com.evtetia.appmanager.adapter;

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
import com.evtetia.yhdslibrary.callback.ApkInstaller;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;

import java.util.List;

/**
 * Lists ApkFileItem rows with icon, title, versionCode, size, a status tag and a check box.
 */
public class ApkAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setItems; while null, the list shows no rows.
     */
    private List<ApkFileItem> apkItems;
    private ApkCheckListener checkListener;
    private ApkItemClickListener itemClickListener;
    private Context context;

    public ApkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apkItems==null?0:apkItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder comes from createApkViewHolder, which is what lets onBindViewHolder cast to
        // ApkViewHolder.
        return createApkViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApkViewHolder((ApkViewHolder)holder,position);
    }

    public void setCheckListener(ApkCheckListener listener){
        this.checkListener = listener;
    }

    public void setItemClickListener(ApkItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void bindApkViewHolder(ApkViewHolder holder, final int position) {
        final ApkFileItem item = apkItems.get(position);
        // A missing reference or one that returns null falls back to the installer's default icon,
        // so a recycled row does not keep another APK's icon.
        if(item.iconRef!=null&&item.iconRef.get()!=null){
            holder.iconView.setImageDrawable(item.iconRef.get());
        }else{
            holder.iconView.setImageDrawable(ApkInstaller.getInstance(context).getDefaultIcon());
        }
        holder.titleView.setText(item.title);
        holder.versionView.setText(String.valueOf(item.versionCode));
        holder.sizeView.setText(TextFormat.formatSizeWithUnit(item.size,true));
        // Tag text by the first matching status flag
        if(item.hasFlag(1)){
            holder.tagView.setText(context.getString(R.string.apk_mrg_broken_file));
        }else if(item.hasFlag(2)){
            holder.tagView.setText(context.getString(R.string.apk_mrg_old_version));
        }else if(item.hasFlag(4)){
            holder.tagView.setText(context.getString(R.string.apk_mrg_installed));
        }else if(item.hasFlag(8)){
            holder.tagView.setText(context.getString(R.string.apk_mrg_new_version));
        }else if(item.hasFlag(16)){
            holder.tagView.setText(context.getString(R.string.apk_mrg_repeat));
        }else{
            // An empty tag is set rather than left alone so a recycled row drops the previous
            // item's tag.
            holder.tagView.setText("");
        }
        // The old listener is dropped before the box shows this item's selected field. A new
        // listener replaces it on every bind. It writes the item's selected field and reports the
        // position captured at bind time.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.selected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.selected = isChecked;
                if(checkListener!=null){
                    // position is fixed at bind time; after the list changes, the reported index
                    // stays stale until the row is rebound, which setItems triggers for every row.
                    checkListener.onItemCheck(item,position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(item,position);
                }
            }
        });
    }

    /**
     * Stores the caller's list itself, not a copy, and notifyDataSetChanged rebinds every visible
     * row; passing null empties the view.
     */
    public void setItems(List<ApkFileItem> items){
        this.apkItems = items;
        notifyDataSetChanged();
    }

    public ApkViewHolder createApkViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // to the row.
        View item = LayoutInflater.from(context).inflate(R.layout.apk_manager_item_layout,null);
        return new ApkViewHolder(item);
    }

    class ApkViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private TextView sizeView;
        private TextView versionView;
        private CheckBox checkBox;
        private TextView tagView;

        public ApkViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            titleView = itemView.findViewById(R.id.app_title);
            sizeView = itemView.findViewById(R.id.app_size);
            versionView = itemView.findViewById(R.id.app_version);
            checkBox = itemView.findViewById(R.id.app_checkbox);
            tagView = itemView.findViewById(R.id.app_tag);
        }
    }

    /**
     * Receives the tapped item and the position captured when its row was bound.
     */
    public interface ApkItemClickListener{
        void onItemClick(ApkFileItem item, int position);
    }

    /**
     * Called after item.selected already holds the new box state.
     */
    public interface ApkCheckListener{
        void onItemCheck(ApkFileItem item, int position);
    }

}

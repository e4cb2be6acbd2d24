/*
 * Binds CommLockInfo rows to an icon, a label and a switch. A toggle updates the bean, then
 * rewrites the whole "locked_apps" set held by PrefsManager, which AppSearchTask reads to set each
 * row's state and LockService reads to guard apps.
 */
package com.evtetia.applock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.bean.CommLockInfo;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rows of apps, each with its icon, label and a switch that locks or unlocks it in the stored
 * "locked_apps".
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.AppViewHolder> {
    /**
     * Empty until setItems is called, so a list shown before the first search has no rows.
     */
    private List<CommLockInfo> items = new ArrayList<>();
    private Context context;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CommLockInfo> items) {
        // The given list is kept as it is, not copied, and all rows are redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lock_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final CommLockInfo item = items.get(position);
        holder.nameView.setText(item.getAppName());
        try {
            holder.iconView.setImageDrawable(context.getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is no longer installed has no icon, so the launcher icon is shown in its
            // place.
            holder.iconView.setImageResource(R.mipmap.ic_launcher);
        }
        // The old listener goes first, so setting a reused row's state stores nothing.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        holder.lockSwitch.setChecked(item.isLocked());
        holder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean changes too, so a row rebound after scrolling shows the new state.
                item.setLocked(isChecked);
                // getStringSet returns a copy, so it is edited here and written back whole; adding
                // a package already present or removing one that is absent changes nothing.
                Set<String> locked = PrefsManager.getInstance().getStringSet("locked_apps");
                if (isChecked) {
                    locked.add(item.getPackageName());
                } else {
                    locked.remove(item.getPackageName());
                }
                PrefsManager.getInstance().putStringSet("locked_apps", locked);
            }
        });
    }

    /**
     * Holds the three views, found once per inflated row.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        Switch lockSwitch;

        AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
            lockSwitch = itemView.findViewById(R.id.lock_switch);
        }
    }
}

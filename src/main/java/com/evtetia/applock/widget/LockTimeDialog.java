/*
 * Builds a dialog listing lock delay choices, pairing each label from a string array with a fixed
 * duration in milliseconds, and announces a tapped choice through a broadcast rather than a direct
 * callback. The current choice comes in through the constructor or setSelectedValue and is handed
 * to the adapter while the list is built in initViews.
 */
package com.evtetia.applock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.adapter.LockTimeAdapter;
import com.evtetia.applock.bean.LockAutoTime;
import com.evtetia.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

public class LockTimeDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private List<LockAutoTime> timeList;
    private LockTimeAdapter timeAdapter;
    private Context context;
    private String selectedValue;

    public LockTimeDialog(Context context, String selectedValue) {
        super(context);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    /**
     * Only updates the field; initViews reads it when it builds the adapter, so a call after that
     * does not reach an adapter that already exists.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }

    @Override
    protected void initViews() {
        // Touching outside the dialog does not close it.
        this.setCanceledOnTouchOutside(false);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        String[] timeInfoArray = context.getResources().getStringArray(R.array.lock_time_array);
        // Paired by index with the labels, e.g. index 3 is 3 * 60 * 1000 = 180000 ms; the label
        // array must have at most eight entries or the loop below reads past this array's end.
        Long[] timeDuration = {15 * 1000l, 30 * 1000l, 60 * 1000l, 3 * 60 * 1000l, 5 * 60 * 1000l, 10 * 60 * 1000l, 30 * 60 * 1000l, 0l};
        this.timeList = new ArrayList<>();
        for (int i = 0; i < timeInfoArray.length; i++) {
            LockAutoTime autoTime = new LockAutoTime();
            autoTime.setTitle(timeInfoArray[i]);
            autoTime.setDuration(timeDuration[i]);
            timeList.add(autoTime);
        }
        timeAdapter = new LockTimeAdapter(timeList, context);
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.setSelectedValue(selectedValue);
        // Receivers get each tap as a broadcast with action on_item_click_action, the LockAutoTime
        // under info and lastCheck under isLast.
        timeAdapter.setItemClickListener(new LockTimeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(LockAutoTime autoTime, boolean lastCheck) {
                Intent intent = new Intent();
                intent.putExtra("info",autoTime);
                intent.putExtra("isLast",lastCheck);
                intent.setAction("on_item_click_action");
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lock_select_time;
    }

    @Override
    public void show() {
        super.show();
    }


}

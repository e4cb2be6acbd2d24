/*
 * Shows the system apps among the running processes. initData sets up the list, hides the
 * appManagerOp bar and runs ProcessManager's scan on TaskExecutor. The scan callbacks post
 * messages to handler. The handler shows the spinner on start, adds each found item flagged
 * isSystemApp to foundItems, and on finish hides the spinner and gives foundItems to the adapter.
 * The list is display-only: no check or click listener is set on the adapter.
 */
package com.evtetia.appmanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evtetia.base.WeakHandler;
import com.evtetia.appmanager.adapter.SysAppAdapter;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;

import util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理
 */
public class SystemAppManagerFragment extends BaseFragment {

    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;
    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    @BindView(R.id.userapp_manager_op)
    LinearLayout appManagerOp;


    private SysAppAdapter adapter;

    public static SystemAppManagerFragment newInstance() {
        return new SystemAppManagerFragment();
    }

    // Creates the fragment's content view
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.process_manager_fragment_layout, null);
    }

    // Sets up the list and starts the scan in the background
    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.d("initData=====");
        setupViews();
        // The scan is handed to TaskExecutor, so its callbacks may arrive off the main thread.
        // They only post messages, which leaves every view change to handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });

        // Runs right after the scan is queued, not after the scan finishes.
        appManagerOp.setVisibility(View.GONE);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    private void setupViews() {

        adapter = new SysAppAdapter(getContext());

        mProcessRc.setLayoutManager(new LinearLayoutManager(getContext()));

        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        // The row gap is 10 dp, half the spacing the APK list uses.
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(getContext(), 10));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));

        mProcessRc.setAdapter(adapter);

    }

    private void startScan() {
        ProcessManager.getInstance(getContext()).scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
                // The message codes are 101 for start, 105 for one item (progress in arg1) and 104
                // for the finished list. These must match the cases in handleMessage.
                Message message = new Message();
                message.what = 101;
                handler.sendMessage(message);
            }

            @Override
            public void onScanProgress(ProcessItem item, int progress) {
                Message message = new Message();
                message.what = 105;
                message.obj = item;
                message.arg1 = progress;
                // Sent without delay, so every found item is handled before the finish message.
                handler.sendMessage(message);
                Logger.d("onProgressUpdate=====" + item.appName + "=====" + progress);
            }

            @Override
            public void onScanFinish(List<ProcessItem> list) {

                Message message = new Message();
                message.what = 104;
                message.obj = list;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Built up from 105 messages, and shown as a whole when the 104 message arrives.
     */
    private List<ProcessItem> foundItems = new ArrayList<>();
    private Handler handler = new SystemAppHandler(this);

    /**
     * A static nested class holds no implicit reference to the fragment. It forwards each message
     * to the fragment's handleMessage.
     */
    private static class SystemAppHandler extends WeakHandler<SystemAppManagerFragment> {
        SystemAppHandler(SystemAppManagerFragment target) {
            super(target);
        }

        @Override
        protected void handleMessage(SystemAppManagerFragment target, Message msg) {
            target.handleMessage(msg);
        }
    }

    /**
     * Runs on the handler's thread. Code 101 shows the spinner, 105 collects one item, and 104
     * hides the spinner and fills the list.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                mProcessMgLoading.setVisibility(View.GONE);
                showProcessList(msg);
                break;
            case 101:
                mProcessMgLoading.setVisibility(View.VISIBLE);
                break;
            case 105:
                onProcessFound(msg);
                break;
        }
    }

    private void onProcessFound(Message msg) {
        ProcessItem item = (ProcessItem) msg.obj;
        int progress = msg.arg1;

        Logger.d("processFound======" + item.isSystemApp);

        if (item.isSystemApp) {
            foundItems.add(item);
        }
    }

    /**
     * The rows shown come from foundItems, which is already filtered to system apps, rather than
     * from the message's list.
     */
    private void showProcessList(Message msg) {
        List<ProcessItem> list = (List<ProcessItem>) msg.obj;
        adapter.setItems(foundItems);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

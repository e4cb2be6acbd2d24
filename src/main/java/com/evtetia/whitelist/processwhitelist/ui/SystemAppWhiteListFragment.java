/*
 * Lists system apps found by a running-process scan and marks those already in the whitelist
 * records as protected. initData sets up the list with a LinearLayoutManager and a
 * GridDividerDecoration, then starts the scan from a TaskExecutor task. Scan callbacks post
 * messages with codes 101, 105 and 104 to a handler, and handleMessage shows or hides the spinner
 * and collects results. Found system apps gather in processItems, and that same list goes to the
 * adapter when the scan finishes.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evtetia.base.WeakHandler;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.whitelist.processwhitelist.adapter.ProcessWhiteListAdapter;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.query.ProcessRecordQuery;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import util.log.Logger;

public class SystemAppWhiteListFragment extends BaseFragment{


    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;


    private ProcessWhiteListAdapter adapter;

    /**
     * Starts empty and grows only through onProcessFound. It becomes the adapter's list, so later
     * additions appear on the next notify.
     */
    private List<ProcessItem> processItems = new ArrayList<>();

    /**
     * Created with the fragment; SystemAppHandler passes each message back to handleMessage on the
     * fragment it was given.
     */
    private Handler handler = new SystemAppHandler(this);

    public static SystemAppWhiteListFragment newInstance() {
        return new SystemAppWhiteListFragment();
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            // scan started
            case 101: {
                mProcessMgLoading.setVisibility(View.VISIBLE);
            }
            break;
            // scan finished
            case 104: {
                mProcessMgLoading.setVisibility(View.GONE);
                onProcessListLoaded(msg);
            }
            break;
            // process found
            case 105: {
                onProcessFound(msg);
            }
            break;
            default:
                break;
        }
    }

    private void onProcessFound(Message msg) {
        ProcessItem processItem =  (ProcessItem) msg.obj;
        int progress = msg.arg1;
        Logger.d("processFound======" + processItem.isSystemApp);
        // Only system apps are kept here; the user app tab keeps the opposite set.
        if (processItem.isSystemApp) {
            processItems.add(processItem);
        }
    }

    private void onProcessListLoaded(Message msg) {
        List<ProcessItem> scannedItems = (List<ProcessItem>) msg.obj;
        // Shows the system apps collected from earlier 105 messages rather than scannedItems.
        adapter.setItems(processItems);
    }

    /**
     * Static, so it has no implicit reference to the fragment; it reaches the fragment only
     * through what WeakHandler was given.
     */
    private static class SystemAppHandler extends WeakHandler<SystemAppWhiteListFragment> {
        SystemAppHandler(SystemAppWhiteListFragment systemAppWhiteListFragment) {
            super(systemAppWhiteListFragment);
        }

        @Override
        protected void handleMessage(SystemAppWhiteListFragment fragment, Message msg) {
            fragment.handleMessage(msg);
        }
    }

    /**
     * Called from the TaskExecutor task in initData. Each callback builds a fresh Message and
     * sends it through handler, so list and spinner changes happen in handleMessage and not in the
     * callbacks.
     */
    private void startScan() {
        ProcessManager.getInstance(getContext()).scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
                Message message = new Message();
                message.what = 101;
                handler.sendMessage(message);
            }

            @Override
            public void onScanProgress(ProcessItem processItem, int progress) {
                Message message = new Message();
                message.what = 105;
                message.obj = processItem;
                message.arg1 = progress;
                // mark the item as protected when it is stored in the whitelist records
                if (ProcessRecordQuery.isWhiteListed(mContext, processItem.packageName)) {
                    // Only ever sets true, so items missing from the records keep whatever checked
                    // value they arrived with.
                    processItem.checked = true;
                }
                // Sent without delay, so each item is listed before the finish message shows them.
                handler.sendMessage(message);
                Logger.d("onProgressUpdate====="+ processItem.appName + "====="+progress);
            }

            @Override
            public void onScanFinish(List<ProcessItem> items) {
                Message message = new Message();
                message.what = 104;
                message.obj = items;
                handler.sendMessage(message);
            }
        });
    }

    private void initRecyclerView() {
        // The adapter and decoration are set before initData starts the scan task, so the 104
        // message finds adapter non-null.
        adapter = new ProcessWhiteListAdapter(getContext());

        mProcessRc.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only row spacing is set. Under LinearLayoutManager every row gets a rowSpacing gap below
        // it, the last one included, because isLastRow never reports a last row for this manager,
        // and the vertical pass skips every child.
        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(getContext(), 10));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));
        mProcessRc.setAdapter(adapter);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.process_manager_fragment_layout, null);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.d("initData=====");
        initRecyclerView();
        // The scan is started from a TaskExecutor task, and results come back only through
        // handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

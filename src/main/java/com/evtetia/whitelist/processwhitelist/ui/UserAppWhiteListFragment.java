/*
 * Lists apps from a running-process scan with their whitelist state, on the user app tab of the
 * whitelist screen. initData sets up the list and starts the scan from a TaskExecutor task. Scan
 * callbacks post 101, 105 and 104 messages, which handleMessage turns into spinner changes and
 * list updates. Found non-system apps gather in userItems. An uninstall button acts on the first
 * entry of uninstallCandidates when that list is non-empty.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.base.WeakHandler;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.whitelist.processwhitelist.adapter.ProcessWhiteListAdapter;
import com.evtetia.yhdssdk.optimizer.engine.util.PackageUtil;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.query.ProcessRecordQuery;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model.ProcessModel;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import util.log.Logger;

public class UserAppWhiteListFragment extends BaseFragment{

    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;

    /**
     * Its click runs uninstallApk through the OnClick annotation.
     */
    @BindView(R.id.apk_manager_del)
    Button apkUninstall;

    private ProcessWhiteListAdapter adapter;

    private Handler handler = new UserAppHandler(this);

    /**
     * Null until the 104 message arrives; after that it holds the scan's finished list, which is
     * also the adapter's list.
     */
    private List<ProcessItem> processItems;
    /**
     * Read only by uninstallApk, which uses its first entry.
     */
    private List<ProcessItem> uninstallCandidates = new ArrayList<>();
    /**
     * Receives each non-system app carried by a 105 message.
     */
    private List<ProcessItem> userItems = new ArrayList<ProcessItem>();

    public static UserAppWhiteListFragment newInstance() {
        return new UserAppWhiteListFragment();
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
        // Keeps the complement of what the system app tab keeps.
        if (!processItem.isSystemApp) {
            userItems.add(processItem);
        }
    }

    private void onProcessListLoaded(Message msg) {
        // msg.obj is the list that onScanFinish received, sent unchanged.
        processItems = (List<ProcessItem>) msg.obj;
        // Shows the list the scan passes to onScanFinish, not the filtered userItems.
        adapter.setItems(processItems);
    }

    /**
     * Static like the system app tab's handler, and routes each message to this fragment's
     * handleMessage.
     */
    private static class UserAppHandler extends WeakHandler<UserAppWhiteListFragment> {
        UserAppHandler(UserAppWhiteListFragment appWhiteListFragment) {
            super(appWhiteListFragment);
        }

        @Override
        protected void handleMessage(UserAppWhiteListFragment fragment, Message msg) {
            fragment.handleMessage(msg);
        }
    }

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
                // Progress messages are posted with a 500 ms delay while the finish message is
                // sent at once, so 105 messages may be handled after 104. The checked flag is set
                // on the same object after posting, and handleMessage reads only isSystemApp from
                // it.
                handler.sendMessageDelayed(message, 500);
                // mark the item as protected when it is stored in the whitelist records
                for (ProcessModel model : ProcessRecordQuery.queryAll(mContext)) {
                    Logger.d("onProgressUpdate======"+ model.packageName + "====="+processItem.packageName + "====" + processItem.checked);
                    // Leaves checked true on the first match, and false when records exist but
                    // none match; with no records it is left as it was. Example with records a and
                    // b and an item b: a sets false, then b sets true and ends the loop. All
                    // records are queried again for each item.
                    if (TextUtils.equals(model.packageName, processItem.packageName)) {
                        processItem.checked = true;
                        break;
                    } else {
                        processItem.checked = false;
                    }
                }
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
        // The adapter is created before initData starts the scan task, so the 104 message finds it
        // set.
        adapter = new ProcessWhiteListAdapter(getContext());

        mProcessRc.setLayoutManager(new LinearLayoutManager(getContext()));
        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(getContext(), 10));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));
        mProcessRc.setAdapter(adapter);

        adapter.setOnProcessCheckedListener(new ProcessWhiteListAdapter.OnProcessCheckedListener() {

        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.process_manager_fragment_layout, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.d("initData=====");
        initRecyclerView();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.apk_manager_del)
    public void uninstallApk() {
        // Uninstalls at most one package per click, always the first candidate; an empty list does
        // nothing.
        if (uninstallCandidates.size() > 0) {
            PackageUtil.uninstallPackage(getContext(), uninstallCandidates.get(0).packageName);
        }
    }
}

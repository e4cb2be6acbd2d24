/*
 * Lists running processes with checkboxes and uninstalls the checked packages. A background
 * ProcessManager scan reports through handler messages, and its finish message sets processItems,
 * which becomes the adapter's data. Checkbox changes keep selectedItems in step. Tapping the bound
 * button uninstalls the first selected package. Each UninstallEvent delivered over EventBus
 * removes that package from selectedItems and processItems, redraws the list and calls
 * uninstallApk again, so the checked packages are handled one after another until selectedItems is
 * empty.
 */
package com.evtetia.appmanager.fragment;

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
import com.evtetia.appmanager.adapter.ProcessCheckAdapter;
import com.evtetia.appmanager.event.UninstallEvent;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.yhdssdk.optimizer.engine.util.PackageUtil;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;

import util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 应用管理
 */
public class UserAppManagerFragment extends BaseFragment {

    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;
    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    /**
     * Uses the same id as ApkManagerFragment's delete button; here the button triggers
     * uninstallApk.
     */
    @BindView(R.id.apk_manager_del)
    Button apkUninstall;

    private ProcessCheckAdapter adapter;

    public static UserAppManagerFragment newInstance() {
        return new UserAppManagerFragment();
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
        // The scan runs on TaskExecutor, and its callbacks only post messages to handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });
    }

    // Receives events through onMainThread
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    private void setupViews() {

        adapter = new ProcessCheckAdapter(getContext());

        mProcessRc.setLayoutManager(new LinearLayoutManager(getContext()));

        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(getContext(), 10));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));

        mProcessRc.setAdapter(adapter);

        // Adds or removes the item according to item.checked. A remove call takes out the first
        // equal element.
        adapter.setListener(new ProcessCheckAdapter.ProcessCheckListener() {
            @Override
            public void onItemChecked(ProcessItem item, int pos) {

                if (item.checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }

            }
        });
    }

    /**
     * Set from the finish message to the scan's full list, covering system and user apps alike.
     * onMainThread then edits this list in place.
     */
    private List<ProcessItem> processItems;
    private List<ProcessItem> selectedItems = new ArrayList<>();
    /**
     * Collects the items not flagged isSystemApp from 105 messages. The displayed list is
     * processItems, not this one.
     */
    private List<ProcessItem> userItems = new ArrayList<>();

    private void startScan() {
        ProcessManager.getInstance(getContext()).scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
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
                // Each item message is delayed by 500 ms while the finish message is not, so item
                // messages can be handled after the list is already shown. Only userItems depends
                // on them.
                handler.sendMessageDelayed(message, 500);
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

    private Handler handler = new UserAppHandler(this);

    private static class UserAppHandler extends WeakHandler<UserAppManagerFragment> {
        UserAppHandler(UserAppManagerFragment target) {
            super(target);
        }

        @Override
        protected void handleMessage(UserAppManagerFragment target, Message msg) {
            target.handleMessage(msg);
        }
    }

    /**
     * Code 101 shows the spinner, 105 records one item, and 104 hides the spinner and shows the
     * scan's list.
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

        if (!item.isSystemApp) {
            userItems.add(item);
        }
    }

    private void showProcessList(Message msg) {
        processItems = (List<ProcessItem>) msg.obj;
        adapter.setItems(processItems);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onMainThread(UninstallEvent event) {

        Logger.d("onMainThread=======");
        //卸载结果通知
        if (event == null) {
            return;
        }

        String pkgName = event.packageName;
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        // Removing through the iterator drops every entry with this package name during the loop.
        // TextUtils.equals also treats two null names as equal.
        Iterator<ProcessItem> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            ProcessItem item = iterator.next();
            if (TextUtils.equals(item.packageName, pkgName)) {
                iterator.remove();
            }
        }


        Iterator<ProcessItem> iterator1 = processItems.iterator();
        while (iterator1.hasNext()) {
            ProcessItem item = iterator1.next();
            if (TextUtils.equals(item.packageName, pkgName)) {
                iterator1.remove();
            }
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(processItems);
            }
        });

        // Continues with the next selected package, and returns without doing anything once
        // selectedItems is empty. For example, with A and B checked, a click uninstalls A. The
        // event for A removes A and starts B, and the event for B removes B and ends the chain.
        uninstallApk();
    }

    @OnClick(R.id.apk_manager_del)
    public void uninstallApk() {
        if (selectedItems.size() <= 0) {
            return;
        }

        // Only the first selected package is started per call; the remaining ones follow from
        // onMainThread.
        PackageUtil.uninstallPackage(getContext(), selectedItems.get(0).packageName);
    }
}

/*
 * Lists APK files found by a trash scan and lets the user install or delete them, either one at a
 * time through ApkMenuDialog or in bulk through the checked set. initData builds the RecyclerView
 * and starts a TrashManager scan limited to APK_FILE. The scan callbacks wrap each event in a
 * Message for handler, whose handleMessage toggles the spinner and, once the scan finishes, gives
 * the result list to the adapter. apkItems is the list handed to the adapter, and selectedApks
 * tracks the rows whose checkbox is on. Every delete path removes items from these lists and then
 * refreshes the adapter.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.base.WeakHandler;
import com.evtetia.appmanager.adapter.ApkAdapter;
import com.evtetia.appmanager.dialog.ApkMenuDialog;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.yhdslibrary.callback.ApkInstaller;
import com.evtetia.yhdslibrary.storage.FileUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;

import util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用管理
 */
public class ApkManagerFragment extends BaseFragment {

    /**
     * These fields are not private because the ApkManagerFragment_ViewBinding class in the same
     * package assigns them directly.
     */
    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;
    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    @BindView(R.id.empty_apk)
    TextView emptyAPk;
    @BindView(R.id.apk_manager_op)
    LinearLayout apkOp;

    private ApkAdapter adapter = null;

    public static ApkManagerFragment newInstance() {
        return new ApkManagerFragment();
    }

    /**
     * Stays null until the finish message arrives, and deleteItem returns early while it is null.
     */
    private List<ApkFileItem> apkItems;

    // Creates the fragment's content view
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apk_manager_fragment_layout, null);
    }

    // Sets up the list and starts the scan once the view exists
    @Override
    public void initData(Bundle savedInstanceState) {
        setupViews();
        startScan();
    }

    private boolean loading = false;
    /**
     * Holds the items whose checkbox is on, in the order they were checked. Bulk install and bulk
     * delete both work from this list.
     */
    private List<ApkFileItem> selectedApks = new ArrayList<>();

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    private void setupViews() {

        adapter = new ApkAdapter(getContext());

        mProcessRc.setLayoutManager(new LinearLayoutManager(getContext()));

        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        // The row gap is 20 dp, converted to pixels for the divider.
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(getContext(), 20));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));

        mProcessRc.setAdapter(adapter);
        // Keeps selectedApks in step with each checkbox change. A remove call takes out the first
        // equal element.
        adapter.setCheckListener(new ApkAdapter.ApkCheckListener() {
            @Override
            public void onItemCheck(ApkFileItem item, int position) {
                if (item.selected) {
                    selectedApks.add(item);
                } else {
                    selectedApks.remove(item);
                }
            }
        });

        adapter.setItemClickListener(new ApkAdapter.ApkItemClickListener() {
            @Override
            public void onItemClick(ApkFileItem item, int pos) {
                showMenu(item);
            }
        });
    }

    /**
     * Creates a new dialog for each click. Each callback runs its action and then dismisses the
     * dialog, because the dialog never closes itself.
     */
    private void showMenu(ApkFileItem item) {
        ApkMenuDialog dialog = ApkMenuDialog.newInstance(item);
        dialog.setListener(new ApkMenuDialog.ApkMenuListener() {
            @Override
            public void onDelete(ApkFileItem item) {
                deleteItem(item);
                dialog.dismiss();
            }

            @Override
            public void onInstall(ApkFileItem item) {
                installItem(item);
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "aaa");
    }

    private void installItem(ApkFileItem item) {
        ApkInstaller.getInstance(getActivity()).install(getActivity(), new File(item.path));
    }

    /**
     * Deletes the file first, then drops the item from both lists so a checked item cannot be
     * installed or deleted again later. Finally it redraws the whole list.
     */
    private void deleteItem(ApkFileItem item) {
        if (item == null || apkItems == null) {
            return;
        }
        FileUtils.delete(new File(item.path));
        apkItems.remove(item);
        selectedApks.remove(item);
        adapter.notifyDataSetChanged();
    }

    private void startScan() {
        TrashType[] trashTypes = new TrashType[]{TrashType.APK_FILE};
        TrashManager.getInstance(getContext()).scan(trashTypes, new TrashScanListener() {
            @Override
            public void onScanStart() {
                // The message codes are 99 for start, 100 for progress (path in obj, type in
                // arg1), 101 for one found item and 102 for the full result list. handleMessage
                // switches on these codes, so both sides must change together.
                handler.sendEmptyMessage(99);
            }

            @Override
            public void onScanProgress(int type, String path) {
                Message message = new Message();
                message.what = 100;
                message.obj = path;
                message.arg1 = type;
                handler.sendMessage(message);
            }

            @Override
            public void onItemFound(TrashItem item) {
                Message message = new Message();
                message.what = 101;
                message.obj = item;
                handler.sendMessage(message);
            }

            @Override
            public void onScanFinished(List<TrashItem> items) {
                Message message = new Message();
                message.what = 102;
                message.obj = items;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created in a field initializer, so the handler exists before initData starts the scan.
     */
    public Handler handler = new ApkHandler(this);
    /**
     * Filled from 101 messages: items whose type is INVALID_TYPE go to invalidTrashItems and all
     * others go to validTrashItems. The displayed list comes from the 102 message instead.
     */
    public List<TrashItem> validTrashItems = new ArrayList<>();
    public List<TrashItem> invalidTrashItems = new ArrayList<>();

    /**
     * A static nested class holds no implicit reference to the fragment. It passes each message,
     * together with the target fragment, on to the fragment's handleMessage.
     */
    private static class ApkHandler extends WeakHandler<ApkManagerFragment> {
        ApkHandler(ApkManagerFragment target) {
            super(target);
        }

        @Override
        protected void handleMessage(ApkManagerFragment target, Message msg) {
            target.handleMessage(msg);
        }
    }

    /**
     * Shows a hint toast when nothing is checked. Removing through the iterator empties
     * selectedApks during the loop without throwing ConcurrentModificationException, and each file
     * is deleted after its item leaves apkItems.
     */
    @OnClick(R.id.apk_manager_del)
    public void deleteApk() {
        if (selectedApks.size() <= 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.common_select_txt),
                    Toast.LENGTH_LONG).show();
            return;
        }

        Iterator<ApkFileItem> iterator = selectedApks.iterator();
        while (iterator.hasNext()) {
            ApkFileItem item = iterator.next();
            apkItems.remove(item);
            FileUtils.delete(new File(item.path));
            iterator.remove();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Calls the installer once for each checked APK, in the order they were checked. selectedApks
     * is left unchanged afterwards.
     */
    @OnClick(R.id.apk_manager_install)
    public void installApk() {
        if (selectedApks.size() <= 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.common_select_txt),
                    Toast.LENGTH_LONG).show();
            return;
        }

        for (int i = 0; i < selectedApks.size(); i++) {
            ApkFileItem item = selectedApks.get(i);
            ApkInstaller.getInstance(getActivity()).install(getActivity(), new File(item.path));
        }
    }

    /**
     * Runs on the handler's thread. Code 99 shows the spinner, 102 hides it and shows the result,
     * and 101 sorts a found item into the valid or invalid list.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                loading = true;
                mProcessMgLoading.setVisibility(View.VISIBLE);
                break;
            case 102:
                loading = false;
                mProcessMgLoading.setVisibility(View.GONE);
                showApkList(msg);
                break;

            case 101:
                onTrashFound(msg);
                break;
        }
    }

    private void onTrashFound(Message msg) {
        ApkFileItem item = (ApkFileItem) msg.obj;
        int type = msg.arg1;

        if (item.type == TrashType.INVALID_TYPE) {
            invalidTrashItems.add(item);
        } else {
            validTrashItems.add(item);
        }

        Logger.d("ApkManagerFragment======" + item.title + "======" + type);
    }

    private void showApkList(Message msg) {
        // The scan's full result list becomes the data. An empty list shows the empty text and
        // hides the action bar. A null list falls into the else branch and is passed to the
        // adapter as is.
        apkItems = (List<ApkFileItem>) msg.obj;
        if (apkItems != null && apkItems.size() == 0) {
            emptyAPk.setVisibility(View.VISIBLE);
            apkOp.setVisibility(View.GONE);
        } else {
            emptyAPk.setVisibility(View.GONE);
            apkOp.setVisibility(View.VISIBLE);
            adapter.setItems(apkItems);
        }
    }
}

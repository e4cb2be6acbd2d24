/*
 * Scans running processes, shows them in a checkable list under a banner ad, and uninstalls
 * checked packages one at a time. initData builds the toolbar, the ad and the list, then hands the
 * scan to TaskExecutor. The scan callbacks post messages to handler, and dispatchMessage turns
 * them into loading-indicator changes and list updates. Checked items collect in selectedItems,
 * and the delete button uninstalls the first of them. Each UninstallEvent removes its package from
 * both lists, refreshes the adapter and starts the uninstall of the next selected package.
 */
package com.evtetia.appmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.base.WeakHandler;
import com.evtetia.appmanager.adapter.ProcessCheckAdapter;
import com.evtetia.appmanager.event.UninstallEvent;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.yhdssdk.optimizer.engine.util.PackageUtil;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.log.Logger;

import org.greenrobot.eventbus.Subscribe;

public class UserAppManagerActivity extends com.jess.arms.base.BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    /**
     * Created in initRecyclerView, which initData runs before starting the scan, so it exists when
     * the scan-finished message calls setItems.
     */
    private ProcessCheckAdapter processAdapter;
    @BindView(R.id.process_manager_loading)
    ProgressBar mProcessMgLoading;
    /**
     * Null until the scan-finished message arrives. It is the very list passed to onScanFinish,
     * and onMainThread removes entries from it in place.
     */
    private List<ProcessItem> allProcessItems;
    /**
     * Items in the order the user checked them. The first entry is the one uninstallApk acts on.
     */
    private List<ProcessItem> selectedItems = new ArrayList<>();
    /**
     * Non-system items collected from the per-item progress messages. Only onProcessFound writes
     * to it, and the list display reads allProcessItems instead.
     */
    private List<ProcessItem> userItems = new ArrayList<>();
    @BindView(R.id.apk_manager_del)
    Button apkUninstall;
    @BindView(R.id.adView)
    LinearLayout adViewContainer;

    private AdView adView;

    private Handler handler = new MessageHandler(this);
    /**
     * Being a static nested class, it holds no implicit reference to the activity. It reaches the
     * activity only through the WeakHandler base, which passes the activity into handleMessage.
     */
    private static class MessageHandler extends WeakHandler<UserAppManagerActivity> {
        MessageHandler(UserAppManagerActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(UserAppManagerActivity activity, Message msg) {
            activity.dispatchMessage(msg);
        }
    }

    // 101: scan started, 104: scan finished, 105: single item found
    private void dispatchMessage(Message message){
        // Any other code is ignored. For 104 the loader is hidden before the finished list is
        // shown.
        switch (message.what){
            case 101:
                mProcessMgLoading.setVisibility(View.VISIBLE);
                break;
            case 104:
                mProcessMgLoading.setVisibility(View.GONE);
                onProcessListLoaded(message);
                break;
            case 105:
                onProcessFound(message);
                break;
        }
    }

    private void onProcessFound(Message message){
        // The found item travels in obj and its scan progress in arg1. Only items whose
        // isSystemApp is false are added to userItems.
        ProcessItem processItem = (ProcessItem) message.obj;
        int progress = message.arg1;
        Logger.d("processFound======"+processItem.isSystemApp);
        if(!processItem.isSystemApp) {
            userItems.add(processItem);
        }
    }

    private void onProcessListLoaded(Message message){
        // This cast relies on onScanFinish putting the List<ProcessItem> it received into obj.
        allProcessItems = (List<ProcessItem>) message.obj;
        processAdapter.setItems(allProcessItems);
    }

    @Override
    public int initView(Bundle bundle) {
        return R.layout.process_manager_fragment_layout;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initAdView();
        initRecyclerView();
        // The scan is handed to TaskExecutor so initData returns without waiting. Its results
        // reach the UI only as handler messages.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("initData========111");
                loadProcesses();
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private void initToolbar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_app_manager);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this,true, R.color.colorPrimary);
    }

    private void loadProcesses(){
        ProcessManager processManager = ProcessManager.getInstance(this);
        processManager.scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
                // Each callback builds a new Message and sends it through handler, so view changes
                // happen in dispatchMessage and not inside the scan callback.
                Message message = new Message();
                message.what = 101;
                handler.sendMessage(message);
                Logger.d("getUserApp==========UserAppManagerActivity");
            }

            @Override
            public void onScanProgress(final ProcessItem processItem, final int progress) {
                Message message = new Message();
                message.what = 105;
                message.obj = processItem;
                message.arg1 = progress;
                handler.sendMessage(message);
                Logger.d("onProgressUpdate====="+processItem.appName+"====="+progress);
            }

            @Override
            public void onScanFinish(final List<ProcessItem> processItems) {
                Message message = new Message();
                message.what = 104;
                message.obj = processItems;
                handler.sendMessage(message);
            }
        });
    }

    private void initAdView(){
        // The AdView is built in code and added to the bound container. Its ad unit id is set
        // first, and its size is set in loadAd before the first request.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.google_ads_banner));
        adViewContainer.addView(adView);
        loadAd();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        AdSize adSize = computeAdSize();
        // The size must be set before loadAd; computeAdSize supplies it.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // This converts the width to density-independent pixels. For example, 1080 px at density
        // 2.625 gives 411 dp, which becomes the adaptive banner width.
        int adWidth = (int) (widthPixels / density);
        // An anchored adaptive banner picks its own height for this width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initRecyclerView(){
        processAdapter = new ProcessCheckAdapter(this);
        mProcessRc.setLayoutManager(new LinearLayoutManager(this));
        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(this);
        // Adds 10 dp between rows, converted to pixels for this screen's density.
        builder.setRowSpacing((int) DeviceUtils.dpToPixel(this,10.0f));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));
        mProcessRc.setAdapter(processAdapter);
        processAdapter.setListener(new ProcessCheckAdapter.ProcessCheckListener() {
            @Override
            public void onItemChecked(ProcessItem item, int position) {
                // The adapter reports the item's new checked state. Checked items are appended,
                // and for unchecked ones List.remove drops the first matching entry.
                if(item.checked){
                    selectedItems.add(item);
                }else {
                    selectedItems.remove(item);
                }
            }
        });
    }

    @Subscribe
    public void onMainThread(final UninstallEvent event){
        Logger.d("onMainThread=======");
        if(event != null){
            String packageName = event.packageName;
            if(!TextUtils.isEmpty(packageName)){
                Iterator<ProcessItem> selectedIterator = selectedItems.iterator();
                while (selectedIterator.hasNext()){
                    ProcessItem item = selectedIterator.next();
                    if(TextUtils.equals(item.packageName,packageName)) {
                        selectedIterator.remove();
                    }
                }
                Iterator<ProcessItem> allIterator = allProcessItems.iterator();
                while (allIterator.hasNext()){
                    ProcessItem item = allIterator.next();
                    if(TextUtils.equals(item.packageName,packageName)){
                        allIterator.remove();
                    }
                }
                // An EventBus subscriber with the default thread mode runs on the poster's thread,
                // so the adapter refresh is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processAdapter.setItems(allProcessItems);
                    }
                });
                // This uninstalls the next selected package, now first in the list. For example,
                // with A and B checked the button uninstalls A. A's event removes A and starts B,
                // and B's event leaves the list empty so nothing more happens.
                uninstallApk();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.apk_manager_del)
    public void uninstallApk(){
        // Nothing happens when no item is checked. Otherwise only the first selected package goes
        // to PackageUtil, and the rest follow one at a time through onMainThread.
        if(selectedItems.size() > 0){
            PackageUtil.uninstallPackage(this,selectedItems.get(0).packageName);
        }
    }
}

/*
 * Scans the running processes each time the screen resumes, lists the non-system ones already
 * checked, and kills the checked ones when the button is pressed, then shows a success layout
 * holding a native ad. The scan runs through TaskExecutor, and each scan callback only packs its
 * data into a Message for the handler. dispatchMessage then updates processItems, the adapter and
 * the progress bar. The scanning flag decides whether the button cancels the scan or cleans.
 * initData has to run before any clean finishes, because loadNativeAd inflates the success layout
 * that the clean callbacks show.
 */
package com.evtetia.process.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.base.WeakHandler;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.process.adapter.ProcessAdapter;
import com.evtetia.ui.widget.CustomTextProgressBar;
import com.evtetia.ui.widget.GridDividerDecoration;
import com.evtetia.whitelist.processwhitelist.ui.ProcessWhiteListActivity;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessCallback;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessItem;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ProcessManager;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.ScanListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.log.Logger;

/**
 * Implementing the adapter's listener lets this screen register itself as the checkbox callback in
 * setupRecyclerView.
 */
public class ProcessActivity extends com.jess.arms.base.BaseActivity implements ProcessAdapter.OnItemCheckListener {

    @BindView(R.id.process_rc)
    RecyclerView mProcessRc;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.process_go)
    Button processGo;
    @BindView(R.id.cache_count_progress)
    CustomTextProgressBar mCountProgress;

    private ProcessAdapter adapter;
    @BindView(R.id.process_sucess_layout)
    ViewStub mProcessSucess;
    @BindView(R.id.scan_process_layout)
    LinearLayout mScanProcessLayout;

    /**
     * The adapter is given this same list, and cleanSelected removes from it, so the rows shown
     * and the items killed come from one list.
     */
    private List<ProcessItem> processItems = new ArrayList<>();
    private List<ProcessItem> allItems = new ArrayList<>();
    /**
     * Scan callbacks post here, and the scan itself runs through TaskExecutor.
     */
    private Handler handler = new MessageHandler(this);

    private static class MessageHandler extends WeakHandler<ProcessActivity> {
        MessageHandler(ProcessActivity owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(ProcessActivity owner, Message msg) {
            // Forwards to the activity, so all handling of message codes stays in one switch.
            owner.dispatchMessage(msg);
        }
    }

    @Override
    public void onItemChecked(ProcessItem item, int position) {
        // The position comes from the adapter's bind time, and the size check skips any position
        // that allItems does not reach.
        if (allItems != null && allItems.size() > position) {
            allItems.get(position).checked = item.checked;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Set by code 101 and cleared by code 104 or by a cancel in processGo.
     */
    private boolean scanning = false;

    // 101: scan started, 104: scan finished, 105: scan progress, 106: clean progress
    private void dispatchMessage(Message message) {
        // Codes other than the four listed are ignored.
        switch (message.what) {
            case 101:
                scanning = true;
                // each resume scans again, so the list starts empty
                processItems.clear();
                break;
            case 104:
                scanning = false;
                onScanFinished(message);
                break;
            case 105:
                updateProgress(message);
                break;
            case 106:
                onCleanDone(message);
                break;
        }

    }

    private void onCleanDone(Message message) {
        int position = message.arg1;
        Logger.d("processClean=====" + position);
        adapter.notifyDataSetChanged();

        // Shows success only when arg1 equals the current list size; with three listed items, a
        // message whose arg1 is 3 switches the layouts.
        if (position == processItems.size()) {
            mScanProcessLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(Message message) {
        ProcessItem processItem = (ProcessItem) message.obj;
        int progress = message.arg1;
        // System apps move the progress bar but are never listed or killed. Listed apps start
        // checked.
        if (!processItem.isSystemApp) {
            processItem.checked = true;
            processItems.add(processItem);
            // The same list is passed each time, so every found process triggers a full adapter
            // refresh.
            adapter.setItems(processItems);
        }
        // The progress text shows every scanned app, including system apps that are left out of
        // the list.
        mCountProgress.setText(processItem.appName);
        mCountProgress.setProgress(progress);
    }

    private void onScanFinished(Message message) {
        // The list in obj is cast without a check; scanning has already been cleared in case 104.
        List<ProcessItem> items = (List<ProcessItem>) message.obj;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolBar);
        // Valid only after setSupportActionBar, which makes the toolbar the action bar returned
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_memory_boots);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_edit) {
                    Intent intent = new Intent(ProcessActivity.this, ProcessWhiteListActivity.class);
                    startActivity(intent);
                }
                // Returning false reports the click as not handled.
                return false;
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
    }

    private void initAds() {
        // The completion callback is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Also inflates the success layout, so the layout exists once initData has run.
        loadNativeAd();
    }


    private void setupRecyclerView() {
        adapter = new ProcessAdapter(this);
        mProcessRc.setLayoutManager(new LinearLayoutManager(this));
        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(this);
        // Converts 10 dp to pixels for the divider width.
        builder.setColumnWidth((int) DeviceUtils.dpToPixel(this, 10f));
        mProcessRc.addItemDecoration(new GridDividerDecoration(builder));
        mProcessRc.setAdapter(adapter);
        adapter.setCheckListener(this);
    }


    private void startScan() {
        // Each callback forwards its data as a Message with a numeric code instead of touching
        // views or the list directly.
        ProcessManager.getInstance(this).scanRunningProcesses(new ScanListener() {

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
                // arg1 carries the scanner's progress value, and obj carries the item.
                handler.sendMessage(message);
                Logger.d("onProgressUpdate=====" + item.appName + "=====" + progress);
            }

            @Override
            public void onScanFinish(List<ProcessItem> appInfos) {
                Message message = new Message();
                message.what = 104;
                // The finished list goes through as obj, and dispatchMessage code 104 casts it
                // back.
                message.obj = appInfos;
                handler.sendMessage(message);
            }

        });

    }


    @Override
    public int initView(Bundle bundle) {
        // Returns the layout resource for this screen.
        return R.layout.process_manager_layout;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }


    @Override
    public void initData(Bundle bundle) {
        // initAds runs before setupRecyclerView, so the success layout is ready before any list
        // interaction.
        initAds();
        setupToolbar();
        setupRecyclerView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_process, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the whitelist screen, so the list is
        // rebuilt each time.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });
    }

    @OnClick(R.id.process_go)
    public void processGo() {
        // While a scan runs, a press cancels it and relabels the button; the next press cleans.
        if (scanning) {
            scanning = false;
            ProcessManager.getInstance(this).cancelScan();
            processGo.setText(getText(R.string.process_stop_selected));
            return;
        }
        cleanSelected();
    }

    /**
     * Inflated from the stub in loadNativeAd and starts GONE.
     */
    private View successLayout;

    private void cleanSelected() {
        // Fixed before any kill, so it is not changed by removals inside the callbacks. Only
        // checked rows are counted and killed.
        int checkedCount = 0;
        for (ProcessItem checkedItem : processItems) {
            if (checkedItem.checked) checkedCount++;
        }
        int count = checkedCount;
        // All kill callbacks share this iterator, and Iterator.remove deletes the element most
        // recently returned by next().
        Iterator<ProcessItem> iterator = processItems.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            ProcessItem item = iterator.next();
            // Unchecked items stay in the list and are not killed.
            if (!item.checked) continue;
            // Positions are 1-based. With 3 checked items the callbacks carry 1, 2 and 3, and
            // only the callback holding 3 shows the success layout.
            position++;
            // An effectively final copy, so the anonymous callback captures this item's own index.
            int checkedPosition = position;
            ProcessManager.getInstance(this).killProcess(item, new ProcessCallback() {
                @Override
                public void onProcessKilled(ProcessItem processItem) {
                    Logger.d("var=======" + checkedPosition + "========" + processItems.size());
                    iterator.remove();
                    // Redraws every row after each removal.
                    adapter.notifyDataSetChanged();
                    if (checkedPosition == count) {
                        mScanProcessLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    private void loadNativeAd() {
        // A ViewStub can be inflated only once, so loadNativeAd can run only once per activity.
        successLayout = mProcessSucess.inflate();
        successLayout.setVisibility(View.GONE);

        // The ad unit id is read from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_ads_native));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(getResources().getColor(R.color.white));
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                // The template sits inside the success layout, so the ad fills in even while that
                // layout is still hidden.
                TemplateView template = successLayout.findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        // Asks for one ad, and the listener above fills the template when it arrives.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}

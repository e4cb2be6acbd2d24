/*
 * Scans storage for trash, sorts each found item into one of six expandable groups, shows scan
 * progress and the selected size, then cleans the selected items on request. Scanner callbacks and
 * the cleaning thread only post numbered messages to handler, and handleUiMessage makes every
 * group-state and view change from them. scanState moves through 1 while scanning, 2 when a
 * group's scan step is done, 3 while cleaning and 4 after cleaning. The counters and flags are
 * shared between that dispatch and the go button. stopRequested is also read by the cleaning
 * thread.
 */
package com.evtetia.trash.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evtetia.base.WeakHandler;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.trash.adapter.ExpandableTrashAdapter;
import com.evtetia.trash.group.SelectableTrashItem;
import com.evtetia.trash.group.TrashGroup;
import com.evtetia.trash.widget.TristateCheckBox;
import com.evtetia.ui.expandable.PinnedHeaderExpandableListView;
import com.evtetia.ui.widget.CustomTextProgressBar;
import com.evtetia.ui.widget.StickyLayout;
import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashOperation;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;
import util.log.Logger;

/**
 * The activity is its own listener for the go button, the list clicks, the pinned header and the
 * sticky layout's touch hand-off.
 */
public class SpaceClearActivity1 extends com.jess.arms.base.BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener
{

    /**
     * Holds the six groups in display order, which is also the order cleanTrashes visits them. It
     * is filled and handed to the adapter in initGroups.
     */
    private ArrayList<TrashGroup> trashGroups;

    /**
     * Each of these groups is also an element of trashGroups; addTrashItem picks one of them by
     * TrashType.
     */
    private TrashGroup appCacheGroup;
    private TrashGroup uninstalledAppGroup;
    private TrashGroup sysTrashGroup;
    private TrashGroup largeFileGroup;
    private TrashGroup thumbnailGroup;
    private TrashGroup apkFileGroup;

    /**
     * trashCount and totalSize are rebuilt only by updateSummary; trashCount == 0 later makes the
     * go button cancel and close.
     */
    private int trashCount = 0;
    private long totalSize = 0;
    /**
     * Rebuilt from all groups both by addTrashItem and by updateSummary, so a group's own
     * selection changes only show up here on the next rebuild.
     */
    private int selectedCount = 0;
    private long selectedSize = 0;
    private long recommendedSize = 0;
    private long optionalSize = 0;
    private int pendingCount = 0;
    private long reservedSize = 0;
    private int lastPosition = -1;
    /**
     * Set when case 100 shows the scan result.
     */
    private boolean scanDone = false;
    /**
     * Set by case 115; after that, onGoButtonClicked only closes the screen.
     */
    private boolean cleanFinished = false;
    /**
     * Taken from the storage mount state in startScanning and read by case 126.
     */
    private boolean hasSdcard = false;
    /**
     * Set when the go button cancels, so a queued 100 does not update views of a closing screen.
     */
    private boolean cancelled = false;
    /**
     * Written on the main thread and polled by cleanTrashes on the executor thread, which is why
     * it is volatile.
     */
    private volatile boolean stopRequested = false;
    /**
     * Keeps a second button press from starting a second cleaning pass.
     */
    private boolean cleanRunning = false;
    /**
     * Every message posted here is handled by handleUiMessage.
     */
    private Handler handler = new UiHandler(this);

    /**
     * As a static nested class it holds no implicit reference to the activity; the activity
     * reaches handleMessage as an argument.
     */
    private static class UiHandler extends WeakHandler<SpaceClearActivity1> {
        UiHandler(SpaceClearActivity1 activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(SpaceClearActivity1 activity, Message msg) {
            activity.handleUiMessage(msg);
        }
    }

    /**
     * Dispatches on msg.what. Scan flow: 99 at start, 103 progress, 105 each found item, 104 at
     * the end, then timed 122 to 125, and 100 with the result. Clean flow: 114 starts it, 116 and
     * 117 report groups and items, 115 ends it.
     */
    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 128:
                thumbnailGroup.scanState = 2;
                thumbnailGroup.notifyAdapter();
                largeFileGroup.scanState = 2;
                largeFileGroup.notifyAdapter();
                appCacheGroup.scanState = 2;
                appCacheGroup.notifyAdapter();
                handler.sendEmptyMessage(126);
                break;
            // Posted by startScanning before the scan starts, so every group shows state 1 and the
            // check boxes are disabled before the first item arrives.
            case 99:
                appCacheGroup.scanState = 1;
                appCacheGroup.notifyAdapter();
                uninstalledAppGroup.scanState = 1;
                uninstalledAppGroup.notifyAdapter();
                sysTrashGroup.scanState = 1;
                sysTrashGroup.notifyAdapter();
                largeFileGroup.scanState = 1;
                largeFileGroup.notifyAdapter();
                thumbnailGroup.scanState = 1;
                thumbnailGroup.notifyAdapter();
                apkFileGroup.scanState = 1;
                apkFileGroup.notifyAdapter();
                updateButtonState(true);
                break;
            case 100:
                // updateSummary runs after updateButtonState(false), so its "one key clean" or
                // "back" label replaces "finish".
                if (!cancelled) {
                    updateButtonState(false);
                    updateSummary();
                    mCustomTextProgress.setText(getString(R.string.total_count_trash, TextFormat.formatSizeWithUnit(totalSize, true)));
                    scanDone = true;
                    logTotalsToAnalytics();
                    break;
                }
                break;
            case 101:
                break;
            case 103:
                // arg1 and obj come from onScanProgress; the text becomes the scan label followed
                // by the current path.
                int progress = msg.arg1;
                String path = (String)msg.obj;
                if(msg.arg2 != 5)
                mCustomTextProgress.setProgress(progress);
                Logger.d("progress======" + path);
                mCustomTextProgress.setProgress(progress);
                mCustomTextProgress.setText(getString(R.string.space_scan_txt) + path);
                break;
            case 104:
                scheduleFinishSteps();
                break;
            case 105:
                // Items arrive only from onItemFound and only with a nonzero size; adding them
                // here keeps group and adapter changes on the handler's thread.
                TrashItem trashItem = (TrashItem)msg.obj;
                addTrashItem(trashItem);
                break;
            case 114:
                // Check boxes are disabled before the background pass starts, so the selection
                // cannot change while cleanTrashes walks it.
                if (!stopRequested) {
                    updateButtonState(true);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            cleanTrashes();
                        }
                    });
                }
                break;
            case 115:
                // Posted at the end of cleanTrashes, also when it stopped early.
                cleanFinished = true;
                cleanRunning = false;
                showCleanResult();

                for (TrashGroup group : trashGroups) {
                    group.scanState = 4;
                    group.notifyAdapter();
                }
                // This sets the "cancel" label and disables the check boxes; the next line then
                // replaces the label with "finish".
                updateButtonState(true);
                mClearGoBtn.setText(R.string.common_finish);
                break;
            case 116:
                // Posted from the cleaning thread by sendGroupUpdate, so refreshView runs here
                // instead.
                if (msg.obj instanceof TrashGroup) {
                    ((TrashGroup) msg.obj).refreshView();
                }
                break;
            case 117:
                if (msg.obj instanceof SelectableTrashItem) {
                    // arg1 carries the cleaned item's group mode, which handleTrashObject uses to
                    // pick the group to redraw.
                    handleTrashObject((SelectableTrashItem) msg.obj, msg.arg1);
                } else {
                    Logger.d("error trash object");
                }
                break;
            case 121:
                Toast.makeText(this, R.string.space_common_msg_no_sdcard,
                        Toast.LENGTH_SHORT).show();
                break;
            case 122:
                // First timed step. The 126 it posts puts the four groups that are not yet done
                // back to state 1.
                appCacheGroup.scanState = 2;
                appCacheGroup.notifyAdapter();
                handler.sendEmptyMessage(126);
                break;
            case 123:
                uninstalledAppGroup.scanState = 2;
                uninstalledAppGroup.notifyAdapter();
                sysTrashGroup.scanState = 1;
                sysTrashGroup.notifyAdapter();
                apkFileGroup.scanState = 1;
                apkFileGroup.notifyAdapter();
                thumbnailGroup.scanState = 1;
                thumbnailGroup.notifyAdapter();
                break;
            case 124:
                sysTrashGroup.scanState = 2;
                sysTrashGroup.notifyAdapter();
                apkFileGroup.scanState = 1;
                apkFileGroup.notifyAdapter();
                thumbnailGroup.scanState = 1;
                thumbnailGroup.notifyAdapter();
                break;
            // Last timed step. With 104 handled at time t, 122 to 125 arrive at t+1000 to t+4000
            // ms and 100 at about t+4700 ms.
            case 125:
                thumbnailGroup.scanState = 2;
                thumbnailGroup.notifyAdapter();
                apkFileGroup.scanState = 2;
                apkFileGroup.notifyAdapter();
                largeFileGroup.scanState = 2;
                largeFileGroup.notifyAdapter();

                handler.sendEmptyMessageDelayed(100, 700);
                // Drops queued progress messages so a late 103 cannot overwrite the total shown by
                // 100.
                handler.removeMessages(103);
                break;
            // Puts the groups that are not yet done back to state 1. Without external storage it
            // posts 104, unless the scan's 104 already scheduled the timed steps up to 125.
            case 126:
                uninstalledAppGroup.scanState = 1;
                uninstalledAppGroup.notifyAdapter();
                sysTrashGroup.scanState = 1;
                sysTrashGroup.notifyAdapter();
                thumbnailGroup.scanState = 1;
                thumbnailGroup.notifyAdapter();
                apkFileGroup.scanState = 1;
                apkFileGroup.notifyAdapter();
                if (!hasSdcard && !handler.hasMessages(125)) {
                    handler.sendEmptyMessage(104);
                }
                break;
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.space_clear_layout;
    }

    /**
     * Bound fields stay non-private because SpaceClearActivity1_ViewBinding assigns them directly.
     */
    @BindView(R.id.collapse_scroll)
    PinnedHeaderExpandableListView collapseScroll;
    @BindView(R.id.collapseablelayout)
    StickyLayout mStickyLayout;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    /**
     * Not bound from the layout; initGroups creates it.
     */
    private ExpandableTrashAdapter adapter;
    @BindView(R.id.space_go)
    Button mClearGoBtn;
    @BindView(R.id.dashboard_num)
    TextView mDashboardNum;
    @BindView(R.id.dashboard_unit)
    TextView mDashboardUnit;
    @BindView(R.id.cache_count_progress)
    CustomTextProgressBar mCustomTextProgress;
    /**
     * Inflated once in initNativeAd to make adsView; a ViewStub cannot be inflated a second time.
     */
    @BindView(R.id.saving_process_sucess)
    ViewStub mSavingSucess;
    @BindView(R.id.space_clear_cache)
    LinearLayout spaceCLearCache;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public boolean shouldGiveUpTouch(MotionEvent evt) {
        if (collapseScroll.getFirstVisiblePosition() == 0) {
            View view = collapseScroll.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initGroups();
        initAds();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Leaving through the navigation icon finishes the activity, and onDestroy then cancels a
     * running scan.
     */
    private void initToolbar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.space_clean_txt);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
    }

    /**
     * The first constructor argument is the group mode that refreshGroup, cleanTrashes and
     * updateSummary match on; mode 1 (app cache) gets whole-group cleaning.
     */
    private void initGroups() {
        trashGroups = new ArrayList<TrashGroup>();
        adapter = new ExpandableTrashAdapter(this);
        collapseScroll.setAdapter(adapter);
        appCacheGroup = new TrashGroup(1,
                R.string.space_scanned_appcache_trashes, this, adapter);
        sysTrashGroup = new TrashGroup(3,
                R.string.space_scanned_sys_trashes, this, adapter);
        uninstalledAppGroup = new TrashGroup(2,
                R.string.space_scanned_appuninstall_trashes, this, adapter);
        largeFileGroup = new TrashGroup(6,
                R.string.space_scanned_large_trashes, this, adapter);
        thumbnailGroup = new TrashGroup(7,
                R.string.space_scanned_thumbanail_trash, this, adapter);
        apkFileGroup = new TrashGroup(8,
                R.string.space_scanned_app_trashes, this, adapter);
        // Added in a different order than constructed; this order is the one shown and the one
        // cleaned.
        trashGroups.add(appCacheGroup);
        trashGroups.add(uninstalledAppGroup);
        trashGroups.add(sysTrashGroup);
        trashGroups.add(largeFileGroup);
        trashGroups.add(apkFileGroup);
        trashGroups.add(thumbnailGroup);

        // The button starts as "stop"; the 99 message posted by startScanning soon relabels it
        // "cancel".
        mClearGoBtn.setText(R.string.common_stop);
        mClearGoBtn.setOnClickListener(this);
        collapseScroll.setOnChildClickListener(this);
        collapseScroll.setOnGroupClickListener(this);

        mStickyLayout.setOnGiveUpTouchEventListener(this);
        collapseScroll.setOnHeaderUpdateListener(this);
        // Set only after all six groups exist, so the adapter sees the full list from the start.
        adapter.setGroups(trashGroups);

        Logger.logTag("dev", "startScanAppCacheTrash()======");
        // Started last, after the adapter and listeners are in place, because scan callbacks post
        // messages that touch the groups and views.
        startScanning();

    }

    /**
     * Leaving by the toolbar or the back key stops a scan that is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.cancel();
        }
    }

    /**
     * Stops at the first group whose mode equals groupMode. Groups with mode -1 that come before it
     * are redrawn as well.
     */
    public void refreshGroup(int groupMode) {
        for (TrashGroup aGroup : trashGroups) {
            if (aGroup.mode == groupMode) {
                aGroup.notifyAdapter();
                break;
            } else if (aGroup.mode == -1) {
                aGroup.notifyAdapter();
            }
        }
    }

    /**
     * Called from the cleaning thread; the group's refresh is deferred to case 116 on the
     * handler's thread.
     */
    private void sendGroupUpdate(TrashGroup group) {
        Message msg = Message.obtain();
        msg.what = 116;
        msg.obj = group;
        msg.arg1 = group.mode;
        handler.sendMessage(msg);
    }

    @Override
    public View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.trash_group_layout, null);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return header;
    }

    @Override
    public void updatePinnedHeader(View header, int headerPosition) {
        if (headerPosition == -1)
            return;
        Logger.d("updatePinnedHeader=============");
        TrashGroup item = (TrashGroup) adapter.getGroup(headerPosition);

        TextView body = header.findViewById(R.id.group_title);
        TristateCheckBox mGroupCheckbox = header.findViewById(R.id.group_checkbox);
        ProgressBar mScanning = header.findViewById(R.id.group_scanning);
        TextView mGroupSize = header.findViewById(R.id.group_size);
        FrameLayout mDeleting = header.findViewById(R.id.group_deleting);
        String szStr = getString(R.string.space_scanned_trash_file, TextFormat.formatSize(item.getTotalSize()));
        mGroupSize.setText(szStr);

        body.setText(getResources().getString(item.titleRes));
        mGroupCheckbox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_go:
                onGoButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * With no trash found, or a scan still running, the button cancels and closes. Before cleaning
     * ends, the first press with a selection starts cleaning. A second press sets stopRequested
     * and closes the screen without waiting for the loop. After cleaning it just closes.
     */
    private void onGoButtonClicked() {
        if ((trashCount == 0) || scanner.isRunning()) {
            cancelled = true;
            // cancelled is set first, so a 100 already queued for the result is skipped.
            scanner.cancel();
            finish();
            return;
        } else if (!cleanFinished) {
            if (selectedCount == 0) {
                Toast.makeText(this, getString(R.string.space_files_slect_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!cleanRunning) {
                    cleanRunning = true;
                    mClearGoBtn.setText(R.string.common_stop);
                    handler.sendEmptyMessage(114);
                    return;
                } else {
                    // The cleaning loop sees this only between groups or items, so the item being
                    // cleaned finishes first; the code then falls through to finish().
                    stopRequested = true;
                }
            }
        }
        finish();
    }

    /**
     * Hides the cache panel, then shows the interstitial if it has loaded. adsView is revealed in
     * either case, unless the stub field has already been cleared by unbind.
     */
    private void showCleanResult() {
        if (spaceCLearCache != null) {
            spaceCLearCache.setVisibility(View.GONE);
        }
        if(mSavingSucess == null)
            return;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.d("显示插页广告======");
            interstitialAd.show();
        } else {
            Logger.d("没有加载完成广告======");
        }
        adsView.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false leaves the list's default child handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        return false;
    }

    /**
     * Returning false lets the list expand or collapse the group itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    /**
     * Zeroes and re-sums every total over all groups. Example: a single-choice group with 10 MB
     * selected and a multi-choice group with 5 MB gives selectedSize 15 MB, recommendedSize 10 MB
     * and optionalSize 5 MB.
     */
    public void updateSummary() {
        trashCount = 0;
        totalSize = 0;
        selectedCount = 0;
        selectedSize = 0;
        recommendedSize = 0;
        optionalSize = 0;

        for (TrashGroup aGroup : trashGroups) {
            if (aGroup.selectedCount > 0) {
                selectedCount += aGroup.selectedCount;
                selectedSize += aGroup.selectedSize;
                if (!aGroup.isSingleChoice() && aGroup.mode != 5) {
                    optionalSize += aGroup.selectedSize;
                } else {
                    recommendedSize += aGroup.selectedSize;
                }
            }
            trashCount += aGroup.getItemCount();
            totalSize += aGroup.totalSize;
        }
        Logger.log("handleScanResult: mSelectedTrashesFileCount:" + selectedCount
                + "; mSelectedTrashesFileSize:" + selectedSize);
        // The label follows trashCount, the same value that decides whether the go button cancels
        // or cleans.
        if (trashCount > 0) {
            mClearGoBtn.setText(R.string.common_onekey_clean);
        } else {
            mClearGoBtn.setText(R.string.common_back);
        }
    }

    // Steps the group states through delayed messages until the scan result is shown
    private void scheduleFinishSteps() {
        handler.sendEmptyMessageDelayed(122, 1000);
        handler.sendEmptyMessageDelayed(123, 2000);
        handler.sendEmptyMessageDelayed(124, 3000);
        handler.sendEmptyMessageDelayed(125, 4000);
    }

    /**
     * The stub is inflated here and hidden until showCleanResult. The native ad is bound into the
     * template with a white background whenever it loads, which may be before or after cleaning
     * ends.
     */
    private void initNativeAd() {
        adsView = mSavingSucess.inflate();
        adsView.setVisibility(View.GONE);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(SpaceClearActivity1.this, getString(R.string.google_ads_native));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                ColorDrawable background = new ColorDrawable();
                background.setColor(getResources().getColor(R.color.white));
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().
                        withMainBackgroundColor(background).
                        build();
                TemplateView template = adsView.findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(ad);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private View adsView;
    private FirebaseAnalytics analytics;

    /**
     * Loads both ad kinds at screen start so they may be ready by the time showCleanResult runs.
     */
    private void initAds() {
        initInterstitialAd();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initNativeAd();
    }

    /**
     * isLoaded is checked in showCleanResult because this load may not have finished by then.
     */
    private void initInterstitialAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_ads_page));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private InterstitialAd interstitialAd;

    /**
     * Logs two events, the item count and the total size in bytes, from the values updateSummary
     * has just set in case 100.
     */
    private void logTotalsToAnalytics() {
        Bundle bundle = new Bundle();
        // Put needed values into the bundle
        bundle.putString("item_id", "0x001");
        bundle.putString("item_name", "TotalTrashesFileCount");
        bundle.putInt("value", trashCount);
        analytics.logEvent("TotalTrashesFileCount", bundle);

        bundle = new Bundle();
        bundle.putString("item_id", "0x002");
        bundle.putString("item_name", "TotalTrashesFileSize");
        bundle.putLong("value", totalSize);
        analytics.logEvent("TotalTrashesFileSize", bundle);
    }

    /**
     * Set synchronously by startScan during initGroups; isRunning() decides the go button's cancel
     * branch, and cancel() is called on leave.
     */
    private TrashOperation scanner = null;

    /**
     * Runs on a TaskExecutor thread and reports only through handler messages (116, 117, then
     * 115), which is posted even after an early stop. Each visited group is set to state 3 before
     * the stop check, whether or not it has a selection.
     */
    private void cleanTrashes() {
        for (TrashGroup aGroup : trashGroups) {
            aGroup.scanState = 3;
            if (aGroup.getSelectedCount() > 0)
                sendGroupUpdate(aGroup);
            if (stopRequested)
                break;
            // A fully checked mode 1 group is cleaned through TrashManager.cleanAllAppCache
            // instead of item by item. No 117 messages are sent for it.
            if (aGroup.mode == 1 && aGroup.allChecked) {
                TrashManager.cleanAllAppCache(this);
            } else {
                // Only selected children are cleaned; each one is cleaned before its 117 message
                // is posted.
                for (SelectableTrashItem item : aGroup.children) {
                    if (!item.selected) continue;
                    if (stopRequested)
                        break;
                    item.trashItem.clean(this);
                    Message msg = Message.obtain();
                    msg.what = 117;
                    msg.obj = item;
                    msg.arg1 = aGroup.mode;
                    handler.sendMessage(msg);
                }
            }
        }
        Message msg = Message.obtain();
        msg.what = 115;
        handler.sendMessage(msg);
    }

    private void startScanning() {
        // Posted before the scan starts, so the scanning state is queued ahead of any scanner
        // message.
        handler.sendEmptyMessage(99);

        if(!StorageUtils.isExternalStorageMounted())
        {
            hasSdcard = false;
        }else{
            hasSdcard = true;
        }
        // EMPTY_FOLDER, TEMP_FILE and LOG_FILE items all land in the system trash group.
        // INVALID_TYPE matches no branch in addTrashItem, so such items are added to no group.
        startScan(new TrashType[]{TrashType.APP_CACHE, TrashType.THUMBNAIL,
                TrashType.LARGE_FILE, TrashType.APK_FILE, TrashType.EMPTY_FOLDER, TrashType.TEMP_FILE, TrashType.UNINSTALLED_APP, TrashType.INVALID_TYPE, TrashType.LOG_FILE});
    }

    private void startScan(TrashType[] trashTypes) {
        // Each callback only posts a message, so groups and views are changed on the handler's
        // thread, whatever thread the scanner calls from.
        scanner = TrashManager.getInstance(this).scan(trashTypes, new TrashScanListener() {
            @Override
            public void onScanStart() {
                // Message 101 is ignored. Completion is driven by onScanFinished.
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onItemFound(TrashItem item) {
                Logger.logTag(SpaceClearActivity1.this.TAG, "onTrashFound: trashType:" + item.type + "; size:" + item.size);
                // Zero-size items are dropped here and never reach a group or the totals.
                if (item.size != 0) {
                    Message msg = Message.obtain();
                    msg.what = 105;
                    msg.obj = item;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onScanProgress(int progress, String name) {
                Message msg = Message.obtain();
                msg.what = 103;
                msg.arg1 = progress;
                msg.obj = name;
                handler.sendMessage(msg);
            }

            @Override
            public void onScanFinished(List<TrashItem> items) {
                handler.sendEmptyMessage(104);
            }
        });

    }

    /**
     * The item itself is not used; only the group with the given mode is redrawn.
     */
    private void handleTrashObject(SelectableTrashItem item, int groupMode) {
        refreshGroup(groupMode);
    }

    /**
     * Wraps the item, attaches it to the group for its type and sets that group as its listener.
     * The selected totals are then summed again over all groups instead of being added to, and the
     * dashboard shows the size as a number and a unit.
     */
    private void addTrashItem(TrashItem item) {
        SelectableTrashItem sti = new SelectableTrashItem(item);
        if (item.type == TrashType.APP_CACHE) {
            sti.setListener(appCacheGroup);
            appCacheGroup.addChild(sti);
        } else if (item.type == TrashType.UNINSTALLED_APP) {
            Logger.d("TrashType.UNINSTALLED_APP====");
            sti.setListener(uninstalledAppGroup);
            uninstalledAppGroup.addChild(sti);
        } else if (item.type == TrashType.EMPTY_FOLDER
                || item.type == TrashType.LOG_FILE
                || item.type == TrashType.TEMP_FILE) {
            Logger.d("TrashType.EMPTY_FOLDER====");
            sti.setListener(sysTrashGroup);
            sysTrashGroup.addChild(sti);
        } else if (item.type == TrashType.LARGE_FILE) {
            Logger.d("TrashType.LARGE_FILE====");
            sti.setListener(largeFileGroup);
            largeFileGroup.addChild(sti);
        } else if (item.type == TrashType.APK_FILE) {
            sti.trashItem = (ApkFileItem) item;
            sti.setListener(apkFileGroup);
            apkFileGroup.addChild(sti);
        } else if (item.type == TrashType.THUMBNAIL) {
            sti.setListener(thumbnailGroup);
            thumbnailGroup.addChild(sti);
        }
        selectedCount = 0;
        selectedSize = 0;
        for (TrashGroup group : trashGroups) {
            selectedCount += group.getSelectedCount();
            selectedSize += group.getSelectedSize();
        }
        Logger.d("mSelectedTrashesFileSize========" + selectedSize);
        mDashboardNum
                .setText(String.valueOf(TextFormat.formatSizeValue(selectedSize)));
        mDashboardUnit.setText(TextFormat.getSizeUnit(selectedSize));
        Logger.logTag(TAG, "handleScanResult: mSelectedTrashesFileCount:" + selectedCount
                + "; mSelectedTrashesFileSize:" + selectedSize);
    }

    /**
     * busy disables every group's check box and labels the button "cancel"; otherwise check boxes
     * are enabled and it shows "finish". Callers such as cases 100 and 115 may relabel it
     * afterwards.
     */
    private void updateButtonState(boolean busy) {
        if (busy) {
            setAllGroupsCheckEnabled(false);
            mClearGoBtn.setText(R.string.common_cancel);
        } else {
            setAllGroupsCheckEnabled(true);
            mClearGoBtn.setText(R.string.common_finish);
        }
    }

    private void setAllGroupsCheckEnabled(boolean enabled) {
        for (TrashGroup aGroup : trashGroups) {
            aGroup.setCheckEnabled(enabled);
        }
    }
}

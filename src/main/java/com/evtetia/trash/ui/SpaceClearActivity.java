/*
 * Runs a two-pass storage scan, then cleans whatever the user leaves selected, and shows the
 * results in six collapsible groups. Scanner callbacks do no view work themselves. They turn each
 * event into a Message posted to uiHandler, and handleMessage then updates the groups and header
 * in a fixed order of numbered steps. Each TrashGroup keeps its found items with running selected
 * and total figures and feeds one TrashItemAdapter. The activity sums the groups into the header
 * size and the label of its single action button. That button's meaning depends on the scan and
 * clean flags, and ads are loaded at start and revealed once cleaning ends.
 */
package com.evtetia.trash.ui;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import util.log.Logger;

import com.evtetia.base.WeakHandler;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.util.TaskExecutor;
import com.evtetia.cleanmaster.R;
import com.evtetia.trash.adapter.TrashItemAdapter;
import com.evtetia.trash.group.SelectableTrashItem;
import com.evtetia.trash.listener.TrashItemListener;
import com.evtetia.trash.mvp.TrashPresenter;
import com.evtetia.trash.mvp.TrashView;
import com.evtetia.trash.widget.TrashListView;
import com.evtetia.trash.widget.TristateCheckBox;
import com.evtetia.ui.widget.CustomTextProgressBar;
import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashOperation;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jess.arms.di.component.AppComponent;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for all six group headers and the action button. It is also the
 * EasyPermissions callback target, so a denied storage request still leads to a scan.
 */
public class SpaceClearActivity extends com.jess.arms.base.BaseActivity<TrashPresenter> implements View.OnClickListener, TrashView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.cache_count_progress)
    CustomTextProgressBar mCustomTextProgress;
    /**
     * Shows the number part of the selected size, while mCacheCountTxt shows its unit. Both are
     * rewritten after every found item in handleScanResult.
     */
    @BindView(R.id.cache_count_num)
    TextView mCacheCountNum;//已发现垃圾
    @BindView(R.id.cache_count_txt)
    TextView mCacheCountTxt;//已发现垃圾
    @BindView(R.id.space_go)
    Button mClearGoBtn;
    /**
     * Inflated once in loadNativeAd during initData; the inflated view is kept in nativeAdView and
     * stays hidden until cleaning finishes.
     */
    @BindView(R.id.saving_process_sucess)
    ViewStub mSavingSucess;
    @BindView(R.id.space_clear_cache)
    LinearLayout spaceCLearCache;

    /**
     * Holds the groups in layout order with ids 1, 2, 3, 7, 4, 8. Every loop over groups
     * (cleaning, summary, enabling) follows this order.
     */
    private ArrayList<TrashGroup> groups;
    private TrashGroup appCacheGroup;
    private TrashGroup uninstalledAppGroup;
    private TrashGroup sysTrashGroup;
    private TrashGroup brokenApkGroup;
    private TrashGroup apkFileGroup;
    private TrashGroup thumbnailGroup;

    /**
     * totalTrashCount is rebuilt only in updateSelectionSummary. It stays 0 throughout scanning,
     * so onClick treats every press during a scan as a request to leave.
     */
    private int totalTrashCount = 0;
    private long totalTrashSize = 0;
    private int selectedFileCount = 0;
    private long selectedFileSize = 0;
    private long selectedCacheSize = 0, selectedNonCacheSize = 0;
    private int scanStep = 0;
    private long lastUpdateTime = 0;
    /**
     * Holds the groupId of the last toggled group, not a list position. -1 means no group has been
     * toggled yet.
     */
    private int lastExpandedGroup = -1;

    private boolean scanFinished = false;
    private boolean cleanFinished = false;
    private boolean hasSdcard = false;
    private boolean scanCancelled = false;
    /**
     * Written on the UI thread in onClick and read by runCleaning on a TaskExecutor thread. The
     * volatile modifier lets the worker see the change between items.
     */
    private volatile boolean cleanCancelled = false;
    private boolean cleanRequested = false;

    /**
     * Stays null until startScan runs. It is replaced when the full pass starts, so onClick and
     * onDestroy always act on the latest pass.
     */
    private TrashOperation trashScanner = null;
    private ArrayList<Object> pendingObjects = new ArrayList<>();
    private ArrayList<String> scanLogs = new ArrayList<>();
    /**
     * Starts at 100. The staged steps 123, 124 and 125 set it to 94, 96 and 98.
     */
    private int progressPercent = 100;

    /**
     * main handler
     **/
    private static final int MSG_TYPE_PROGRESS_CHANGE = 103;
    private static final int MSG_TYPE_TRASH_FOUND = 105;
    private static final int MSG_TYPE_CLEAN_START = 114;
    private static final int MSG_TYPE_CLEAN_FINISH = 115;
    private static final int MSG_TYPE_CLEAN_ITEM_SUCCESS = 117;
    /**
     * Every scanner and cleaner event is posted here, so group state and views change only inside
     * handleMessage.
     */
    private Handler uiHandler = new ActivityHandler(this);

    private ArrayList<TrashItem> trashItems = new ArrayList<>();
    private ArrayList<ArrayList<TrashItem>> trashItemGroups = new ArrayList<>();


    private View nativeAdView;
    private InterstitialAd interstitialAd;

    /**
     * Being a static nested class, it holds no implicit reference to the activity. It passes the
     * activity that WeakHandler supplies to the activity's own handleMessage.
     */
    private static class ActivityHandler extends WeakHandler<SpaceClearActivity> {
        ActivityHandler(SpaceClearActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(SpaceClearActivity reference, Message msg) {
            reference.handleMessage(msg);
        }
    }

    /**
     * Every step of scanning and cleaning passes through here. Scan order: 99 marks app cache as
     * scanning. The app-cache pass ends in 122, and 126 starts the full pass or skips it when
     * hasSdcard is false. The full pass ends in 104, which schedules the staged 123, 124
     * and 125, and 125 sends 100. Cleaning runs 114, then one 117 per cleaned item, then 115.
     */
    private void handleMessage(Message msg) {
        // Assigned only by cases 123 and 124, which break out to the shared tail below; every
        // other case returns early.
        TrashGroup group;
        switch (msg.what) {
            // Posted by startScanning before the app-cache pass begins. It disables the checkboxes
            // and labels the button Cancel.
            case 99:
                appCacheGroup.state = TrashGroup.STATE_SCANNING;
                appCacheGroup.refresh();
                setScanning(true);
                return;
            // This is the last scan step, posted 700 ms after 125. When the user has already left
            // through the action button, scanCancelled makes it a no-op.
            case 100:
                if (scanCancelled) {
                    return;
                }
                setScanning(false);
                // Runs after setScanning(false), so its label (one-key clean, or back when nothing
                // was found) replaces the Finish label set just before.
                updateSelectionSummary();
                mCustomTextProgress.setText(getString(R.string.total_count_trash, TextFormat.formatSizeWithUnit(totalTrashSize, true)));

                scanFinished = true;
                return;
            // Posted by onScanStart of the app-cache pass only. Nothing is done with it.
            case 101:
                return;
            case MSG_TYPE_PROGRESS_CHANGE:
                int newProgress = msg.arg1;
                String scanPath = (String) msg.obj;
                // Only a 103 carrying arg2 of 5 takes the staged value in progressPercent. The
                // messages built in onScanProgress leave arg2 at 0, so they show their own percent.
                if (msg.arg2 == 5) {
                    newProgress = progressPercent;
                    mCustomTextProgress.setProgress(newProgress);
                } else {
                    mCustomTextProgress.setProgress(newProgress);
                }
                mCustomTextProgress.setText(getString(R.string.space_scan_txt) + scanPath);
                return;
            case 104:
                scheduleStageUpdates();
                return;
            // Posted by onItemFound only for items whose size is nonzero.
            case MSG_TYPE_TRASH_FOUND:
                handleScanResult((TrashItem) msg.obj);
                return;
            // A cancel already requested stops the clean before the worker starts. runCleaning
            // runs on TaskExecutor so that file deletion stays off the handler's thread.
            case MSG_TYPE_CLEAN_START://开始清理
                if (cleanCancelled) {
                    return;
                }
                setScanning(true);
                //开始清理
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        runCleaning();
                    }
                });
                return;
            // Posted by runCleaning once, after its group loop ends, whether or not the clean was
            // cancelled.
            case MSG_TYPE_CLEAN_FINISH://清理完成
                cleanFinished = true;
                cleanRequested = false;
                for (TrashGroup aGroup : groups) {
                    aGroup.state = TrashGroup.STATE_CLEAN_FINISH;
                    aGroup.refresh();
                }
                // Keeps the checkboxes disabled after cleaning. The Cancel label this sets is
                // replaced by Finish on the next line, so the next press reaches the cleanFinished
                // branch of onClick and closes the screen.
                setScanning(true);
                mClearGoBtn.setText(R.string.common_finish);

                showCleanFinishAd();

                return;
            // runCleaning posts one of these per selected item it cleans, with the group id in
            // arg1. A cleaned app-cache group that was fully selected posts none.
            case MSG_TYPE_CLEAN_ITEM_SUCCESS://清理单个完成
                if (!(msg.obj instanceof SelectableTrashItem)) {
                    Logger.d("error trash object");
                    return;
                }
                SelectableTrashItem clearedTrash = (SelectableTrashItem) msg.obj;
                int groupId = msg.arg1;
                onTrashCleaned(clearedTrash, groupId);
                return;
            case 121:
                Toast.makeText(this, R.string.space_common_msg_no_sdcard, Toast.LENGTH_SHORT).show();
                return;
            case 128:
                thumbnailGroup.state = TrashGroup.STATE_SCANNED;
                thumbnailGroup.refresh();
                // falls through: the app cache group is finished as well
            case 122:
                // Reached from the end of the app-cache pass (122). Step 126 then either starts
                // the full pass or jumps to the staged updates.
                appCacheGroup.state = TrashGroup.STATE_SCANNED;
                appCacheGroup.refresh();
                uiHandler.sendEmptyMessage(126);
                return;
            // Staged steps measured from the handling of 104: 123 at 1 s, 124 at 2 s and 125 at 3
            // s, then 100 at 3.7 s. In 123 the uninstalled-app group is marked done and system
            // trash is shown as scanning.
            case 123:
                progressPercent = 94;
                uninstalledAppGroup.state = TrashGroup.STATE_SCANNED;
                uninstalledAppGroup.refresh();
                sysTrashGroup.state = TrashGroup.STATE_SCANNING;
                group = sysTrashGroup;
                break;
            // Marks system trash scanned; the tail below refreshes it and keeps the three
            // remaining groups shown as scanning.
            case 124:
                progressPercent = 96;
                sysTrashGroup.state = TrashGroup.STATE_SCANNED;
                group = sysTrashGroup;
                break;
            // Marks the last three groups scanned and schedules the final 100. It also drops any
            // queued 103 so that a late path update cannot overwrite the progress bar after this
            // point.
            case 125:
                progressPercent = 98;
                brokenApkGroup.state = TrashGroup.STATE_SCANNED;
                brokenApkGroup.refresh();
                thumbnailGroup.state = TrashGroup.STATE_SCANNED;
                thumbnailGroup.refresh();
                apkFileGroup.state = TrashGroup.STATE_SCANNED;
                apkFileGroup.refresh();
                uiHandler.sendEmptyMessageDelayed(100, 700);
                uiHandler.removeMessages(MSG_TYPE_PROGRESS_CHANGE);
                return;
            case 126:
                uninstalledAppGroup.state = TrashGroup.STATE_SCANNING;
                uninstalledAppGroup.refresh();
                sysTrashGroup.state = TrashGroup.STATE_SCANNING;
                sysTrashGroup.refresh();
                thumbnailGroup.state = TrashGroup.STATE_SCANNING;
                thumbnailGroup.refresh();
                apkFileGroup.state = TrashGroup.STATE_SCANNING;
                apkFileGroup.refresh();
                brokenApkGroup.state = TrashGroup.STATE_SCANNING;
                brokenApkGroup.refresh();
                // hasSdcard holds whether external storage was mounted when scanning
                // started. When it is false, the full pass is skipped and the staged updates run
                // at once, so the remaining groups end up scanned with nothing in them.
                if (!hasSdcard) {
                    uiHandler.sendEmptyMessage(104);
                    return;
                } else {
                    startFullScan();
                    return;
                }
            default:
                return;
        }
        // Reached only from 123 and 124. It refreshes the group set by that case, then puts broken
        // APK, APK file and thumbnail back into the scanning state until 125 arrives.
        group.refresh();
        brokenApkGroup.state = TrashGroup.STATE_SCANNING;
        brokenApkGroup.refresh();
        apkFileGroup.state = TrashGroup.STATE_SCANNING;
        apkFileGroup.refresh();
        thumbnailGroup.state = TrashGroup.STATE_SCANNING;
        thumbnailGroup.refresh();
    }


    /**
     * Does a linear search of groups by groupId and refreshes the first match. An id that matches
     * nothing refreshes no group, since none has id -1.
     */
    public void refreshGroup(int groupId) {
        Iterator<TrashGroup> it = groups.iterator();
        while (it.hasNext()) {
            TrashGroup next = it.next();
            // Returns on the first matching id. Groups with id -1 that come before the match are
            // refreshed too; no group built in initData() uses -1.
            if (next.groupId == groupId) {
                next.refresh();
                return;
            } else if (next.groupId == -1) {
                next.refresh();
            }
        }
    }


    /**
     * Delays count from when 104 is handled, so steps 123, 124 and 125 always arrive one second
     * apart and in order.
     */
    private void scheduleStageUpdates() {
        uiHandler.sendEmptyMessageDelayed(123, 1000);
        uiHandler.sendEmptyMessageDelayed(124, 2000);
        uiHandler.sendEmptyMessageDelayed(125, 3000);
    }

    /**
     * Runs on a TaskExecutor thread, walking groups in list order. Each group's state is set to
     * cleaning before the cancel check, but no refresh happens here; the views only change when
     * 117 and 115 arrive.
     */
    private void runCleaning() {
        for (TrashGroup group : groups) {
            group.state = TrashGroup.STATE_CLEANING;
            if (cleanCancelled) {
                break;
            }
            // A fully selected app-cache group is cleared with one TrashManager.cleanAllAppCache
            // call instead of item by item, so its items get no per-item 117.
            if (group.groupId == 1 && group.allSelected) {
                TrashManager.getInstance(SpaceClearActivity.this);
                TrashManager.cleanAllAppCache(SpaceClearActivity.this);
            } else {
                for (SelectableTrashItem trash : group.trashes) {
                    if (trash.selected) {
                        if (!cleanCancelled) {
                            // Each selected item is cleaned on this worker thread. The 117 posted
                            // next carries both the item and its group id, so the handler can
                            // refresh only that group.
                            trash.trashItem.clean(this);
                            Message msg = Message.obtain();
                            msg.what = MSG_TYPE_CLEAN_ITEM_SUCCESS;
                            msg.obj = trash;
                            msg.arg1 = group.groupId;
                            uiHandler.sendMessage(msg);
                        } else {
                            // This break leaves only the item loop. The check at the top of the
                            // group loop then ends the outer loop on its next pass.
                            break;
                        }
                    }
                }
            }
        }
        // Sent after a cancel as well, so cleanFinished becomes true even when the clean was
        // stopped partway.
        Message msg = Message.obtain();
        msg.what = MSG_TYPE_CLEAN_FINISH;
        uiHandler.sendMessage(msg);
    }

    /**
     * Wraps the found item and routes it by type. APP_CACHE goes to group 1 and UNINSTALLED_APP to
     * group 2. EMPTY_FOLDER, LOG_FILE, TEMP_FILE and LARGE_FILE go to group 3, and THUMBNAIL to
     * group 7. APK_FILE goes to group 4 or group 8 depending on flag 1. Each routed item registers
     * its group as its TrashItemListener.
     */
    private void handleScanResult(TrashItem trashItem) {
        TrashGroup targetGroup;
        SelectableTrashItem trash = new SelectableTrashItem(trashItem);

        TrashType type = trashItem.type;
        if (type == TrashType.APP_CACHE) {
            trash.setListener(appCacheGroup);
            targetGroup = appCacheGroup;
        } else if (type == TrashType.UNINSTALLED_APP) {
            trash.setListener(uninstalledAppGroup);
            targetGroup = uninstalledAppGroup;
        } else {
            if (type == TrashType.EMPTY_FOLDER || type == TrashType.LOG_FILE || type == TrashType.TEMP_FILE || type == TrashType.LARGE_FILE) {
                trash.setListener(sysTrashGroup);
                targetGroup = sysTrashGroup;
            } else if (type == TrashType.THUMBNAIL) {
                trash.setListener(thumbnailGroup);
                targetGroup = thumbnailGroup;
            } else if (type == TrashType.APK_FILE) {
                // This cast holds only as long as every APK_FILE item is an ApkFileItem; any other
                // class would throw ClassCastException here.
                ApkFileItem apk = (ApkFileItem) trashItem;
                if (apk.hasFlag(1)) {
                    trash.trashItem = apk;
                    trash.setListener(brokenApkGroup);
                    targetGroup = brokenApkGroup;
                } else {
                    trash.setListener(apkFileGroup);
                    targetGroup = apkFileGroup;
                }
            } else {
                // other types are not added to any group, the summary is still refreshed
                targetGroup = null;
            }
        }
        // Items of other types, such as INVALID_TYPE from the full pass, are dropped, but the
        // header below is still recomputed.
        if (targetGroup != null) {
            targetGroup.addTrash(trash);
        }
        // The selected totals are rebuilt from every group, not added to. addTrash counts each new
        // item as selected, so during a scan this equals everything found. For example, finds of 4
        // KB and 6 KB give a count of 2 and a size of 10 KB.
        selectedFileCount = 0;
        selectedFileSize = 0L;
        for (TrashGroup group : groups) {
            selectedFileCount += group.getSelectedCount();
            selectedFileSize += group.getSelectedSize();
        }
        // Splits one byte count across two views: the formatted number here and its unit below.
        mCacheCountNum.setText(String.valueOf(TextFormat.formatSizeValue(selectedFileSize)));
        mCacheCountTxt.setText(TextFormat.getSizeUnit(selectedFileSize));

        Logger.logTag(TAG, "handleScanResult: mSelectedTrashesFileCount:" + selectedFileCount + "; mSelectedTrashesFileSize:" + selectedFileSize);
    }

    /**
     * Only redraws the item's group. The counts and sizes already held by the group are left as
     * they are.
     */
    private void onTrashCleaned(SelectableTrashItem trash, int groupId) {
        refreshGroup(groupId);
    }

    /**
     * true disables every group checkbox and labels the button Cancel. false enables them and
     * labels it Finish, and callers may overwrite that label straight after.
     */
    private void setScanning(boolean scanning) {
        if (scanning) {
            setGroupsEnabled(false);
            mClearGoBtn.setText(R.string.common_cancel);
        } else {
            setGroupsEnabled(true);
            mClearGoBtn.setText(R.string.common_finish);
        }
    }

    /**
     * appCacheOnly chooses which message ends the pass (122 or 104) and how progress is clamped.
     * The app-cache pass is held at 10 or below, and the full pass at 10 or above. For example,
     * app-cache 40 becomes 10, full-pass 3 becomes 10, and full-pass 55 stays 55.
     */
    private void startScan(TrashType[] types) {
        final boolean appCacheOnly = types.length == 1 && types[0] == TrashType.APP_CACHE;
        // The callbacks only record paths and post messages; all group and view changes wait for
        // handleMessage.
        trashScanner = TrashManager.getInstance(this).scan(types, new TrashScanListener() {
            @Override
            public void onScanStart() {
                if (appCacheOnly) {
                    uiHandler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onScanProgress(int percent, String scanPath) {
                if ((!appCacheOnly || percent <= 10) && (appCacheOnly || percent >= 10)) {
                } else {
                    percent = 10;
                }
                // Every reported path is appended, so the list grows with the number of progress
                // callbacks.
                scanLogs.add(scanPath);
                Message message = Message.obtain();
                message.what = MSG_TYPE_PROGRESS_CHANGE;
                message.arg1 = percent;
                message.obj = scanPath;
                uiHandler.sendMessage(message);
                Logger.d(percent + "=======" + scanPath);
            }

            @Override
            public void onItemFound(TrashItem trashItem) {
                Logger.logTag(SpaceClearActivity.this.TAG, "onTrashFound: trashType:" + trashItem.type + "; size:" + trashItem.size);
                // Zero-size items are never posted, so they never enter a group or the totals.
                if (trashItem.size != 0L) {
                    Message msg = Message.obtain();
                    msg.what = MSG_TYPE_TRASH_FOUND;
                    msg.obj = trashItem;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onScanFinished(List<TrashItem> itemList) {
                if (appCacheOnly) {
                    uiHandler.sendEmptyMessage(122);
                } else {
                    uiHandler.sendEmptyMessage(104);
                }
                Logger.log("onFinish=====" + itemList.size());
            }
        });
    }

    /**
     * Applies the flag to every group, which rebinds each checkbox and switches its adapter rows.
     */
    private void setGroupsEnabled(boolean enabled) {
        for (TrashGroup group : groups) {
            group.setCheckable(enabled);
        }
    }

    /**
     * Header clicks are matched by view id first, so every group header needs a distinct id. Only
     * a click that matches none reaches the action-button logic.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == appCacheGroup.views.groupView.getId()) {
            toggleGroup(v, appCacheGroup);
            return;
        } else if (v.getId() == uninstalledAppGroup.views.groupView.getId()) {
            toggleGroup(v, uninstalledAppGroup);
            return;
        } else if (v.getId() == sysTrashGroup.views.groupView.getId()) {
            toggleGroup(v, sysTrashGroup);
            return;
        } else if (v.getId() == brokenApkGroup.views.groupView.getId()) {
            toggleGroup(v, brokenApkGroup);
            return;
        } else if (v.getId() == apkFileGroup.views.groupView.getId()) {
            toggleGroup(v, apkFileGroup);
            return;
        } else if (v.getId() == thumbnailGroup.views.groupView.getId()) {
            toggleGroup(v, thumbnailGroup);
            return;
        }
        if (v == this.mClearGoBtn) {
            // The checks run in this order. No trash found, or a scan still running, cancels the
            // scan and closes. A finished clean closes. Nothing selected shows a tip. A clean
            // already requested sets cleanCancelled and closes. Otherwise cleaning starts and the
            // button reads Stop.
            if (totalTrashCount == 0 || trashScanner.isRunning()) {
                scanCancelled = true;
                trashScanner.cancel();
                finish();
                return;
            } else if (cleanFinished) {
                finish();
                return;
            } else if (selectedFileCount == 0) {
                Toast.makeText(this, getString(R.string.space_files_slect_tip), Toast.LENGTH_SHORT).show();
                return;
            } else if (cleanRequested) {
                cleanCancelled = true;
                finish();
                return;
            } else {
                cleanRequested = true;
                this.mClearGoBtn.setText(R.string.common_stop);
                uiHandler.sendEmptyMessage(MSG_TYPE_CLEAN_START);
                return;
            }
        }
    }

    /**
     * Compares group ids, not positions: a group whose id is equal to or larger than the last
     * toggled id counts as below it.
     */
    private boolean isGroupBelowExpanded(int groupId) {
        return groupId >= lastExpandedGroup;
    }

    /**
     * Ignores groups with no items and groups still in STATE_NORMAL. When toggling a different
     * group from the last one, and isGroupBelowExpanded holds, the scroll view moves down by the
     * header's height first. The list's visibility then flips, and this group becomes the last
     * toggled whether it opened or closed.
     */
    private void toggleGroup(View groupView, TrashGroup group) {
        if (group.getTrashCount() == 0 || group.state == TrashGroup.STATE_NORMAL) {
            return;
        }
        TrashListView listView = group.views.listView;
        ImageView indicator = groupView.findViewById(R.id.group_indicator);
        if (this.lastExpandedGroup != -1 && this.lastExpandedGroup != group.groupId && isGroupBelowExpanded(group.groupId)) {
            //收起来的时候ScrollView向下移动
            scrollBy(groupView.getHeight());
        }
        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            indicator.setImageResource(R.mipmap.dx_group_expand);
        } else {
            listView.setVisibility(View.GONE);
            indicator.setImageResource(R.mipmap.dx_group_collpase);
        }
        this.lastExpandedGroup = group.groupId;
    }

    /**
     * Scrolls relative to the current position. With scrollY 300 and y 80, it smooth-scrolls to
     * 380.
     */
    private void scrollBy(int y) {
        int scrollY = mScrollView.getScrollY();
        mScrollView.smoothScrollTo(0, scrollY + y);
    }

    /**
     * Every group must exist before any queued message is handled, since each handler case
     * dereferences them. The 99 posted from checkPermission is only handled after this method
     * returns. The button reads Stop until the first summary or setScanning call changes it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initToolBar();
        groups = new ArrayList<>();
        appCacheGroup = new TrashGroup(1, R.string.space_scanned_appcache_trashes, findViewById(R.id.appcache_group), findViewById(R.id.appcache_list), new TrashItemAdapter(this));
        uninstalledAppGroup = new TrashGroup(2, R.string.space_scanned_appuninstall_trashes, findViewById(R.id.appuninstall_group), findViewById(R.id.appuninstall_list), new TrashItemAdapter(this));
        sysTrashGroup = new TrashGroup(3, R.string.space_scanned_sys_trashes, findViewById(R.id.systrash_group), findViewById(R.id.systrash_list), new TrashItemAdapter(this));
        thumbnailGroup = new TrashGroup(7, R.string.space_scanned_thumbanail_trash, findViewById(R.id.large_group), findViewById(R.id.large_list), new TrashItemAdapter(this));
        brokenApkGroup = new TrashGroup(4, R.string.space_scanned_apk_trashes, findViewById(R.id.brokenapk_group), findViewById(R.id.brokenapk_list), new TrashItemAdapter(this));
        apkFileGroup = new TrashGroup(8, R.string.space_scanned_app_trashes, findViewById(R.id.apk_file_group), findViewById(R.id.apk_file_list), new TrashItemAdapter(this));
        groups.add(appCacheGroup);
        groups.add(uninstalledAppGroup);
        groups.add(sysTrashGroup);
        groups.add(thumbnailGroup);
        groups.add(brokenApkGroup);
        groups.add(apkFileGroup);

        this.mClearGoBtn.setText(R.string.common_stop);
        this.mClearGoBtn.setOnClickListener(this);
        checkPermission();
        // Runs after checkPermission, so the ad stub is inflated no matter how the permission
        // request ends.
        initAds();
    }

    /**
     * Leaving by the toolbar or the back key stops a scan that is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trashScanner != null) {
            trashScanner.cancel();
        }
    }


    /**
     * Recomputes every header figure from each group's stored fields. Group 1, or any group with
     * id 5, counts toward the cache size; all others count toward the non-cache size. For example,
     * app cache with 30 MB selected plus system trash with 5 MB found and none selected gives 1
     * selected group of 30 MB, all of it cache, and a 35 MB total. The button then reads one-key
     * clean.
     */
    public void updateSelectionSummary() {
        totalTrashCount = 0;
        totalTrashSize = 0;
        selectedFileCount = 0;
        selectedFileSize = 0;
        selectedCacheSize = 0;
        selectedNonCacheSize = 0;
        for (TrashGroup group : groups) {
            if (group.selectedCount > 0) {
                selectedFileCount += group.selectedCount;
                selectedFileSize += group.selectedSize;
                if (group.isAppCache() || group.groupId == 5) {
                    selectedCacheSize += group.selectedSize;
                } else {
                    selectedNonCacheSize += group.selectedSize;
                }
            }
            totalTrashCount += group.getTrashCount();
            totalTrashSize += group.totalSize;
        }
        Logger.log("handleScanResult: mSelectedTrashesFileCount:" + selectedFileCount + "; mSelectedTrashesFileSize:" + selectedFileSize);
        if (totalTrashCount > 0) {
            this.mClearGoBtn.setText(R.string.common_onekey_clean);
        } else {
            this.mClearGoBtn.setText(R.string.common_back);
        }
    }

    /**
     * An inner class, so it can use the activity's strings, uiHandler and updateSelectionSummary.
     * Its state moves from NORMAL through SCANNING and SCANNED to CLEANING and CLEAN_FINISH. It
     * listens to its own header checkbox and to changes in its items' selection.
     */
    public class TrashGroup implements View.OnClickListener, TrashItemListener {
        private static final int STATE_NORMAL = 0;
        private static final int STATE_SCANNING = 1;
        private static final int STATE_SCANNED = 2;
        private static final int STATE_CLEANING = 3;
        private static final int STATE_CLEAN_FINISH = 4;
        ArrayList<SelectableTrashItem> trashes = new ArrayList<>();
        /**
         * selectedCount and selectedSize are kept in step by addTrash and rebuilt by
         * recountSelected. totalSize is only ever increased by addTrash.
         */
        int selectedCount = 0;
        long totalSize = 0;
        long selectedSize = 0;
        /**
         * Starts true, which matches addTrash counting each new item as selected.
         */
        public boolean allSelected = true;//是否全选
        public int state = STATE_NORMAL;
        /**
         * Stays false until setScanning(false) enables the group after the scan.
         */
        private boolean checkable = false;
        public int groupId;
        int titleResId;
        GroupViews views;

        public TrashGroup(int groupId, int titleResId, View headerView, TrashListView listView, TrashItemAdapter adapter) {
            this.groupId = groupId;
            this.titleResId = titleResId;
            this.views = new GroupViews();
            bindViews(headerView, listView, adapter);
        }

        /**
         * refresh passes the group itself, and the work is synchronized on it. SCANNING hides the
         * state icon and then falls through to CLEANING, so both show the spinner. A scanned group
         * with items fades in its total size, and the checkbox slides in after that animation
         * ends. A scanned empty group shows the finish icon instead. CLEAN_FINISH hides the
         * spinner and starts playCleanFinishAnimation.
         */
        private void updateGroupView(TrashGroup trashGroup) {
            synchronized (this) {
                ProgressBar progress = trashGroup.views.progressBar;
                TextView desc = trashGroup.views.descView;
                TristateCheckBox checkbox = trashGroup.views.checkBox;
                ImageView icon = trashGroup.views.stateIcon;
                switch (trashGroup.state) {
                    case STATE_NORMAL:
                        break;
                    case STATE_SCANNING:
                        icon.setVisibility(View.GONE);
                    case STATE_CLEANING:
                        progress.setVisibility(View.VISIBLE);
                        return;
                    case STATE_SCANNED:
                        progress.setVisibility(View.GONE);
                        if (trashGroup.getTrashCount() != 0) {
                            icon.setVisibility(View.GONE);
                            desc.clearAnimation();
                            desc.setText(getString(R.string.space_scanned_trash_file, TextFormat.formatSize(trashGroup.getTotalSize())));
                            desc.setVisibility(View.VISIBLE);
                            Animation showAnim = AnimationUtils.loadAnimation(SpaceClearActivity.this, R.anim.trashclean_right_in);
                            showAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    checkbox.clearAnimation();
                                    checkbox.setVisibility(View.VISIBLE);
                                    checkbox.startAnimation(AnimationUtils.loadAnimation(SpaceClearActivity.this, R.anim.trashclean_right_in));
                                }
                            });
                            desc.startAnimation(showAnim);
                            return;
                        }
                        desc.setVisibility(View.GONE);
                        icon.setImageResource(R.mipmap.trashclean_cleanfinish);
                        icon.setVisibility(View.VISIBLE);
                        return;
                    case STATE_CLEAN_FINISH:
                        progress.setVisibility(View.GONE);
                        playCleanFinishAnimation();
                        break;
                    default:
                        return;
                }
            }
        }

        /**
         * Rebuilds both figures from each item's selected flag. For items of 1, 2 and 4 KB with
         * the first and third selected, the count is 2 and the size is 5 KB.
         */
        private void recountSelected() {
            synchronized (this) {
                int trashCount = trashes.size();
                selectedCount = 0;
                selectedSize = 0;
                for (int i = 0; i < trashCount; i++) {
                    SelectableTrashItem trash = trashes.get(i);
                    if (trash.selected) {
                        selectedCount++;
                        selectedSize += trash.size;
                    }
                }
            }
        }

        /**
         * Checkbox state 2 means none selected, 0 means all selected and 1 means partly selected.
         * Later checks overwrite earlier ones. An empty group first gets 2, then 0 because 0
         * equals 0, so it ends as all selected.
         */
        private void updateCheckState() {
            //若多选框不为空
            if (this.views.checkBox != null) {
                if (!hasSelected()) {
                    this.views.checkBox.setCheckedState(2);
                }
                if (getTrashCount() == getSelectedCount()) {
                    this.views.checkBox.setCheckedState(0);
                }
                if (hasSelected() && getTrashCount() != getSelectedCount()) {
                    this.views.checkBox.setCheckedState(1);
                }
            }
        }

        public int getTrashCount() {
            return this.trashes.size();
        }

        /**
         * Returns null only for an empty group. A bad index into a non-empty group throws
         * IndexOutOfBoundsException.
         */
        public SelectableTrashItem getTrash(int index) {
            if (trashes.size() > 0) {
                return this.trashes.get(index);
            }
            return null;
        }

        /**
         * Sets this group as its adapter's data source and sends header clicks to the activity's
         * onClick. It finds the title, checkbox, spinner, description and state icon inside the
         * header view.
         */
        public void bindViews(View group, TrashListView listView, TrashItemAdapter adapter) {
            this.views.groupView = group;
            this.views.listView = listView;
            this.views.adapter = adapter;
            this.views.adapter.setDataSource(this);
            this.views.listView.setAdapter(this.views.adapter);
            this.views.groupView.setOnClickListener(SpaceClearActivity.this);
            this.views.titleView = group.findViewById(R.id.group_title);
            this.views.titleView.setText(this.titleResId);
            this.views.checkBox = group.findViewById(R.id.group_checkbox);
            this.views.progressBar = group.findViewById(R.id.group_scanning);
            this.views.descView = group.findViewById(R.id.group_desc);
            this.views.stateIcon = group.findViewById(R.id.group_state);
        }

        /**
         * Selecting an item makes allSelected true only if every item is now selected; deselecting
         * any item makes it false. The counts, checkbox and activity header are then rebuilt, in
         * that order, before the adapter is rebound.
         */
        @Override
        public void onItemChanged(SelectableTrashItem changedItem) {
            if (changedItem.selected) {
                this.allSelected = true;
                for (SelectableTrashItem trash : this.trashes) {
                    if (!trash.selected) {
                        this.allSelected = false;
                        break;
                    }
                }
            } else {
                this.allSelected = false;
            }
            Logger.log("2 slected file count:" + selectedFileCount + ", slected file size:" + selectedFileSize + ":" + changedItem.size);
            recountSelected();
            updateCheckState();
            updateSelectionSummary();
            this.views.adapter.setDataSource(this);
        }

        /**
         * Rebinds the header checkbox and turns row checkboxes in the adapter on or off.
         */
        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
            bindCheckbox();
            this.views.adapter.setCheckable(this.checkable);
        }

        /**
         * Counts the new item as selected whatever its own flag says, and refreshes the group
         * views after each item is added.
         */
        public void addTrash(SelectableTrashItem trash) {
            this.selectedCount++;
            this.selectedSize += trash.size;
            this.totalSize += trash.size;
            this.trashes.add(trash);
            refresh();
        }

        public boolean hasSelected() {
            return this.selectedCount > 0;
        }

        public int getSelectedCount() {
            return this.selectedCount;
        }

        public long getTotalSize() {
            return this.totalSize;
        }

        public long getSelectedSize() {
            return this.selectedSize;
        }

        public boolean isAppCache() {
            return this.groupId == 1;
        }

        public boolean isCleaningOrDone() {
            Logger.info("isCleanningOrCleanFinish: state:" + this.state);
            return this.state == STATE_CLEANING || this.state == STATE_CLEAN_FINISH;
        }

        /**
         * Redraws the header for the current state, then rebinds the adapter so the item list
         * shows the same data.
         */
        public void refresh() {
            updateGroupView(this);
            this.views.adapter.setDataSource(this);
        }

        /**
         * The checkbox state comes from allSelected, and a partial selection overrides it with
         * state 1. The checkbox can only be used while checkable is true.
         */
        public void bindCheckbox() {
            this.views.checkBox.setOnClickListener(this);
            if (this.allSelected) {
                this.views.checkBox.setCheckedState(0);
            } else {
                this.views.checkBox.setCheckedState(2);
            }
            if (hasSelected() && getTrashCount() != getSelectedCount()) {
                this.views.checkBox.setCheckedState(1);
            }
            this.views.checkBox.setEnabled(this.checkable);
        }

        /**
         * Runs a chained exit for groups that have items. First the checkbox slides out. Then the
         * same Animation, with a new listener, slides out the description. Finally the state icon
         * appears: after 300 ms when every item was selected, at once when some were, and stays
         * hidden when none were.
         */
        public void playCleanFinishAnimation() {
            if (getTrashCount() != 0) {
                final Animation hideAnim = AnimationUtils.loadAnimation(SpaceClearActivity.this, R.anim.trashclean_right_out);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        views.checkBox.setVisibility(View.GONE);
                        views.descView.clearAnimation();
                        hideAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                views.descView.setVisibility(View.GONE);
                                if (getSelectedCount() == getTrashCount()) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            views.stateIcon.setImageResource(R.mipmap.trashclean_cleanfinish);
                                            views.stateIcon.setVisibility(View.VISIBLE);
                                        }
                                    }, 300);
                                    return;
                                }
                                if (getSelectedCount() > 0) {
                                    views.stateIcon.setImageResource(R.mipmap.trashclean_cleanfinish);
                                    views.stateIcon.setVisibility(View.VISIBLE);
                                    return;
                                }
                                views.stateIcon.setVisibility(View.GONE);
                            }
                        });
                        views.descView.startAnimation(hideAnim);
                    }
                });
                views.checkBox.startAnimation(hideAnim);
            }
        }

        /**
         * Registered only on the header checkbox, which is why v can be cast. It flips allSelected
         * and copies the new value to every item, then rebuilds the counts, checkbox, header and
         * adapter just as onItemChanged does.
         */
        @Override
        public void onClick(View v) {
            views.checkBox = (TristateCheckBox) v;
            allSelected = !allSelected;
            views.checkBox.setSelected(allSelected);
            if (allSelected) {
                for (SelectableTrashItem trash : trashes) {
                    trash.selected = allSelected;
                }
            } else {
                for (SelectableTrashItem trash : trashes) {
                    trash.selected = allSelected;
                }
            }
            recountSelected();
            updateCheckState();
            updateSelectionSummary();
            views.adapter.setDataSource(this);
        }

        /**
         * View holder filled in by bindViews; each field stays null until then.
         */
        class GroupViews {
            View groupView;
            TrashListView listView;
            TextView titleView;
            ProgressBar progressBar;
            TextView descView;
            TristateCheckBox checkBox;
            ImageView stateIcon;
            TrashItemAdapter adapter;

            GroupViews() {
            }
        }
    }


    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.clean_cache_layout;
    }


    /**
     * The up arrow closes the screen, and onDestroy then cancels any scan still in progress.
     */
    private void initToolBar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_clean_cache);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
    }


    /**
     * EasyPermissions calls this again once request code 1 is granted, so that code must match the
     * one passed to requestPermissions. Scanning starts once storage may be read, or when it is
     * denied, through onPermissionsDenied.
     */
    @AfterPermissionGranted(1)
    private void checkPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.main_storage_premission), 1, perms);
        } else {
            startScanning();
        }
    }

    /**
     * Starts the interstitial and native ad loads together during initData, well before either ad
     * can be shown.
     */
    private void initAds() {
        initInterstitialAd();//完成页面广告
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadNativeAd();
    }

    /**
     * The interstitial is requested now but shown only in showCleanFinishAd, and only if it has
     * finished loading by then.
     */
    private void initInterstitialAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_ads_page));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Hides the trash list container, shows the interstitial if it is ready, and reveals the
     * native ad view inflated during initData.
     */
    private void showCleanFinishAd() {
        if(spaceCLearCache != null){
            spaceCLearCache.setVisibility(View.GONE);//隐藏垃圾清理view
        }
        if (mSavingSucess == null) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.d("显示插页广告======");
            interstitialAd.show();
        } else {
            Logger.d("没有加载完成广告======");
        }
        nativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in nativeAdView and
     * hidden until cleaning finishes. When the native ad loads, it is bound into the template with
     * a white background.
     */
    private void loadNativeAd() {
        nativeAdView = mSavingSucess.inflate();//加载广告之前先将Viewstub布局里面的控件隐藏
        nativeAdView.setVisibility(View.GONE);
        String ADMOB_AD_UNIT_ID = getString(R.string.google_ads_native);
        AdLoader adLoader = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ColorDrawable background = new ColorDrawable();
                        background.setColor(getResources().getColor(R.color.white));
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        TemplateView template = nativeAdView.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Queues 99 before the pass starts, so the app-cache group shows as scanning before any result
     * can arrive. hasSdcard is read here and later used by 126 to decide whether the full pass
     * runs.
     */
    private void startScanning() {
        uiHandler.sendEmptyMessage(99);
        if (!StorageUtils.isExternalStorageMounted()) {
            hasSdcard = false;
        } else {
            hasSdcard = true;
        }
        startScan(new TrashType[]{TrashType.APP_CACHE});
    }

    /**
     * Covers eight types in one pass. INVALID_TYPE results match no group in handleScanResult and
     * are not added to any group.
     */
    private void startFullScan() {
        startScan(new TrashType[]{TrashType.THUMBNAIL, TrashType.LARGE_FILE, TrashType.APK_FILE, TrashType.EMPTY_FOLDER, TrashType.TEMP_FILE, TrashType.UNINSTALLED_APP, TrashType.INVALID_TYPE, TrashType.LOG_FILE});
    }

    /**
     * 权限申请 授权结果 成功 失败
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Scanning still starts when storage access is denied; hasSdcard then depends only on whether
     * storage is mounted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        startScanning();
    }

    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and reruns any method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

/*
 * Finds leftover files of apps that are no longer installed, using the bundled path database. scan
 * loads every path record and skips packages the PackageManager still lists. Each remaining record
 * path that exists under a given storage root is reported as an UninstalledAppItem, with progress
 * spread over the caller's range. loadUninstalledAppItems does the same lookup for a single
 * package, without the installed check.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;
import com.evtetia.yhdssdk.optimizer.engine.util.StringUtil;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.UninstalledAppItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.uninstalled.UninstalledAppDbHelper;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.uninstalled.UninstalledAppDbTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UninstalledAppScanner extends TrashScanner {
    private String[] sdcardDirs;

    public UninstalledAppScanner(Context ctx, String[] sdcardDirs, TrashScanListener listener) {
        super(ctx, listener);
        this.sdcardDirs = sdcardDirs;
    }

    /**
     * When no roots are given, only the primary external storage path is searched. An unknown
     * package yields an empty list.
     */
    public static List<UninstalledAppItem> loadUninstalledAppItems(Context context, String packageName, String[] sdcardDirs) {
        // Ensures the database file has been copied from assets before any query runs.
        UninstalledAppDbHelper.prepareDatabase(context);
        List<UninstalledAppItem> result = new ArrayList<UninstalledAppItem>();
        if (sdcardDirs == null || sdcardDirs.length == 0) {
            sdcardDirs = new String[] {StorageUtils.getExternalStoragePath()};
        }
        UninstalledAppDbTable.UninstalledAppRecord record = UninstalledAppDbTable.findRecord(context, packageName);

        if (record != null) {
            // Adds one item for each root where the recorded relative path exists, so the same
            // package can yield several items.
            for (int iCount = 0; iCount < sdcardDirs.length; iCount ++) {
                File file = new File(sdcardDirs[iCount], record.path);
                if (file.exists()) {
                    UninstalledAppItem item = new UninstalledAppItem();
                    item.packageName = record.packageName;
                    item.path = file.getAbsolutePath();
                    Log.e("yxx",item.path+"======");
                    item.size = FileDeleter.getFileSize(file);
                    item.title = StringUtil.trimLeadingWhitespace(record.appName);
                    item.tag = record.tag;
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public void scan(List<TrashItem> out, int startProgress, int endProgress) {
        // Checks for cancellation before, during and after building the installed set. A cancel
        // returns at once, leaving any items already added in out.
        UninstalledAppDbHelper.prepareDatabase(context);
        // check cancel
        if (cancelled) {
            return;
        }

        // Collect the package names for installed apps
        Set<String> installedPkgs = new HashSet<String>();
        PackageManager pm = this.context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed with their data kept.
        // Their records therefore count as installed and are not reported.
        List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo appInfo : appList) {
            if (cancelled) {
                return;
            }

            installedPkgs.add(appInfo.packageName);
        }

        // Iterate over the known app records

        // read the file path database
        List<UninstalledAppDbTable.UninstalledAppRecord> allRecords = UninstalledAppDbTable.loadAllRecords(context);
        int progressDelta = endProgress - startProgress;
        int recordCount = allRecords.size();
        for (int iCount = 0; iCount < recordCount; iCount ++) {
            if (cancelled) {
                return;
            }

            UninstalledAppDbTable.UninstalledAppRecord record = allRecords.get(iCount);

            // update progress
            if (this.listener != null) {
                // Progress scales linearly through the range. With start 20, end 60 and 10
                // records, record 5 reports 40*5/10+20 = 40, and the last record reports 56, never
                // end itself. The loop body is not entered when there are no records, so
                // recordCount is never zero here.
                int progress = progressDelta * iCount / recordCount + startProgress;
                this.listener.onScanProgress(progress, record.appName);
            }

            // check if the app is installed
            if (installedPkgs.contains(record.packageName)) {
                continue;
            }

            // check if the file exists
            for (String sdcardDir : sdcardDirs) {
                File file = new File(sdcardDir, record.path);
                if (file.exists()) {
                    UninstalledAppItem item = new UninstalledAppItem();
                    item.packageName = record.packageName;
                    item.path = file.getAbsolutePath();
                    item.size = FileDeleter.getFileSize(file);
                    item.title = StringUtil.trimLeadingWhitespace(record.appName);
                    item.tag = record.tag;
                    out.add(item);
                    if (this.listener != null) {
                        this.listener.onItemFound(item);
                    }
                }
            }
        }
    }
}

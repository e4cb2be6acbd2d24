/*
 * Walks every entry under the external storage root recursively, turns each .apk file into an
 * ApkFileItem and reports it to the listener. PackageUtil reads the archive, and the versionCode
 * of the installed package decides the version flag. The found set marks repeats of a package and
 * version that this scanner instance has already seen. Progress moves only with the top-level
 * entries, and cancelled is checked before each entry and each recursion step.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtetia.yhdslibrary.storage.StorageUtils;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.util.PackageUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds .apk files on the external storage. Flags: 1 broken, 2 older than the installed app,
 * 4 the installed version, 8 newer, 16 a package and version already found.
 */
public class ApkFileScanner extends TrashScanner {
    /**
     * Keys have the form packageName:versionCode and are kept for the life of the scanner.
     */
    private Set<String> found = new HashSet<>();

    public ApkFileScanner(Context ctx, TrashScanListener listener) {
        super(ctx, listener);
    }

    @Override
    public void scan(List<TrashItem> out, int startProgress, int endProgress) {
        // A null listing, such as for a missing or unreadable root, ends the scan with nothing
        // added.
        File[] files = new File(StorageUtils.getExternalStoragePath()).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (cancelled) {
                return;
            }
            if (listener != null) {
                // Maps entry i into the given range; with start 20, end 40 and 10 entries, i = 5
                // gives 20*5/10+20 = 30.
                listener.onScanProgress((endProgress - startProgress) * i / files.length + startProgress, files[i].getName());
            }
            scanFile(files[i], out);
        }
    }

    private void scanFile(File file, List<TrashItem> out) {
        if (cancelled) {
            return;
        }
        // A non-null listing marks a folder, even an empty one, and a folder adds nothing itself;
        // only entries that cannot be listed go on to the name check.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scanFile(child, out);
            }
            return;
        }
        if (!file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
            return;
        }
        ApkFileItem item = new ApkFileItem();
        item.title = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        PackageUtil.AppInfo info = PackageUtil.getApkInfo(context, item.path);
        // PackageUtil could not read the archive, so the item carries only name, path and size,
        // with flag 1.
        if (info == null) {
            item.flags = 1;
        } else {
            if (info.appName != null) {
                item.title = info.appName;
            }
            item.packageName = info.packageName;
            item.versionName = info.versionName;
            item.versionCode = info.versionCode;
            item.icon = info.icon;
            item.iconRef = new SoftReference<>(info.icon);
            item.flags = getVersionFlag(info);
            // Set.add returns false on a repeat, so a second copy of the same package and version
            // gets 16 added to its version flag, e.g. 4 becomes 20.
            if (!found.add(info.packageName + ":" + info.versionCode)) {
                item.flags |= 16;
            }
        }
        out.add(item);
        if (listener != null) {
            listener.onItemFound(item);
        }
    }

    private int getVersionFlag(PackageUtil.AppInfo info) {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(info.packageName, 0);
            // Equal codes give 4; installed 5 against apk 3 gives 2 (older); installed 3 against
            // apk 5 gives 8 (newer).
            if (installed.versionCode == info.versionCode) {
                return 4;
            }
            return installed.versionCode > info.versionCode ? 2 : 8;
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed: no version flag.
            return 0;
        }
    }
}

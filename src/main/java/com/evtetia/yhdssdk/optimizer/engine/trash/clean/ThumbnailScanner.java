/*
 * Checks a fixed pair of thumbnail folders under each sdcard root and reports each non-empty
 * folder as a single THUMBNAIL item, sized with everything inside it; files inside are not
 * reported one by one.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;

import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;

import java.io.File;
import java.util.List;

/**
 * Reports each thumbnail folder under each sdcard root that holds anything, as one item.
 */
public class ThumbnailScanner extends TrashScanner {
    private static final String[] THUMBNAIL_DIRS = {"DCIM/.thumbnails", "Pictures/.thumbnails"};

    private String[] sdcardDirs;

    public ThumbnailScanner(Context ctx, String[] sdcardDirs, TrashScanListener listener) {
        super(ctx, listener);
        this.sdcardDirs = sdcardDirs;
    }

    @Override
    public void scan(List<TrashItem> out, int startProgress, int endProgress) {
        // One step per pair of root and folder, so 2 roots give 4 steps.
        int count = sdcardDirs.length * THUMBNAIL_DIRS.length;
        for (int i = 0; i < count; i++) {
            if (cancelled) {
                return;
            }
            // i / 2 picks the root and i % 2 the folder, so i = 3 is the second root's
            // Pictures/.thumbnails.
            File dir = new File(sdcardDirs[i / THUMBNAIL_DIRS.length], THUMBNAIL_DIRS[i % THUMBNAIL_DIRS.length]);
            if (listener != null) {
                listener.onScanProgress((endProgress - startProgress) * i / count + startProgress, dir.getPath());
            }
            File[] files = dir.listFiles();
            // Missing, unreadable or empty folders produce nothing.
            if (files != null && files.length > 0) {
                TrashItem item = new TrashItem();
                item.type = TrashType.THUMBNAIL;
                item.title = dir.getName();
                item.path = dir.getAbsolutePath();
                item.size = FileDeleter.getFileSize(dir);
                out.add(item);
                if (listener != null) {
                    listener.onItemFound(item);
                }
            }
        }
    }
}

/*
 * Recursively walks each given sdcard root and classifies each leaf as an empty folder, a .log or
 * .tmp file, or any other file of 10 MB or more. Only the kinds named in types are reported.
 * isNeeded lets a caller skip this scanner when none of its kinds is wanted. Large files become
 * LargeFileItem and the rest plain TrashItem; each is sized by FileDeleter and passed to out and
 * to the listener.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;

import com.evtetia.yhdssdk.optimizer.engine.trash.LargeFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Walks the sdcard roots for the requested kinds among large files (10 MB or more), empty
 * folders, .log and .tmp files.
 */
public class LargeFileScanner extends TrashScanner {
    /**
     * 10 MB is 10485760 bytes; a file of exactly this size counts.
     */
    private static final long LARGE_FILE_SIZE = 10 * 1024 * 1024;
    private static final List<TrashType> FILE_TYPES = Arrays.asList(TrashType.LARGE_FILE,
            TrashType.EMPTY_FOLDER, TrashType.LOG_FILE, TrashType.TEMP_FILE);

    private String[] sdcardDirs;
    private List<TrashType> types;

    public LargeFileScanner(Context ctx, String[] sdcardDirs, TrashType[] types, TrashScanListener listener) {
        super(ctx, listener);
        this.sdcardDirs = sdcardDirs;
        // Arrays.asList wraps the caller's array, so later changes to that array show through
        // here.
        this.types = Arrays.asList(types);
    }

    /**
     * True when types asks for any kind this scanner finds.
     */
    public static boolean isNeeded(TrashType[] types) {
        for (TrashType type : types) {
            if (FILE_TYPES.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Progress moves with each entry at the top of each root.
     */
    @Override
    public void scan(List<TrashItem> out, int startProgress, int endProgress) {
        for (int d = 0; d < sdcardDirs.length; d++) {
            File[] files = new File(sdcardDirs[d]).listFiles();
            if (files == null) {
                continue;
            }
            for (int i = 0; i < files.length; i++) {
                if (cancelled) {
                    return;
                }
                if (listener != null) {
                    // Counts root d as d full listings of the current root's size; with 2 roots
                    // and 4 entries in the second, i = 2 gives done = 6 of 8, which is 75 % of the
                    // range.
                    int done = d * files.length + i;
                    listener.onScanProgress((endProgress - startProgress) * done / (sdcardDirs.length * files.length)
                            + startProgress, files[i].getName());
                }
                scanFile(files[i], out);
            }
        }
    }

    private void scanFile(File file, List<TrashItem> out) {
        if (cancelled) {
            return;
        }
        TrashType type;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Unreadable folders are skipped without a report.
            if (children == null) {
                return;
            }
            // Only a folder with no entries at all is a candidate; a folder holding only empty
            // folders is not, and its children are reported instead.
            if (children.length > 0) {
                for (File child : children) {
                    scanFile(child, out);
                }
                return;
            }
            type = TrashType.EMPTY_FOLDER;
        } else {
            String name = file.getName().toLowerCase(Locale.US);
            // Name checks come before size, so a 50 MB .log file is a LOG_FILE, not a LARGE_FILE,
            // and is dropped if only LARGE_FILE was asked for.
            if (name.endsWith(".log")) {
                type = TrashType.LOG_FILE;
            } else if (name.endsWith(".tmp")) {
                type = TrashType.TEMP_FILE;
            } else if (file.length() >= LARGE_FILE_SIZE) {
                type = TrashType.LARGE_FILE;
            } else {
                return;
            }
        }
        if (!types.contains(type)) {
            return;
        }
        // LargeFileItem is used only for LARGE_FILE; all other kinds use the base type.
        TrashItem item = type == TrashType.LARGE_FILE ? new LargeFileItem() : new TrashItem();
        item.type = type;
        item.title = file.getName();
        item.path = file.getAbsolutePath();
        // For an empty folder this is the length of the folder entry alone.
        item.size = FileDeleter.getFileSize(file);
        out.add(item);
        if (listener != null) {
            listener.onItemFound(item);
        }
    }
}

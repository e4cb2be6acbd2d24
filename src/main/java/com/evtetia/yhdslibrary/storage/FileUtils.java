/*
 * close swallows IOException so it can sit in a finally block, and delete walks a folder
 * depth-first before removing it.
 */
package com.evtetia.yhdslibrary.storage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers of the storage library.
 */
public class FileUtils {
    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that fails to close
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing or unreadable path, so the
        // recursion stops there.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder must be empty to delete; their results are ignored,
        // so only this last result is returned.
        return file.delete();
    }
}

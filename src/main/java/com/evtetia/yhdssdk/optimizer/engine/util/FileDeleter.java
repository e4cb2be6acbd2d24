/*
 * Static file helpers shared by the trash code: recursive size for reporting, delete for cleaning,
 * and a stream copy for writing files.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import com.evtetia.yhdslibrary.storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDeleter {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        return FileUtils.delete(file);
    }

    /**
     * Bytes a file takes; a folder counts its own entry plus everything in it, so an empty folder
     * is not 0.
     */
    public static long getFileSize(File file) {
        // For a plain file listFiles is null and only its length counts; a folder holding files of
        // 100 and 200 bytes is its own length plus 300.
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Writes the whole stream to destFile and closes both.
     */
    public static void copyStreamToFile(InputStream in, File destFile) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // Copies in 8 KB chunks; read returns -1 only at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when opening or writing throws, so in is closed even if
            // destFile cannot be opened.
            FileUtils.close(in);
            FileUtils.close(out);
        }
    }
}

package com.evtetia.yhdslibrary.storage;

import java.io.Closeable;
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
}

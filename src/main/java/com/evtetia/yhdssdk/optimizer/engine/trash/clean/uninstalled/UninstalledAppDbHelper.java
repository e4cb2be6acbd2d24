/*
 * Copies the bundled path database from the app's assets into the databases directory and opens it
 * through SQLiteOpenHelper. The copy happens when the file is missing or when the version stored
 * in TrashConfig is below 12. A successful copy stores 12 as the version.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean.uninstalled;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.TrashConfig;

import java.io.File;
import java.io.IOException;

public class UninstalledAppDbHelper extends SQLiteOpenHelper {
    private static final boolean DEBUG = EngineEnvironment.debugEnabled;


    public UninstalledAppDbHelper(Context context) {
        // Opens the database with the stored version when it is positive, and with 12 otherwise.
        super(context, "ye_filepath.db", null, getDatabaseVersion(context));
    }

    public static void prepareDatabase(Context context) {
        File dbFile = context.getDatabasePath("ye_filepath.db");
        boolean exists = dbFile.exists();
        try {
            if (!exists) {
                // copy db
                new File(dbFile.getParent()).mkdirs();
                copyDatabaseFile(context, dbFile);
                TrashConfig.setStoredDbVersion(context, 12);
            } else {
                int storedVersion = TrashConfig.getStoredDbVersion(context);
                if (storedVersion < 12) {
                    // copy db
                    copyDatabaseFile(context, dbFile);
                    TrashConfig.setStoredDbVersion(context, 12);
                }
            }
        } catch (IOException e) {
            EngineLog.warnWithException("UninstalledAppDbHelper", "failed to copy db file", e);
        }
    }

    private static void copyDatabaseFile(Context context, File destFile) throws IOException {
        FileDeleter.copyStreamToFile(context.getAssets().open("ye_filepath.db"), destFile);
    }

    private static int getDatabaseVersion(Context context) {
        int version = TrashConfig.getStoredDbVersion(context);
        if (version > 0) {
            return version;
        }

        return 12;
    }

    /**
     * The schema and rows come from the copied asset, so the creation and upgrade callbacks only
     * log.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (DEBUG) {
            EngineLog.debug("UninstalledAppDbHelper", "onCreate");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DEBUG) {
            EngineLog.debug("UninstalledAppDbHelper", "onUpgrade");
        }
    }
}

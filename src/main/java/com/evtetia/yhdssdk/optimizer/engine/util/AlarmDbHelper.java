package com.evtetia.yhdssdk.optimizer.engine.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;

/**
 * A helper class to manage the AlarmEvent DB.
 */
class AlarmDbHelper extends SQLiteOpenHelper {

    /**
     * Opens "alarmevents.db" at schema version 1. Raising the version calls onUpgrade, which only
     * logs, so the events table stays as it is.
     */
    public AlarmDbHelper(Context context) {
        super(context, "alarmevents.db", null, 1);
    }
	/**
     * Creates the events table when the database is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the events table
        db.execSQL("CREATE TABLE events (" +
                "_id" + " INTEGER PRIMARY KEY," +
                "action" + " TEXT," +
                "trigger_time" + " INTEGER" +
                ");"
        );
    }

    /**
     * Only logs the upgrade; the existing data is kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema change happens here, so a new column needs its own migration step.
        EngineLog.info("AEDBOpenHelper", "Upgrading the DB, old: " + oldVersion + ", new: " + newVersion);
    }
}

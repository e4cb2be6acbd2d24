package com.evtetia.yhdssdk.optimizer.engine.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evtetia.yhdssdk.optimizer.engine.EngineIntentService;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;

/**
 * This utility class schedules actions for {@link EngineIntentService}
 * through the {@link AlarmManager} and persists them in a database so
 * that they can be scheduled again later.
 */
public class AlarmEventManager {

    private static final boolean DEBUG = EngineEnvironment.debugEnabled;

    /**
     * Re-arms every stored event on a new thread, so the database read never runs on the caller's
     * thread. The application context is kept, so no Activity outlives the call.
     */
    public static void scheduleAllPending(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                loadPendingEvents(appContext);
            }
        }.start();
    }

    /**
     * Returns at once. The alarm is armed and the row is written later on the worker thread.
     */
    public static void scheduleEvent(Context context, final String action, final long triggerTime) {
        final Context appContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                saveAndSchedule(appContext, action, triggerTime);
            }
        }.start();
    }

    private static synchronized void loadPendingEvents(Context context) {
        try {
            if (DEBUG)
            EngineLog.debug("AlarmEventMgr", "schedule all pending events");
            AlarmDbHelper dbHelper = new AlarmDbHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = db.query("events", new String[] {"action", "trigger_time"},
                    null, null, null, null, null);

            // Rows are re-armed as stored, including ones whose time has passed. AlarmManager
            // fires those right away.
            while (c.moveToNext()) {
                setAlarm(context, c.getString(0), c.getLong(1));
            }
            c.close();
            dbHelper.close();
        } catch (SQLiteException sqliteError) {
            // A failed read is only logged, and then nothing is re-armed.
            EngineLog.warn("AlarmEventMgr", "unexpected DB error when reading: " + sqliteError);
        }
    }

    /**
     * The alarm is armed before the row is saved. A database error still leaves the alarm set, but
     * it is lost on reboot. One worker at a time uses the database, so two first writes do not
     * both create the table.
     */
    private static synchronized void saveAndSchedule(Context context, String action, long triggerTime) {
        // update sysclock alarm
        setAlarm(context, action, triggerTime);
        // persist in case the device is rebooted
        saveEvent(context, action, triggerTime);
    }

    /**
     * The request code is always 0 and triggerTime is not used, so these intents differ only by
     * action. Setting a new time for an action replaces that action's earlier alarm.
     */
    private static PendingIntent createPendingIntent(Context context, String action, long triggerTime) {
        Intent intent = new Intent(context, EngineIntentService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void setAlarm(Context context, String action, long triggerTime) {
        EngineLog.info("AlarmEventMgr", "event scheduled: " + action);
        AlarmManager sysclock = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pi = createPendingIntent(context, action, triggerTime);
        // RTC: alarm time in System.currentTimeMillis() (wall clock time in UTC), does not wake up the device
        sysclock.set(AlarmManager.RTC, triggerTime, pi);
    }

    private static void saveEvent(Context context, String action, long triggerTime) {
        // persist in case the device is rebooted
        try {
            AlarmDbHelper dbHelper = new AlarmDbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // delete old events
            db.delete("events", "action=?", new String[] {action});

            ContentValues values = new ContentValues();
            values.put("action", action);
            values.put("trigger_time", triggerTime);
            db.insert("events", null, values);
            dbHelper.close();
        }  catch (SQLiteException sqliteError) {
            EngineLog.warn("AlarmEventMgr", "unexpected DB error when updating: " + sqliteError);
        }
    }
}

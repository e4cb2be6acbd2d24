/*
 * Reads app path records from the bundled database, choosing the table that matches the current
 * engine locale. Both queries share one lazily opened database and resolve the table name on each
 * call. They map the pkg_name, app_name, tag and path columns into UninstalledAppRecord. Errors
 * are logged and turned into a null record or a possibly partial list rather than thrown.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean.uninstalled;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.evtetia.yhdssdk.optimizer.engine.util.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UninstalledAppDbTable {
    private static final boolean DEBUG = EngineEnvironment.debugEnabled;
    /**
     * getDatabase opens this on first use and keeps it for all later calls from both queries.
     */
    private static SQLiteDatabase database;

    public static UninstalledAppRecord findRecord(Context context, String packageName) {
        UninstalledAppRecord record = null;
        try {
            SQLiteDatabase db = getDatabase(context);
            String tableName = resolveTableName(context, db);
            if (DEBUG) {
                EngineLog.debug("UninstalledAppDbTable", "table name: " + tableName);
            }

            String[] columns = new String[] {"pkg_name", "app_name", "tag", "path"};
            Cursor cursor = db.query(tableName, columns, "pkg_name=?",
                    new String[] {packageName}, null, null, null);
            // Only the first matching row is used. With no match, the record stays null.
            if (cursor.moveToFirst()) {
                record = new UninstalledAppRecord();
                record.packageName = cursor.getString(0);
                record.appName = cursor.getString(1);
                record.tag = cursor.getString(2);
                record.path = cursor.getString(3);
            }
            cursor.close();
        } catch (Exception ex) {
            EngineLog.warnWithException("UninstalledAppDbTable", "failed to load trash: " + packageName, ex);
        }
        return record;
    }

    /**
     * Tries the most specific table first and falls back step by step. For a locale whose toString
     * is zh_CN_#Hans, it checks filepath_zh_CN_#Hans, then filepath_zh_CN, then filepath_zh.
     * Finally it returns the plain filepath table without checking that it exists. For a plain
     * en_US locale, the first two names are the same.
     */
    private static String resolveTableName(Context context, SQLiteDatabase db) {
        Locale locale = EngineEnvironment.getInstance(context).getLocale();
        StringBuilder tableBuilder = new StringBuilder("filepath_").append(locale.toString());
        String tableName = tableBuilder.toString();
        if (TableUtil.tableExists(db, tableName)) {
            return tableName;
        }

        String language = locale.getLanguage();
        tableBuilder.setLength(0);
        tableBuilder.append("filepath_").append(language).append("_").append(locale.getCountry());
        String countryTable = tableBuilder.toString();
        if (TableUtil.tableExists(db, countryTable)) {
            return countryTable;
        }

        tableBuilder.setLength(0);
        tableBuilder.append("filepath_").append(language);
        String languageTable = tableBuilder.toString();
        if (TableUtil.tableExists(db, languageTable)) {
            return languageTable;
        }

        return "filepath";
    }

    public static List<UninstalledAppRecord> loadAllRecords(Context context) {
        List<UninstalledAppRecord> records = new ArrayList<UninstalledAppRecord>();
        try {
            SQLiteDatabase db = getDatabase(context);
            String tableName = resolveTableName(context, db);
            if (DEBUG) {
                EngineLog.debug("UninstalledAppDbTable", "table name: " + tableName);
            }
            String[] columns = new String[] {"pkg_name", "app_name", "tag", "path"};
            Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

            // If reading fails midway, the rows already added remain in the returned list.
            while (cursor.moveToNext()) {
                UninstalledAppRecord record = new UninstalledAppRecord();
                record.packageName = cursor.getString(0);
                record.appName = cursor.getString(1);
                record.tag = cursor.getString(2);
                record.path = cursor.getString(3);
                records.add(record);
            }
            cursor.close();
        } catch (Exception ex) {
            EngineLog.warnWithException("UninstalledAppDbTable", "failed to load all records", ex);
        }
        return records;
    }

    /**
     * Creating the helper does not copy the asset; callers run prepareDatabase first.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            UninstalledAppDbHelper helper = new UninstalledAppDbHelper(context);
            database = helper.getWritableDatabase();
        }

        return database;
    }

    /**
     * The field order matches the column order used by both queries.
     */
    public static class UninstalledAppRecord {
        public String packageName;
        public String appName;
        public String tag;
        public String path;
    }
}

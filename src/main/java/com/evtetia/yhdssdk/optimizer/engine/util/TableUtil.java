/*
 * Counts the sqlite_master rows of type "table" with the given name, so a count above zero means
 * the table exists. The finally block closes the cursor on every return path.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableUtil {

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
                new String[]{"table", tableName});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

}

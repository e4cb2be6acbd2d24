/*
 * Checks copyWhiteListDb against the copy the app made at start. A copy at the current version is
 * kept, extra row and all, while one stamped version 0 is replaced by the five asset rows. rows
 * opens the file, optionally sets its version, and counts PROCESS_MODEL rows.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteListDbManagerTest {

    private static long rows(Context context, int setVersion) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("white_list.db"), null);
        // -1 leaves the stored version as it is.
        if (setVersion >= 0) {
            db.setVersion(setVersion);
        }
        long count = DatabaseUtils.queryNumEntries(db, "PROCESS_MODEL");
        db.close();
        return count;
    }

    @Test
    public void aCurrentCopyIsKeptAndAnOlderOneReplaced() {
        Context context = RuntimeEnvironment.getApplication();
        // the app copied the asset when it started
        assertEquals(5, rows(context, -1));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("white_list.db"), null);
        db.execSQL("INSERT INTO PROCESS_MODEL (PACKAGE_NAME) VALUES (?)", new Object[]{"com.example.kept"});
        db.close();

        WhiteListDbManager.copyWhiteListDb(context);
        // Trace: the kept copy has 5 + 1 = 6 rows; rows then stamps version 0, so the next copy
        // replaces the file and the count falls back to 5.
        assertEquals(6, rows(context, 0));
        WhiteListDbManager.copyWhiteListDb(context);
        assertEquals(5, rows(context, -1));
    }
}

/*
 * Read-only access to the white list through the session that WhiteListDbManager provides;
 * ProcessManager calls isWhiteListed before each kill.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.db.query;

import android.content.Context;
import android.text.TextUtils;

import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model.ProcessModel;
import com.evtetia.yhdssdk.optimizer.engine.util.WhiteListDbManager;

import java.util.List;

/**
 * Reads the white list that WhiteListDbManager has opened.
 */
public class ProcessRecordQuery {
    public static List<ProcessModel> queryAll(Context context) {
        // Loads every row on each call; nothing is cached here.
        return WhiteListDbManager.getInstance(context).getModel().getProcessModelDao().loadAll();
    }

    /**
     * True when the package is one of the white list's records.
     */
    public static boolean isWhiteListed(Context context, String packageName) {
        for (ProcessModel model : queryAll(context)) {
            // TextUtils.equals counts two nulls as equal, so a row with no package name matches a
            // null packageName.
            if (TextUtils.equals(model.packageName, packageName)) {
                return true;
            }
        }
        return false;
    }
}

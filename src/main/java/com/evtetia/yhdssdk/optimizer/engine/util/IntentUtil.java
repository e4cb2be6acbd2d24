/*
 * Asks the package manager whether any activity resolves the given intent, so a caller can check
 * before starting it.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * True when some activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

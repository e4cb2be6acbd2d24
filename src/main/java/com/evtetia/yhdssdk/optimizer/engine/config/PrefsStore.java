package com.evtetia.yhdssdk.optimizer.engine.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to "global" preferences of the engine; the preferences instance is cached.
 */
public class PrefsStore {

	private static SharedPreferences prefs = null;

	/**
	 * Reads the "system" flag (fallback to enabled if the value does not
	 * exist)
	 *
	 */
	public static boolean isSystemEnabled(Context context) {
		return getPrefs(context).getBoolean("system", true);
	}

	private static SharedPreferences getPrefs(Context context) {
		// Cached after the first call; contexts passed later are not used.
		if (prefs == null) {
			prefs = context.getSharedPreferences("ye_global",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

}

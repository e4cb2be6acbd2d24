package com.evtetia.yhdssdk.optimizer.engine.config;

import android.content.Context;
import android.os.Process;

import java.util.Locale;

public class EngineEnvironment {

	private static volatile EngineEnvironment instance;

	/**
	 * A public flag to indicate whether the SDK is set in debug mode.
	 *
	 */
	public static boolean debugEnabled = false;

	/**
	 * Whether the production server is used; false means the test server
	 */
	public static boolean productionServer = true;

	/**
	 * Application context
	 */
	private Context appContext;
	private Boolean systemUidCache = null;
	private Boolean systemEnabled = null;
	private Boolean flagCache = true;

	private EngineEnvironment(Context context) {
		// Holds the application context so the singleton keeps no activity alive.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Double-checked locking relies on the volatile field; contexts passed after the first call
	 * are not used.
	 */
	public static EngineEnvironment getInstance(Context context) {
		if (instance == null) {
			synchronized (EngineEnvironment.class) {
				if (instance == null) {
					instance = new EngineEnvironment(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Current locale
	 */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * Returns whether the app runs with the system uid, unless disabled in
	 * the preferences
	 */
	public boolean isSystemUid() {
		// The preference is read at most once and then cached.
		if (systemEnabled == null) {
			systemEnabled = PrefsStore.isSystemEnabled(appContext);
		}
		if (systemEnabled) {
			if (systemUidCache == null) {
				// Cached after the first check, as the app's uid does not change while it runs.
				systemUidCache = appContext.getApplicationInfo().uid == Process.SYSTEM_UID;
			}
			return systemUidCache;
		} else {
			return false;
		}
	}

	/**
	 * Always false
	 */
	public boolean isRestricted() {
		return false;
	}
}

/*
 * Runs engine jobs on the IntentService worker thread, choosing by the intent's action string: the
 * app-start action schedules all pending alarms, and the two cleanup actions call TrashCleanApi.
 * The package-change action and any unknown action are only logged.
 */
package com.evtetia.yhdssdk.optimizer.engine;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.evtetia.yhdssdk.optimizer.engine.util.AlarmEventManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.TrashCleanApi;

public class EngineIntentService extends IntentService {

	public EngineIntentService() {
		super("EngineIntentService");
	}

	private static void initialize(Context context) {
		AlarmEventManager.scheduleAllPending(context);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Returning early keeps getAction from being called on a null intent.
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		EngineLog.info("EngineIntentService", "Received: " + action);
		// With the constant on the left, a null action matches no branch instead of throwing.
		if ("com.evtetia.yhdssdk.optimizer.engine.action.APP_START".equals(action)) {
			initialize(this);
		} else if ("com.evtetia.yhdssdk.optimizer.engine.action.PKG_CHANGE".equals(action)) {
			// package changes need no work here
		} else if ("com.evtetia.yhdssdk.optimizer.engine.action.APP_CACHE_CLEAN".equals(action)) {
			TrashCleanApi.cleanAppCache(this);
		} else if ("com.evtetia.yhdssdk.optimizer.engine.action.THUMBNAIL_CLEAN".equals(action)) {
			TrashCleanApi.cleanThumbnails(this);
		}
	}

}

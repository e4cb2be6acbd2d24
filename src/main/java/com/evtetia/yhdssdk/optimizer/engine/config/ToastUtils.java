/*
 * Shows a short toast about the engine's mode. The debug flag wins, so with debug on and the test
 * server in use only the debug message appears, and with neither set nothing is shown.
 */
package com.evtetia.yhdssdk.optimizer.engine.config;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showDebugToast(Context context) {
		String message = null;
		if (EngineEnvironment.debugEnabled) {
			message = "Sample SDK debug log enabled";
		} else if (!EngineEnvironment.productionServer) {
			message = "Sample SDK test server used";
		}
		if (message != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

}

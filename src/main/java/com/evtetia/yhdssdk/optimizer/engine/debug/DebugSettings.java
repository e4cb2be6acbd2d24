package com.evtetia.yhdssdk.optimizer.engine.debug;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;

/**
 * The debug switch, initialized from EngineEnvironment.debugEnabled
 */
public class DebugSettings {

	/**
	 * Copied once at class load; later changes arrive only through EngineDebug.setDebugMode.
	 */
	public static boolean enabled = EngineEnvironment.debugEnabled;

}

/*
 * Sets both EngineEnvironment.debugEnabled and DebugSettings.enabled, because DebugSettings copies
 * its flag only once, when its class initializes.
 */
package com.evtetia.yhdssdk.optimizer.engine;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.debug.DebugSettings;

/**
 * Switches the engine's debug flags
 */
public class EngineDebug {

	private volatile static EngineDebug instance;

	/**
	 * Enables/Disables debug mode
	 */
	public static void setDebugMode(boolean enable) {
		EngineEnvironment.debugEnabled = enable;
		DebugSettings.enabled = enable;
	}
}

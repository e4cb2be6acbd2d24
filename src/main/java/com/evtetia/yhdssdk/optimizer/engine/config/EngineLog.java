/*
 * Logs engine messages under the fixed "YhdsEngine" tag at debug, info and warn levels, with the
 * module name in brackets ahead of each message; warnWithException puts the throwable's stack
 * trace into the message text.
 */
package com.evtetia.yhdssdk.optimizer.engine.config;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EngineLog {
	private static String stackTraceOf(Throwable th) {
		// 1024 is only the starting capacity, and the buffer grows for longer traces.
		StringWriter buffer = new StringWriter(1024);
		PrintWriter writer = new PrintWriter(buffer);
		th.printStackTrace(writer);
		writer.close();
		return buffer.toString();
	}

	public static void debug(String module, String message) {
		Log.d("YhdsEngine", format(module, message));
	}

	public static void warnWithException(String module, String message,
			Throwable th) {
		Log.w("YhdsEngine",
				format(module, message + " Exception: " + stackTraceOf(th)));
	}

	public static void info(String module, String message) {
		Log.i("YhdsEngine", format(module, message));
	}

	public static void warn(String module, String message) {
		Log.w("YhdsEngine", format(module, message));
	}

	/**
	 * For example, format("Cache", "done") gives "[Cache] done".
	 */
	private static String format(String module, String message) {
		return "[" + module + "] " + message;
	}
}

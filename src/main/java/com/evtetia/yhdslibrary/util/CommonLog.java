/*
 * Writes messages to the Android log under one fixed tag, with the module name in brackets ahead
 * of each message; warnWithException also appends the throwable's full stack trace to the message
 * text.
 */
package com.evtetia.yhdslibrary.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonLog {
	private static String stackTraceOf(Throwable th) {
		StringWriter buffer = new StringWriter(1024);
		PrintWriter writer = new PrintWriter(buffer);
		// Printing into a StringWriter captures the trace as text, and closing the PrintWriter
		// flushes it before the buffer is read.
		th.printStackTrace(writer);
		writer.close();
		return buffer.toString();
	}
	
	public static void info(String module, String message) {
		Log.i("CommonTools", format(module, message));
	}
	public static void warnWithException(String module, String message, Throwable th) {
		Log.w("CommonTools", format(module, message + " Exception: " + stackTraceOf(th)));
	}
	public static void error(String module, String message) {
		Log.e("CommonTools", format(module, message));
	}
	
	private static String format(String module, String message) {
		return "[" + module + "] " + message;
	}
}

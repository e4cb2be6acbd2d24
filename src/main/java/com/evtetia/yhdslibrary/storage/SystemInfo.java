package com.evtetia.yhdslibrary.storage;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evtetia.yhdslibrary.util.DebugFlags;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SystemInfo {
	
	private static final boolean debug = DebugFlags.enabled;

	/** Returns the package name of current input method. */
	public static String getDefaultInputMethodPackage(Context context) {
		// Null when no default is set; equals below then matches nothing and "" is returned.
		String curInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
		int count = inputMethodList.size();
		for (int i = 0; i < count; i++) {
			InputMethodInfo inputMethod = inputMethodList.get(i);
			
			// Calling equals on the list entry keeps a null current id from throwing.
			if (inputMethod.getId().equals(curInputMethodId)) {
				return inputMethod.getPackageName();
			}
		}
		// An empty string, never null, when no enabled input method matches.
		return "";
	}
	
	/** Returns { free, total } memory in kB from /proc/meminfo, where free is MemFree plus Cached, or { 0, 0 } */
	public static int[] getMemoryInfo() {

		int[] value = new int[] { 0, 0};
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			// Parse the following format for free and total memory
			// MemTotal:         105920 kB
			// MemFree:           12016 kB
			// Buffers:              40 kB
			// Cached:            33448 kB
			int count = 0;
			int total = 0;
			int free = 0;

			String str;
			while ((str = reader.readLine()) != null) {
				// contains matches the name anywhere in the line, so the first three matching
				// lines decide the result.
				if (str.contains("MemTotal")) {
					count++;
					total = TextFormat.parseFirstInt(str, 0);
				} else if (str.contains("MemFree") || str.contains("Cached")) {
					count++;
					free += TextFormat.parseFirstInt(str, 0);
				}
				if (count == 3) {
					break;
				}
			}

			// Both must be positive, otherwise { 0, 0 } is returned, as it is on an IOException.
			if (total > 0 && free > 0) {
				value[0] = free;
				value[1] = total;
			}

		} catch (IOException e) {
			// Ignore
		} finally {
			FileUtils.close(reader);
		}
		return value;
	}
}

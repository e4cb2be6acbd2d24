/*
 * Turns raw numbers into display text: parseFirstInt pulls the first run of digits out of a line,
 * and the size helpers scale a byte count by powers of 1024 into G, M or K units.
 * formatSizeWithUnit, getSizeUnit and formatSizeValue use the same thresholds, so a value from
 * formatSizeValue and a unit from getSizeUnit line up.
 */
package com.evtetia.yhdslibrary.storage;

import java.text.DecimalFormat;

public class TextFormat {

	/** parse the first int number found */
	public static int parseFirstInt(String line, int defaultValue) {
		int len = line.length();
		for (int i = 0; i < len; i++) {
			char ch = line.charAt(i);
			if (ch >= '0' && ch <= '9') {
				// Extends j to the end of the digit run, so "MemTotal:   105920 kB" yields 105920;
				// no sign is read, so "-5" gives 5, and a run beyond int range makes
				// Integer.parseInt throw NumberFormatException.
				int j = i + 1;
				while (j < len) {
					ch = line.charAt(j);
					if (ch < '0' || ch > '9') {
						break;
					}
					j++;
				}
				return Integer.parseInt(line.substring(i, j));
			}
		}
		// Reached only when the line holds no digit at all, including an empty line.
		return defaultValue;
	}
	
	public static String formatSize(long size) {
		return formatSizeWithUnit(size, true);
	}
	
	/** format the size */
	public static String formatSizeWithUnit(long size, boolean hasUnit) {
		String ret = null;
		DecimalFormat df = new DecimalFormat("#0.0");

		// Example: 1536 gives 1536/1024 = 1.5, so "1.5KB", or "1.5K" when hasUnit is false; sizes
		// under 1024 print as plain integers, such as "512B".
		if (size >= 1024*1024*1024) {
			ret = df.format((float)size/(1024*1024*1024)) + "G" + (hasUnit ? "B" : "");
		} else if (size >= 1024*1024) {
			ret = df.format((float)size/(1024*1024)) + "M" + (hasUnit ? "B" : "");
		} else if (size >= 1024) {
			ret = df.format((float)size/1024) + "K" + (hasUnit ? "B" : "");
		} else {
			ret = size + (hasUnit ? "B" : "");
		}
		return ret;
	}
	
	public static String trimLeadingSpaces(String str) {
		int len = str.length();
		int i = 0;
		// Every char at or below ' ' counts as leading space, including tabs and control chars,
		// and so does the no-break space U+00A0.
		while (i < len && (str.charAt(i) <= ' ' || str.charAt(i) == '\u00A0')) {
			i++;
		}
		if (i > 0) {
			return str.substring(i);
		}
		return str;
	}
	
	public static String getSizeUnit(long size) {
		String ret = null;
		
		if (size >= 1024*1024*1024) {
			ret = "GB";
		} else if (size >= 1024*1024) {
			ret = "MB";
		} else if (size >= 1024) {
			ret = "KB";
		} else {
			ret = "B";
		}
		
		return ret;
	}
	
	public static String formatSizeValue(long size) {
		DecimalFormat df = new DecimalFormat("#0.0");
    	if (size >= 1024*1024*1024) {
    		return df.format((float)size/(1024*1024*1024));
    	} else if (size >= 1024*1024) {
    		return df.format((float)size/(1024*1024));
    	} else if (size >= 1024) {
    		return df.format((float)size/1024);
    	} else {
    		// Unlike formatSizeWithUnit, sizes under 1024 still get one decimal, so 512 becomes
    		// "512.0".
    		return df.format(size);
    	}
	}
}

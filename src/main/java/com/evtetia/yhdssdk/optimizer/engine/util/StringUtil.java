/*
 * Strips leading characters whose code is at or below 32 or equal to 160. For example, "  App"
 * becomes "App", and a string of only such characters becomes "".
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

public class StringUtil {

	public static String trimLeadingWhitespace(String oldString) {
	    int whitespaceLength = 0;
	    final int len = oldString.length();
	    while (whitespaceLength < len && (oldString.charAt(whitespaceLength) <= 32 || oldString.charAt(whitespaceLength) == 160)) {
	        whitespaceLength++;
	    }
	    if (whitespaceLength > 0)
	        return oldString.substring(whitespaceLength);
	    return oldString;
	}
}

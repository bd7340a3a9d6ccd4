/*
 * Tests for blank strings; trim drops all characters up to space, so tabs and newlines count as
 * blank.
 */
package com.lanviza.minsheng.util;

public class StringUtil {

	/** Null, empty or only whitespace. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}

/*
 * Shares one Gson instance, which is thread-safe, across all callers.
 */
package com.lanviza.minsheng.util;

import com.google.gson.Gson;

public class JSONUtil {
	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}
}

/*
 * Converts dp to pixels; for example, 10 dp at density 1.5 gives (int)(15 + 0.5) = 15 px.
 */
package com.lanviza.minsheng.util;

import android.content.Context;

public class ScreenUtil {

	/** dp to pixels at this screen's density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

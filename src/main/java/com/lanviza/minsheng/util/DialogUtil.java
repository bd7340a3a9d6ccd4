/*
 * Creates progress dialogs and short toasts. showUIToast lets worker threads report to the user by
 * posting to the activity's UI thread.
 */
package com.lanviza.minsheng.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Progress dialogs and toasts.
 */
public class DialogUtil {

	/**
	 * Returns the dialog unshown; the caller shows and dismisses it.
	 */
	public static ProgressDialog creativeProgressBar(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * Safe to call from a worker thread: the toast is shown on the activity's UI thread.
	 */
	public static void showUIToast(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showToast(activity, message);
			}
		});
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

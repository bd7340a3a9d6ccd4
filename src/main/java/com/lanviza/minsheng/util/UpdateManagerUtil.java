/*
 * checkUpdateInfo fetches and parses the version JSON on a worker thread and compares versionCode
 * with the installed package's. It then switches to the main thread through mHandler for any UI. A
 * newer version raises a dialog whose confirm button opens the url from the JSON. Any exception,
 * whether network, parse or package lookup, lands in the failure path. The context must be able to
 * host a dialog.
 */
package com.lanviza.minsheng.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanviza.minsheng.application.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Checks AppConfig.UPDATE_URL for a newer version ({"versionCode","versionName","url",
 * "description"}) and offers it in a dialog. With isAuto, the check made at start, an
 * up-to-date or failed check shows nothing; otherwise it says so in a toast.
 */
public class UpdateManagerUtil {
	private Context mContext;
	private boolean isAuto;
	/**
	 * Bound to the main looper, so posts from the worker thread run on the UI thread whichever
	 * thread built this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManagerUtil(Context context, boolean isAuto) {
		this.mContext = context;
		this.isAuto = isAuto;
	}

	/**
	 * Returns at once; results arrive later on the main thread.
	 */
	public void checkUpdateInfo() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// getInt throws if versionCode is missing, which counts as a failed check. The
					// other keys fall back to empty strings through optString.
					final JSONObject info = new JSONObject(read(AppConfig.UPDATE_URL));
					int current = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode;
					if (info.getInt("versionCode") > current) {
						mHandler.post(new Runnable() {
							public void run() {
								showNoticeDialog(info.optString("versionName"),
										info.optString("description"), info.optString("url"));
							}
						});
					} else {
						showResult("当前已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showResult("检查更新失败");
				}
			}
		});
		// Marked daemon so this thread does not keep the VM alive.
		thread.setDaemon(true);
		thread.start();
	}

	private void showResult(final String message) {
		if (isAuto) {
			return;
		}
		// Posted because showResult is called from the worker thread.
		mHandler.post(new Runnable() {
			public void run() {
				DialogUtil.showToast(mContext, message);
			}
		});
	}

	private void showNoticeDialog(String versionName, String description, final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + versionName)
				.setMessage(description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Hands the url to whichever app handles ACTION_VIEW for it.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Reads the whole body into memory and decodes it as UTF-8; finally closes the stream even
	 * when reading fails.
	 */
	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

/*
 * Runs a Runnable on a new daemon thread and can show a progress dialog built by DialogUtil, which
 * is dismissed from that thread once the task returns. All Process overloads lead into the
 * four-argument form. That form differs from Process2 in three ways: it blocks cancelling by an
 * outside touch, catches errors from dismiss, and returns null if starting the thread fails.
 */
package com.lanviza.minsheng.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * 此类用于在后台线程中执行任务，并可显示一个只有图标转圈的对话框
 */
public class Background
{
	/**
	 * 在后台线程中执行run，不显示对话框
	 * 
	 * @param run
	 *            需要在后台进行的runable
	 * @return
	 */
	public static ProgressDialog Process(Context context, final Runnable run)
	{
		// Passes showDialog as false, so the dialog is still created and returned but never shown.
		return Process(context, run, false, null);
	}

	public static ProgressDialog Process(Context context, final Runnable run,
			String loadingComment)
	{
		// Giving a loading text means the dialog is shown.
		return Process(context, run, true, loadingComment);
	}

	public static ProgressDialog Process(Context context, final Runnable run,
			final boolean showDialog, String loadingComment)
	{
		final ProgressDialog dialog = DialogUtil.creativeProgressBar(context,
				loadingComment);
		dialog.setCanceledOnTouchOutside(false);

		try
		{
			if (showDialog)
				dialog.show();
			Runnable newrun = new Runnable()
			{
				public void run()
				{
					run.run();

					try
					{
						if (showDialog)
						{
							if (dialog != null)
								dialog.dismiss();
						}
					} catch (Exception ex)
					{
						Log.d("TAG", ex.getMessage());
					}
				}
			};
			Thread t = new Thread(newrun);
			// As a daemon thread, a task that is still running does not keep the process alive.
			t.setDaemon(true);
			t.start();
		} catch (Exception ex)
		{
			return null;
		}

		return dialog;
	}
	
	public static ProgressDialog Process2(Context context, final Runnable run,
			 final boolean showDialog, final String loadingComment)
	{
		final ProgressDialog dialog = DialogUtil.creativeProgressBar(context,
				loadingComment);
		try
		{
			if (showDialog)
				dialog.show();
			Runnable newrun = new Runnable()
			{
				public void run()
				{
					run.run();
					if (showDialog)
					{
						dialog.dismiss();
					}
				}
			};
			Thread t = new Thread(newrun);
			t.setDaemon(true);
			t.start();
		} catch (Exception ex)
		{
		}

		return dialog;
	}
}

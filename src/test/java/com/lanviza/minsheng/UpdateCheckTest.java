/*
 * Checks the update offer MainActivity makes at start from the version information at
 * AppConfig.UPDATE_URL. A newer version brings up a dialog whose positive button opens the
 * download link and whose negative button dismisses it. A current version or an address that
 * cannot be reached shows no dialog and neither update toast.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanviza.minsheng.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check MainActivity makes at start. */
public class UpdateCheckTest extends ServiceTest {

	private static AlertDialog offer() throws Exception {
		// The dialog comes only after the check's reply, so it is polled for.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedAndOpenedOrPutOff() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog offer = offer();
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		assertEquals("修复已知问题，优化列表加载。", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent download = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download link is opened exactly as the version information gives it, not moved to
		// the test server's port.
		assertEquals("http://127.0.0.1:8080/download/minsheng-1.1.apk", download.getDataString());

		// reset() clears the first dialog, so offer() waits for the second screen's own.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog later = offer();
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !later.isShowing());
	}

	@Test
	public void upToDateOrUnreachableCheckShowsNothing() throws Exception {
		// A file URL serves a version with code 1, which the test treats as the current one,
		// without any server.
		File current = File.createTempFile("version", ".json");
		current.deleteOnExit();
		FileOutputStream out = new FileOutputStream(current);
		out.write("{\"versionCode\":1,\"versionName\":\"1.0\",\"url\":\"\",\"description\":\"\"}".getBytes("UTF-8"));
		out.close();
		// The second address is the server's, which is stopped on the next line, so that check
		// cannot connect.
		String[] checks = { current.toURI().toString(), AppConfig.UPDATE_URL };
		server.stop();
		for (String url : checks) {
			AppConfig.UPDATE_URL = url;
			Robolectric.setupActivity(MainActivity.class);
			// settle() lets the check end before the test asserts that nothing appeared.
			settle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(ShadowToast.showedToast("当前已是最新版本") || ShadowToast.showedToast("检查更新失败"));
		}
	}
}

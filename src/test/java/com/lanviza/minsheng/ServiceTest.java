/*
 * Base for the Robolectric tests: before each test it starts a CmsServer on a free port and points
 * HTTPUtil.url and AppConfig.UPDATE_URL at it; after each test it lets pending work run out and
 * stops the server. The helpers poll instead of blocking: waitFor advances the main looper in 20
 * ms steps and sleeps between checks so replies from worker threads can post back, and the view
 * helpers read lists and pagers as the app's adapters draw them.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cmsstub.CmsServer;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.util.HTTPUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh web-service stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
	/**
	 * A new server for each test, so complaints filed in one test are not seen in the next; a test
	 * may stop it early to make calls fail.
	 */
	protected CmsServer server;

	@Before
	public void startService() throws Exception {
		// Port 0 lets the system choose a free port; port() reads the one actually bound for both
		// URLs.
		server = new CmsServer(0);
		// Both are static fields, so they are set again before every test and a test that changes
		// them needs no cleanup.
		HTTPUtil.url = "http://127.0.0.1:" + server.port() + "/services/";
		AppConfig.UPDATE_URL = "http://127.0.0.1:" + server.port() + "/version.json";
	}

	/** Lets work still under way end here, not in the next test. */
	@After
	public void stopService() throws Exception {
		settle();
		server.stop();
	}

	/** Lets the main looper and the worker threads run for a while. */
	protected static void settle() throws Exception {
		// 300 ms, spent inside waitFor so the main looper keeps running meanwhile.
		final long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Lets frames pass and the worker threads' posts run until the condition holds.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second limit; a condition still false then fails the test with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main looper's tasks that fall due within the next 20 ms, including those
			// posted by worker threads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// A real sleep gives the background threads time to make progress between checks.
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		// Takes the intent off the shadow's queue, so each call returns the next one, and null
		// once none is left; the tests that assert nothing started rely on that.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of view id in the row at position, as the list's adapter draws it. */
	protected static String cell(AdapterView<?> list, int position, int id) {
		// With a null convertView the adapter builds the row afresh, so the row need not be on
		// screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** The view of a pager's page, once the page has been made. */
	protected static View page(ViewPager pager, int position) {
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/** The footer's content, which loads more when tapped. */
	protected static View footer(ListView list) {
		// The footer is the adapter's last position; its content child is the view that takes the
		// click.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.findViewById(R.id.xlistview_footer_content);
	}

	/** Pulls the list down from the top in steps, then releases it. */
	protected static void pullDown(ListView list) {
		long now = SystemClock.uptimeMillis();
		// Goes from y 5 down to 400 in 50-pixel steps, with event times rising with y, so the list
		// sees one long drag from its top.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int y = 50; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The list's child view at index, once the list has drawn it. */
	protected static View drawn(ListView list, int index) throws Exception {
		waitFor(() -> list.getChildAt(index) != null);
		return list.getChildAt(index);
	}

	/** Taps where row was drawn, as a finger would, without letting the looper run. */
	protected static void tap(ListView list, View row) {
		// Middle of the row's bounds as they were when the row was taken, which may no longer
		// match the list after a refresh.
		int y = (row.getTop() + row.getBottom()) / 2;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, y, 0));
	}

	/** The data rows shown by a list whose header is row 0. */
	protected static int rows(ListView list) {
		// Header and footer counts both come off, so a list with no data gives 0.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}

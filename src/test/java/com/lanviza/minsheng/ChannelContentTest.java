/*
 * Robolectric tests that start the channel screens against ServiceTest's server and check what
 * they show. Each test waits with waitFor for the asynchronous reply, then reads tab texts, list
 * rows and detail fields, so the expected strings must match the served data. Data rows start at
 * position 1 because XListView's header is row 0. The last test stops the server and expects each
 * screen to toast the network error and finish.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Policy disclosure, supervision work, their channel lists and the content detail. */
public class ChannelContentTest extends ServiceTest {

	/**
	 * Waits until the pager's adapter has pages, since they exist only once the channel reply is
	 * in.
	 */
	private static ViewPager pager(Activity screen, int id) throws Exception {
		final ViewPager pager = (ViewPager) screen.findViewById(id);
		waitFor(() -> pager.getAdapter().getCount() > 0);
		return pager;
	}

	/**
	 * The strip's first child holds the tabs, the same layout PagerSlidingTabStrip recolours;
	 * index i is the i-th tab.
	 */
	private static TextView tab(Activity screen, int stripId, int index) {
		return (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(stripId)).getChildAt(0)).getChildAt(index);
	}

	/** The list on the given page, once it shows its first rows. */
	private static ListView list(ViewPager pager, int page) throws Exception {
		final ListView list = (ListView) page(pager, page).findViewById(R.id.supervision_work_listview);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/**
	 * Returns the title cell's text in the row at that adapter position.
	 */
	private static String row(ListView list, int position) {
		return cell(list, position, R.id.supervision_work_item_title);
	}

	@Test
	public void policyTabsAreTheChannelsUnder326848AndEachShowsItsContents() throws Exception {
		PublicPolicyActivity screen = start(PublicPolicyActivity.class, new Intent());
		ViewPager pager = pager(screen, R.id.public_viewpager);
		// Expects three pages for the served channels; row 1 is the first data row of page 0.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("政策法规", tab(screen, R.id.public_pagertab, 0).getText().toString().trim());
		assertEquals("办事指南", tab(screen, R.id.public_pagertab, 2).getText().toString().trim());
		assertEquals("政策法规第1号", row(list(pager, 0), 1));

		// Clicking a tab must move the pager, not just highlight the tab.
		tab(screen, R.id.public_pagertab, 2).performClick();
		waitFor(() -> pager.getCurrentItem() == 2);
		assertEquals("低保申请办事指南", row(list(pager, 2), 1));
		// Only the current tab may carry nav_bar, so the first tab, no longer current, must
		// differ.
		int navBar = screen.getResources().getColor(R.color.nav_bar);
		assertEquals(navBar, tab(screen, R.id.public_pagertab, 2).getCurrentTextColor());
		assertTrue(navBar != tab(screen, R.id.public_pagertab, 0).getCurrentTextColor());
	}

	@Test
	public void supervisionTabsListXmjcItemsUnder330684AndChannelContentsElsewhere() throws Exception {
		SupervisionWorkActivity screen = start(SupervisionWorkActivity.class, new Intent());
		ViewPager pager = pager(screen, R.id.supervision_viewpager);
		assertEquals("项目监察", tab(screen, R.id.supervision_pagertab, 2).getText().toString().trim());
		ListView first = list(pager, 0);
		// The first page shows channel contents: two rows in the served data.
		assertEquals(2, rows(first));
		assertEquals("区纪委开展民生资金专项检查", row(first, 1));

		// Switching pages programmatically still builds that page's list.
		pager.setCurrentItem(2);
		ListView projects = list(pager, 2);
		// The third tab lists a different kind of item, with a count of its own.
		assertEquals(3, rows(projects));
		assertEquals("湖潮乡通村公路建设项目监察", row(projects, 1));
	}

	@Test
	public void channelListPagesRefreshesAndOpensTheTappedContent() throws Exception {
		PublicPolicyActivity screen = start(PublicPolicyActivity.class, new Intent());
		final ListView list = list(pager(screen, R.id.public_viewpager), 0);
		// A full first page of 10 rows must leave the footer visible for loading more.
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		// Tapping the footer loads page 2, whose 2 rows bring the list to 12; row 11 is the first
		// of them.
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("政策法规第11号", row(list, 11));
		// Page 2 is shorter than PAGESIZE: no more to load.
		assertEquals(View.GONE, footer(list).getVisibility());

		// Keeps a view from the first load so that it can be tapped while the refresh is in
		// flight.
		View third = drawn(list, 2);
		pullDown(list);
		// A row tapped before the reply is ignored, not read from the emptied list.
		tap(list, third);
		// After the refresh only page 1 is back, and the footer returns with it.
		waitFor(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		// Position 2 is the second data row; the started intent must carry that row's CONTENT_ID
		// and title.
		list.performItemClick(null, 2, 2);
		Intent intent = nextStarted(screen);
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1002", intent.getStringExtra("CONTENT_ID"));
		assertEquals("政策法规第2号", intent.getStringExtra("title"));
	}

	@Test
	public void detailShowsTheContentAndBackClosesIt() throws Exception {
		Intent intent = new Intent().putExtra("CONTENT_ID", "1101").putExtra("title", "城乡居民医疗保险补助标准");
		final DetailActivity screen = start(DetailActivity.class, intent);
		// The index number appearing shows that the detail reply has been applied.
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.supervision_index_num).length() > 0);
		View root = screen.getWindow().getDecorView();
		assertEquals("城乡居民医疗保险补助标准", text(root, R.id.title));
		assertEquals("GZ-2014-101", text(root, R.id.supervision_index_num));
		assertEquals("区卫生局", text(root, R.id.supervision_release_mechanism));
		assertEquals("2014-05-20", text(root, R.id.supervision_public_time));
		assertEquals("区卫生局", text(root, R.id.supervision_from));
		WebView body = (WebView) screen.findViewById(R.id.supervision_content_webview);
		// Loaded as is: '#' and '%' are text, not URL syntax.
		assertEquals("<p><font color=\"#c00000\">每人每年补助<b>320</b>元</font>，住院报销75%。</p>",
				shadowOf(body).getLastLoadDataWithBaseURL().data);

		// Back must finish the screen.
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unknownContentShowsTheServiceErrorAndClosesTheDetail() throws Exception {
		// An id the service doesn't hold must toast the service's own message, then finish the
		// screen.
		DetailActivity screen = start(DetailActivity.class, new Intent().putExtra("CONTENT_ID", "9999"));
		waitForToast("内容不存在");
		waitFor(screen::isFinishing);
	}

	@Test
	public void unreachableServiceShowsTheNetworkErrorAndClosesTheScreens() throws Exception {
		// Stopped before any screen starts, so each one's first request fails.
		server.stop();
		String networkError = RuntimeEnvironment.getApplication().getString(R.string.occurs_error_network);
		Class<?>[] screens = { PublicPolicyActivity.class, SupervisionWorkActivity.class, DetailActivity.class };
		for (Class<?> screen : screens) {
			// Each screen starts with an empty intent and must finish and toast the app's
			// network-error string, in that order of checks.
			final Activity activity = start(screen.asSubclass(Activity.class), new Intent());
			waitFor(activity::isFinishing);
			waitForToast(networkError);
		}
	}
}

/*
 * Drives the results-query, village-results and search screens against the CmsServer that
 * ServiceTest starts, polling the main looper and worker threads until lists fill, then checking
 * rows, started intents and toasts. Failures come from pointing HTTPUtil.url at port 1 or at a
 * ServerSocket that accepts but never answers, or from stopping the server. A test that changes
 * the address needs no cleanup, because ServiceTest sets it afresh before every test.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanviza.minsheng.util.HTTPUtil;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Results query by town and village, a village's results, and the search. */
public class ResultsAndSearchTest extends ServiceTest {

	/**
	 * A town's villages arrive from the service after its page is made, so this waits until the
	 * grid's adapter has rows; the page's view must already exist, which page() needs.
	 */
	private static GridView grid(ViewPager pager, int page) throws Exception {
		final GridView grid = (GridView) page(pager, page).findViewById(R.id.results_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		return grid;
	}

	@Test
	public void townTabsShowTheirVillagesAndAVillageOpensItsResults() throws Exception {
		ResultsQueryActivity screen = start(ResultsQueryActivity.class, new Intent());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.results_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(" 湖潮乡", pager.getAdapter().getPageTitle(1).toString());
		GridView dangwu = grid(pager, 0);
		assertEquals(3, dangwu.getAdapter().getCount());
		assertEquals("党武村", cell(dangwu, 0, R.id.results_village));

		// Selecting tab 1 makes its page, so grid() can find that page's view and wait for its
		// villages.
		pager.setCurrentItem(1);
		GridView huchao = grid(pager, 1);
		assertEquals(2, huchao.getAdapter().getCount());
		// A click with a null view at position 0 runs the grid's item listener; the ID and the
		// "town-village" title it passes are the same extras the next test hands to
		// ResultsQueryListActivity.
		huchao.performItemClick(null, 0, 0);
		Intent intent = nextStarted(screen);
		assertEquals(ResultsQueryListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("327011", intent.getStringExtra("ID"));
		assertEquals("湖潮乡-湖潮村", intent.getStringExtra("title"));
	}

	@Test
	public void villageResultsListItsContentsAndOpenTheDetail() throws Exception {
		// Opens the village list directly with the extras the town grid would pass: the ID picks
		// the contents, and the title must show in the screen's R.id.title.
		Intent intent = new Intent().putExtra("ID", "327001").putExtra("title", "党武镇-党武村");
		ResultsQueryListActivity screen = start(ResultsQueryListActivity.class, intent);
		final ListView list = (ListView) screen.findViewById(R.id.results_listview);
		// rows() leaves out the header and footer, so two rows mean the first page's reply has
		// been shown.
		waitFor(() -> rows(list) == 2);
		// Position 2 is the second data row because the header takes position 0; cell() has the
		// adapter draw that row afresh.
		assertEquals("党武村新农合报销公示", cell(list, 2, R.id.results_item_title));
		assertEquals("医疗卫生", cell(list, 2, R.id.results_item_type));
		assertEquals("2014-05-18", cell(list, 2, R.id.results_item_date));
		assertEquals("党武镇-党武村", text(screen.getWindow().getDecorView(), R.id.title));

		// Again the second data row; its content ID must reach DetailActivity as CONTENT_ID.
		list.performItemClick(null, 2, 2);
		Intent detail = nextStarted(screen);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1502", detail.getStringExtra("CONTENT_ID"));
	}

	@Test
	public void villageResultsAskAgainForAFailedPageAndIgnoreTapsWhileRefreshing() throws Exception {
		Intent intent = new Intent().putExtra("ID", "327002").putExtra("title", "党武镇-摆门村");
		ResultsQueryListActivity screen = start(ResultsQueryListActivity.class, intent);
		final ListView list = (ListView) screen.findViewById(R.id.results_listview);
		// Ten rows here and eleven after one more load, so the first page is full and the footer
		// offers more.
		waitFor(() -> rows(list) == 10);
		String service = HTTPUtil.url;
		// Points the service at port 1 of this machine so the next load-more fails and shows the
		// network error toast.
		HTTPUtil.url = "http://127.0.0.1:1/services/";
		footer(list).performClick();
		waitForToast(screen.getString(R.string.occurs_error_network));
		// Restoring the address before the second tap shows that the failed page is asked for
		// again: row 11 is the next item, not one past a skipped page.
		HTTPUtil.url = service;
		footer(list).performClick();
		waitFor(() -> rows(list) == 11);
		assertEquals("摆门村公示第11号", cell(list, 11, R.id.results_item_title));

		// Child 2 is taken before the pull, so its drawn bounds are those of a data row from
		// before the refresh.
		View second = drawn(list, 2);
		pullDown(list);
		// tap() does not run the looper, so the touch arrives while the refresh is still under
		// way; the list must ignore it, which is why nothing has started once it is back to ten
		// rows.
		tap(list, second);
		waitFor(() -> rows(list) == 10);
		assertNull(nextStarted(screen));
	}

	@Test
	public void leavingTheTownsBeforeTheirVillagesArriveShowsTheNetworkError() throws Exception {
		ActivityController<ResultsQueryActivity> controller =
				Robolectric.buildActivity(ResultsQueryActivity.class, new Intent()).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.results_viewpager);
		waitFor(() -> pager.getAdapter().getCount() == 4);
		// Lets tab 1's villages load from CmsServer before the address changes, so only the later
		// tabs' loads reach the silent socket.
		grid(pager, 1);
		try (ServerSocket silent = new ServerSocket(0)) {
			// Ten seconds, as long as waitFor's limit, so a load that never connects fails the
			// test at accept instead of hanging it.
			silent.setSoTimeout(10000);
			// A port that accepts but never replies keeps both loads open until the screen has
			// gone.
			HTTPUtil.url = "http://127.0.0.1:" + silent.getLocalPort() + "/services/";
			pager.setCurrentItem(3);
			// The last two towns' loads are under way when the screen closes, then fail.
			try (Socket third = silent.accept(); Socket fourth = silent.accept()) {
				// Both connections stay unanswered while the screen is destroyed; leaving the try
				// closes them, so the loads fail afterwards, and the toast text then comes from
				// the application because the activity is destroyed.
				controller.pause().stop().destroy();
			}
		}
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.occurs_error_network));
	}

	@Test
	public void overlappingSearchesShowTheLastTextsHitsOnce() throws Exception {
		SearchActivity screen = start(SearchActivity.class, new Intent());
		final ListView list = (ListView) screen.findViewById(R.id.search_result);
		EditText search = (EditText) screen.findViewById(R.id.search);
		// Two texts in a row start overlapping searches; only the hits for the second text may
		// remain.
		search.setText("补助");
		search.setText("危房");
		waitFor(() -> rows(list) == 2);
		// settle() gives a late reply to the first search time to arrive; the count must still be
		// two, so a stale reply neither replaces nor adds rows.
		settle();
		assertEquals(2, rows(list));
		assertEquals("湖潮村危房改造结果公示", cell(list, 2, R.id.supervision_work_item_title));
	}

	@Test
	public void searchListsTitleHitsWithTheirCountAndTheEmptyViewOtherwise() throws Exception {
		SearchActivity screen = start(SearchActivity.class, new Intent());
		final ListView list = (ListView) screen.findViewById(R.id.search_result);
		final View count = screen.findViewById(R.id.search_result_count);
		EditText search = (EditText) screen.findViewById(R.id.search);
		search.setText("补助");
		waitFor(() -> rows(list) == 2);
		// The count view has the very id looked up, so text() finds the view itself.
		assertEquals("搜索结果2条", text(count, R.id.search_result_count));
		assertEquals(View.VISIBLE, count.getVisibility());
		// Position 1 is the first hit, because the header takes 0.
		list.performItemClick(null, 1, 1);
		assertEquals("1101", nextStarted(screen).getStringExtra("CONTENT_ID"));

		// Blank text starts no search, which would clear the hits at once.
		search.setText("  ");
		assertEquals(2, rows(list));

		search.setText("没有这样的标题");
		// A reply with no hits hides the count and shows the empty view; waiting on the count's
		// visibility waits until that reply has been handled.
		waitFor(() -> count.getVisibility() == View.GONE);
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());

		// The cancel button finishes the screen.
		screen.findViewById(R.id.search_cancel).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchWithTheServiceUnreachableShowsTheNetworkErrorAndNoCount() throws Exception {
		// With the server stopped before the screen starts, every search fails to connect.
		server.stop();
		SearchActivity screen = start(SearchActivity.class, new Intent());
		// The count is made visible by hand first, so the test can see the failure hide it.
		screen.findViewById(R.id.search_result_count).setVisibility(View.VISIBLE);
		((EditText) screen.findViewById(R.id.search)).setText("补助");
		waitForToast(screen.getString(R.string.occurs_error_network));
		waitFor(() -> screen.findViewById(R.id.search_result_count).getVisibility() == View.GONE);
	}
}

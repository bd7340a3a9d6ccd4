/*
 * Clicks each of MainActivity's five menu entries in turn, checks that the intent it starts names
 * the matching screen class, then starts that screen with that intent and checks it does not
 * finish at once; entries and screens pair by index, so both arrays must keep the same order.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServiceTest {

	@Test
	public void eachMenuEntryOpensAScreenThatStarts() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] entries = { R.id.main_public_policy, R.id.main_report_complaints, R.id.main_results_query,
				R.id.main_supervision_work, R.id.main_search };
		Class<?>[] screens = { PublicPolicyActivity.class, ReportComplaintsActivity.class,
				ResultsQueryActivity.class, SupervisionWorkActivity.class, SearchActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent intent = nextStarted(main);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertFalse(start(screens[i].asSubclass(android.app.Activity.class), intent).isFinishing());
		}
	}
}

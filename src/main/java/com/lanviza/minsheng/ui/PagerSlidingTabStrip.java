/*
 * Recolours the tab of the pager's current page so it stands out from the others. setViewPager
 * records the pager, and both a page selection and setSelectedTextColor repaint every tab. Until a
 * pager is set and a non-zero colour is given, nothing is recoloured.
 */
package com.lanviza.minsheng.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The library's tab strip, with the current page's tab text in its own colour.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
	/**
	 * Kept here because the recolouring needs the current item.
	 */
	private ViewPager mPager;
	private int mSelectedTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The library hands page changes on to this listener once setViewPager has run.
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateSelectedTextColor();
			}
		});
	}

	@Override
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		super.setViewPager(pager);
	}

	/**
	 * The current tab's text takes this colour, the others the strip's text colour.
	 */
	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateSelectedTextColor();
	}

	private void updateSelectedTextColor() {
		// A colour of 0 counts as unset, so fully transparent black can't be chosen as the
		// selected colour.
		if (mPager == null || mSelectedTextColor == 0) {
			return;
		}
		// The tabs live in the strip's first child. Only TextView tabs are recoloured; other tab
		// views are left as they are.
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(i == mPager.getCurrentItem() ? mSelectedTextColor
						: getTextColor());
			}
		}
	}
}

/*
 * Shows four tabs of results, one per town, each backed by a ResultsQueryFragment. initView gives
 * each fragment a PARENT_ID code from Constants and the name at the same index of titleStrings. It
 * then hands the fragment list and the same titles to MyPagerAdapter, binds the tab strip to the
 * ViewPager, and styles the strip in setTabsValue.
 */
package com.lanviza.minsheng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.fragment.ResultsQueryFragment;
import com.lanviza.minsheng.ui.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultsQueryActivity extends BaseFragmentActivity {
	/** 日志 **/
	private final static String TAG = ResultsQueryActivity.class
			.getSimpleName();
	private ViewPager mViewPager;
	/** 标题 **/
	private String[] titleStrings = new String[] { "党武镇", "湖潮乡", "马场镇",
			"高峰镇" };
	private PagerSlidingTabStrip mTabs;
	/** Fragment集合 **/
	private List<Fragment> mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_results_query);
		initView();
	}

	private void initView() {
		// The fragment order, the titleStrings order and the town codes must stay aligned. Index 0
		// of each describes one town, and the pager shows its tabs in this list order.
		mFragments = new ArrayList<Fragment>();
		ResultsQueryFragment queryFragment1 = new ResultsQueryFragment();
		ResultsQueryFragment queryFragment2 = new ResultsQueryFragment();
		ResultsQueryFragment queryFragment3 = new ResultsQueryFragment();
		ResultsQueryFragment queryFragment4 = new ResultsQueryFragment();
		mFragments.add(queryFragment1);
		mFragments.add(queryFragment2);
		mFragments.add(queryFragment3);
		mFragments.add(queryFragment4);
		Bundle bundle1 = new Bundle();
		bundle1.putString("PARENT_ID", Constants.DANGWU_TOWNS_CODE);
		bundle1.putString("name", titleStrings[0]);
		queryFragment1.setArguments(bundle1);
		// Bundle 2
		Bundle bundle2 = new Bundle();
		bundle2.putString("PARENT_ID", Constants.HUCHAO_TOWNS_CODE);
		bundle2.putString("name", titleStrings[1]);
		queryFragment2.setArguments(bundle2);
		// Bundle 3
		Bundle bundle3 = new Bundle();
		bundle3.putString("PARENT_ID", Constants.MACHANG_TOWNS_CODE);
		bundle3.putString("name", titleStrings[2]);
		queryFragment3.setArguments(bundle3);
		// Bundle 4
		Bundle bundle4 = new Bundle();
		bundle4.putString("PARENT_ID", Constants.GAOFENG_TOWNS_CODE);
		bundle4.putString("name", titleStrings[3]);
		queryFragment4.setArguments(bundle4);
		// 顶部title
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("结果查询");
		// ViewPager
		mViewPager = (ViewPager) findViewById(R.id.results_viewpager);
		// The pager labels come from the same titleStrings array that names the fragments, wrapped
		// by Arrays.asList.
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				mFragments, Arrays.asList(titleStrings)));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// PagerSlidingTabStrip 属性设置
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.results_pagertab);
		mTabs.setViewPager(mViewPager);
		setTabsValue();
	}

	/**
	 * 属性设置
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The sizes below are given in dp or sp and converted to pixels for the current screen
		// through these display metrics.
		mTabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		mTabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		mTabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		mTabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		// Sizes are converted to pixels and truncated by the int cast. 16sp at a scale of 1.5
		// gives 24px; 1dp at density 1.5 gives 1.5, stored as 1.
		mTabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		mTabs.setIndicatorColor(getResources().getColor(R.color.nav_bar));
		// 设置选中Tab文字的颜色
		mTabs.setSelectedTextColor(getResources().getColor(R.color.nav_bar));
		// 取消点击Tab时的背景色
		mTabs.setTabBackground(0);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks fall through with no effect.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Every callback is empty, so a page change triggers no extra work in this activity.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * 适配器
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		// Fragment 集合
		private List<Fragment> mFragmentList;
		/** 标题集合 **/
		private List<String> mTitleList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList,
				List<String> mTitleList) {
			super(fm);
			this.mFragmentList = mFragmentList;
			this.mTitleList = mTitleList;
		}

		@Override
		public Fragment getItem(int position) {
			// A null or empty fragment list makes this return null instead of indexing into it.
			if (mFragmentList == null || mFragmentList.size() == 0) {
				return null;
			}

			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Each title gets a leading space and one colour span over its whole length, so a
			// three-character name becomes four characters, all coloured nav_bar. The
			// RelativeSizeSpan of 1 keeps the text size unchanged.
			SpannableStringBuilder ssb = new SpannableStringBuilder(" "
					+ mTitleList.get(position)); // 前面添加空格
			ForegroundColorSpan fcs = new ForegroundColorSpan(getResources()
					.getColor(R.color.nav_bar));// 设置文字颜色
			ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new RelativeSizeSpan(1f), 0, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小（相对值）
			return ssb;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		/**
		 * 加此方法可以在notifiDataChange()时更新数据
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as stale, so notifyDataSetChanged rebuilds all
			// fragments instead of keeping the existing ones.
			return PagerAdapter.POSITION_NONE;
		}
	}
}

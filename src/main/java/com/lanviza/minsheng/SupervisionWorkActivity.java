/*
 * Builds a tabbed pager with one SupervisionWorkFragment for each channel the server returns under
 * Constants.PARENT_ID. Each fragment gets its ChannelBean as the "channelBean" argument.
 * channelbyparentid fetches the channels through Background.Process. On success it switches to the
 * UI thread to fill mFragments and titleStrings, bind the tab strip and refresh the adapter.
 * MyPagerAdapter holds those same two lists, so entries the activity adds reach the pager once
 * notifyDataSetChanged runs. Server codes other than "200" and "401", and any exception, close the
 * screen after a toast.
 */
package com.lanviza.minsheng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.fragment.SupervisionWorkFragment;
import com.lanviza.minsheng.model.ChannelBean;
import com.lanviza.minsheng.ui.PagerSlidingTabStrip;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:监督工作
 *
 */
public class SupervisionWorkActivity extends BaseFragmentActivity {

	private static final String TAG = SupervisionWorkActivity.class.getSimpleName();
	
	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;
	/**
	 * Pages and their tab titles are kept in step by index: the fragment at index n is labelled by
	 * titleStrings element n.
	 */
	private List<Fragment> mFragments;
	private MyPagerAdapter mAdapter;
	private List<ChannelBean> mChannelBeans;
	private List<String> titleStrings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_supervision_work);
		initView();
	}
	
	private void initView() {
		mFragments = new ArrayList<Fragment>();
		mChannelBeans = new ArrayList<ChannelBean>();
		titleStrings = new ArrayList<String>();
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("监督工作");
		mViewPager = (ViewPager) findViewById(R.id.supervision_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter is set while both lists are still empty. Pages appear only after the fetch
		// fills them.
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments, titleStrings);
		mViewPager.setAdapter(mAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.supervision_pagertab);
		// The channel fetch starts only once the pager and the tab strip exist, because the
		// success path uses both.
		Background.Process(this, channelbyparentid,getString(R.string.loding));
	}
	
	private void setTabsValue() {
		// The sizes below are converted from dp and sp to pixels and truncated to int. At a
		// density of 2, the 1dp underline becomes 2px and the 4dp indicator 8px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 设置Tab是自动填充满屏幕的
		mTabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		mTabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		mTabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		mTabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		mTabs.setIndicatorColor(getResources().getColor(R.color.nav_bar));

		// 设置选中Tab文字的颜色
		mTabs.setSelectedTextColor(getResources().getColor(R.color.nav_bar));

		// 取消点击Tab时的背景色
		mTabs.setTabBackground(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	final Runnable channelbyparentid = new Runnable() {

		@Override
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("PARENT_ID", Constants.PARENT_ID);
				String response = HTTPUtil.excute(Constants.CHANNELBYPARENTID, Constants.NEWS_SERVICE_URL,param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					final List<ChannelBean> temp = JSONUtil.getGson().fromJson(json.getString("ReturnValue"),new TypeToken<List<ChannelBean>>() {}.getType());
					// A null "ReturnValue" leaves the pager empty with no toast, and the screen
					// stays open.
					if (temp != null) {
						// Views and the lists the adapter reads are touched only on the UI
						// thread. The strip is bound to the pager before styling, and then the
						// adapter picks up the new pages.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								for (ChannelBean channelBean : temp) {
									SupervisionWorkFragment fragment = new SupervisionWorkFragment();
									mFragments.add(fragment);
									Bundle bundle = new Bundle();
									bundle.putSerializable("channelBean", channelBean);
									fragment.setArguments(bundle);
									titleStrings.add(channelBean.getCHANNELNAME());
								}
								mTabs.setViewPager(mViewPager);
								setTabsValue();
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(SupervisionWorkActivity.this, error);
					// Code "401" shows the server's error but keeps the screen open. Every other
					// code that is not "200" also closes it.
					if (!"401".equals(code)) {
						finish();
					}
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(SupervisionWorkActivity.this,getString(R.string.occurs_error_network));
				e.printStackTrace();
				// Any exception, such as bad JSON or a missing "code", shows the network message
				// and closes the screen.
				finish();
			}
		}
	};
	
	/**
	 * Pages come from the lists shared with the activity. getItemPosition below makes every
	 * notifyDataSetChanged rebuild the pages.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mFragmentList;
		private List<String> mTitleList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
			super(fm);
			this.mFragmentList = fragments;
			this.mTitleList = titles;
		}

		/**
		 * 第position个Fragment
		 */
		@Override
		public Fragment getItem(int position) {
			// With no channels, getCount returns 0, so this null is returned only if the pager
			// asks for an item anyway.
			if (mFragmentList == null || mFragmentList.size() == 0) {
				return null;
			} else {
				return mFragmentList.get(position);
			}
		}

		/**
		 * Fragment数量
		 */
		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		/**
		 * 标签
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// The title is prefixed with one space and coloured nav_bar over its full length. The
			// 1.0 relative size leaves the text at its normal size.
			SpannableStringBuilder ssb = new SpannableStringBuilder(" " + mTitleList.get(position));
			ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.nav_bar));
			ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new RelativeSizeSpan(1.0f), 0, ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ssb;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager that every current page is gone. Each
			// notifyDataSetChanged then drops and re-creates the pages from mFragmentList instead
			// of keeping the old ones.
			return POSITION_NONE;
		}
	}
	
	/**
	 * Receives page changes, but all three callbacks leave them unhandled. The tab strip follows
	 * the pager through setViewPager instead.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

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
}

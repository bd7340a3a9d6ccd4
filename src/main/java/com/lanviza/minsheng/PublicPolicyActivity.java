/*
 * Shows the policy channels as swipeable tabs. initView builds an adapter over two empty lists and
 * hands the channelbyparentid runnable to Background.Process. That runnable fetches the child
 * channels of PUBLIC_POLICY_ID, then on the UI thread creates one SupervisionWorkFragment per
 * channel, with the channel in its arguments, and appends its name as the tab title. Because the
 * adapter holds the same list objects, binding the tab strip, styling it in setTabsValue and
 * calling notifyDataSetChanged is enough for the new pages to appear.
 */
package com.lanviza.minsheng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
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

public class PublicPolicyActivity extends BaseFragmentActivity {
	private static final String TAG=SupervisionWorkActivity.class.getSimpleName();
	private PagerSlidingTabStrip mTabs;
	private PagerTabStrip mPagerTabStrip;
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
	private MyPagerAdapter mAdapter;
	private List<ChannelBean> mChannelBeans;
	private List<String> titleStrings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_public_policy);
		initView();
	}
	
	private void initView() {
		// The lists start empty, and the adapter receives these exact list objects rather than
		// copies, so the pager has zero pages until the channel response fills them.
		mFragments = new ArrayList<Fragment>();
		mChannelBeans=new ArrayList<ChannelBean>();
		titleStrings = new ArrayList<String>();
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle=(TextView)findViewById(R.id.title);
		mTitle.setText("政策公开");
		mViewPager=(ViewPager)findViewById(R.id.public_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mAdapter=new MyPagerAdapter(getSupportFragmentManager(), mFragments, titleStrings);
		mViewPager.setAdapter(mAdapter);
		
		mTabs=(PagerSlidingTabStrip)findViewById(R.id.public_pagertab);
	     
        Background.Process(this, channelbyparentid, getString(R.string.loding));
	}
	final Runnable channelbyparentid=new Runnable() {
		
		@Override
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				// Asks for the child channels of PUBLIC_POLICY_ID; each returned channel becomes
				// one tab.
				param.put("PARENT_ID", Constants.PUBLIC_POLICY_ID);
				String response = HTTPUtil.excute(Constants.CHANNELBYPARENTID, Constants.NEWS_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					// The TypeToken subclass keeps the generic List<ChannelBean> type that erasure
					// would drop, so Gson builds ChannelBean elements rather than maps.
					final List<ChannelBean> temp= JSONUtil.getGson().fromJson(json.getString("ReturnValue"), new TypeToken<List<ChannelBean>>(){}.getType());
					if(temp!=null){
						//更新UI界面
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The fragment and the title are appended in the same iteration,
								// so index i in both lists belongs to the same channel: three
								// channels give three fragments, three titles and a getCount of 3.
								// putSerializable requires ChannelBean to be Serializable.
								for (ChannelBean channelBean : temp) {
									SupervisionWorkFragment fragment = new SupervisionWorkFragment();
									mFragments.add(fragment);
									
									Bundle bundle = new Bundle();// create bundle instance
									bundle.putSerializable("channelBean", channelBean);
									fragment.setArguments(bundle); // fragment instance with data
									
									titleStrings.add(channelBean.getCHANNELNAME());
								}
								// The lists the adapter reads change only here, on the UI
								// thread, and the strip is bound once both are filled.
								mTabs.setViewPager(mViewPager);
								setTabsValue();
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(PublicPolicyActivity.this,error);
					if("401".equals(code)){
						return;
					}
					finish();
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(PublicPolicyActivity.this,getString(R.string.occurs_error_network));
				e.printStackTrace();
				finish();
			}
		}
	};
	
	/**
	 * applyDimension turns dp and sp into pixels, and the int cast truncates. At density 1.5 the 1
	 * dp underline is 1.5 px and becomes 1 px, while the 4 dp indicator is exactly 6 px.
	 */
	private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
		DisplayMetrics dm = getResources().getDisplayMetrics();
        mTabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        mTabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        mTabs.setUnderlineHeight((int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        mTabs.setIndicatorHeight((int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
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
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * Reads the activity's lists by reference, so its count and titles follow whatever the channel
	 * runnable has appended.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		
		private List<Fragment> mFragmentList;
		private List<String> mTitleList;
		

		public MyPagerAdapter(FragmentManager fm,List<Fragment> fragmentList,List<String> titleList) {
			super(fm);
			mFragmentList = fragmentList;
			mTitleList=titleList;
		}

		@Override
		public Fragment getItem(int position) {
			// With no channels loaded this returns null instead of indexing an empty list;
			// getCount is 0 in that case.
			if (mFragmentList == null || mFragmentList.size() == 0) {
				return null;
			} else {
				return mFragmentList.get(position);
			}
		}
		
		@Override
		public int getCount() {
			return mFragmentList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Each title gets a leading space, and the spans cover the whole string: a title "ABC"
			// becomes " ABC" of length 4 and is colored from 0 to 4 with nav_bar. The
			// RelativeSizeSpan of 1f leaves the size unchanged.
			SpannableStringBuilder ssb = new SpannableStringBuilder(" " + mTitleList.get(position));
			// 创建一个文字颜色的对象来显示文字颜色
			ForegroundColorSpan fcs = new ForegroundColorSpan(PublicPolicyActivity.this.getResources().getColor(R.color.nav_bar));
			ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// 创建一个字符尺寸对象调整字体的大小,相对于原字体的大小，倍数
            ssb.setSpan(new RelativeSizeSpan(1f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
		}
		
		@Override 
		public Object instantiateItem(ViewGroup container, int position) { 
		    return super.instantiateItem(container, position);
		}
		
		/**
		 * POSITION_NONE makes the pager treat every current page as removed on
		 * notifyDataSetChanged and rebuild it from getItem, so newly appended fragments are shown.
		 */
		@Override
		public int getItemPosition(Object object) {
		    return POSITION_NONE;
		}
	}

	/**
	 * All three callbacks are empty, so registering this listener changes no behavior.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// nothing
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// nothing
		}

		@Override
		public void onPageSelected(int position) {
			// nothing
		}
	}
}

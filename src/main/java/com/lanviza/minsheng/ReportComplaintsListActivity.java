/*
 * Shows a paged list of complaint reports and lets the user filter it by title. The list and
 * search runnables build a JSON request with the current page and PAGESIZE, call the complaint
 * service through HTTPUtil, and hand the parsed ReportBean list to MyHandler, which adds it to
 * mReportBeans and refreshes the adapter. PAGENO and mReportBeans are shared by these runnables,
 * the pull-to-refresh and load-more callbacks, and the text watcher, and each of these resets or
 * advances PAGENO before queuing a request. mFlag decides whether refresh and load-more repeat the
 * plain list or the title search.
 */
package com.lanviza.minsheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.ReportBean;
import com.lanviza.minsheng.ui.XListView;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;
import com.lanviza.minsheng.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportComplaintsListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/** 获取成功数据 **/
	private static final int SUCCESS_UI = 1;
	/** 更新UI **/
	private static final int UPDATE_UI = 2;
	/** 日志 **/
	protected static final String TAG = ReportComplaintsListActivity.class
			.getSimpleName();
	private XListView mListView;
	private ListViewAdapter mAdapter;
	private List<ReportBean> mReportBeans;
	private TextView mReportMenu;
	/**
	 * PAGENO is the one-based page of the next request: refresh and each new search set it to 1,
	 * and each load-more adds one. PAGESIZE is also the threshold below which MyHandler turns
	 * load-more off.
	 */
	private int PAGENO = 1;
	private int PAGESIZE = 10;
	private MyHandler mHandler;
	/** 判断搜索 **/
	private boolean mFlag;
	private EditText mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_report_list);
		initView();
	}

	private void initView() {
		mHandler = new MyHandler(this);
		mReportBeans = new ArrayList<ReportBean>();
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("举报投诉列表");
		mReportMenu = (TextView) findViewById(R.id.report_menu);
		mReportMenu.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.report_listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ListViewAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReportComplaintsListActivity.this,
						ReportComplaintsDetail.class);
				// The click position is one more than the bean index, so position 1 opens
				// mReportBeans.get(0). The chosen bean is passed to the detail screen under the
				// key reportBean.
				intent.putExtra("reportBean", mReportBeans.get(position - 1));
				startActivity(intent);
			}
		});
		mSearch = (EditText) findViewById(R.id.search);
		mSearch.addTextChangedListener(new MyTextWatcher());
		// The first page of the plain list is requested as soon as the views are ready.
		Background.Process(this, list, getString(R.string.loding));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.report_menu:
			Intent intent = new Intent(this, ReportComplaintsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches page PAGENO of the unfiltered list. Its message sets neither arg1 nor a title, so
	 * MyHandler always appends it, and callers that want a fresh list clear mReportBeans first. A
	 * null parsed array posts nothing.
	 */
	final Runnable list = new Runnable() {

		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", "YOUR_SERVICE_TOKEN");
				param.put("PAGENO", PAGENO + "");
				param.put("PAGESIZE", PAGESIZE + "");
				String respone = HTTPUtil.excute(Constants.LIST,
						Constants.COMPLAIN_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(respone);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					List<ReportBean> temp = JSONUtil.getGson().fromJson(
							json.getString("ReturnValue"),
							new TypeToken<List<ReportBean>>() {
							}.getType());
					if (temp != null) {
						Message message = Message.obtain();
						message.obj = temp;
						message.what = SUCCESS_UI;
						mHandler.sendMessage(message);
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(ReportComplaintsListActivity.this,
							error);
					// Code 401 only shows the error and leaves the screen open; every other
					// failure code, and any exception below, closes it after the message.
					if (!"401".equals(code)) {
						finish();
					}
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(ReportComplaintsListActivity.this,
						getString(R.string.occurs_error_network));
				e.printStackTrace();
				finish();
			}
		}
	};

	@Override
	public void onRefresh() {
		PAGENO = 1;
		mListView.setPullLoadEnable(true);
		// The list is emptied before the first page is fetched. The handler appends list pages, so
		// without this the old rows would stay above the new page.
		mReportBeans.clear();
		mAdapter.notifyDataSetChanged();
		if (!mFlag) {
			Background.Process(this, list, getString(R.string.loding));
		} else {
			Background.Process(this, search, getString(R.string.loding));
		}
		// stopRefresh runs right after the request is queued, so the pull indicator does not wait
		// for the reply.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so after the first page the next load asks for
		// page 2. mFlag picks whether the plain list or the current search continues.
		PAGENO++;
		if (!mFlag) {
			Background.Process(this, list, getString(R.string.loding));
		} else {
			Background.Process(this, search, getString(R.string.loding));
		}
		mListView.stopLoadMore();
	}

	private class ListViewAdapter extends BaseAdapter {
		private Context context;

		public ListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count reads mReportBeans directly, so every change to that list must be
			// followed by notifyDataSetChanged.
			return mReportBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mReportBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is given; its TextViews are cached in
			// the tag and reused when the row is recycled.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.report_listview_item, parent, false);
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.report_item_title);
				viewHolder.dateTv = (TextView) convertView
						.findViewById(R.id.report_item_date);
				viewHolder.isAccept = (TextView) convertView
						.findViewById(R.id.report_item_accept);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ReportBean reportBean = mReportBeans.get(position);
			viewHolder.titleTv.setText(reportBean.getMAINTITLE());
			viewHolder.dateTv.setText(reportBean.getCREATETIME());
			// Only the exact string 0 gives the not-replied label; any other value, null included,
			// shows the replied label.
			if ("0".equals(reportBean.getSFHF())) {
				viewHolder.isAccept.setText("未回复");
			} else {
				viewHolder.isAccept.setText("已回复");
			}
			return convertView;
		}

		class ViewHolder {
			TextView titleTv;
			TextView dateTv;
			TextView isAccept;
		}
	}

	static class MyHandler extends Handler {
		/**
		 * The activity is held weakly, so a reply that arrives after the activity has been
		 * collected is ignored and does not keep it alive.
		 */
		private WeakReference<ReportComplaintsListActivity> reportComplaintsLists;

		public MyHandler(ReportComplaintsListActivity reportComplaintsList) {
			reportComplaintsLists = new WeakReference<ReportComplaintsListActivity>(
					reportComplaintsList);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReportComplaintsListActivity reportComplaintsList = reportComplaintsLists
					.get();
			if (reportComplaintsList != null) {
				switch (msg.what) {
				case SUCCESS_UI:
					List<ReportBean> temp = (List<ReportBean>) msg.obj;
					// Search hits for a title no longer in the box are dropped, and a first page
					// of hits replaces the rows, so overlapping searches neither mix nor repeat.
					String title = msg.getData().getString("MAINTITLE");
					if (title != null && !title.equals(reportComplaintsList.mSearch.getText().toString().trim())) {
						break;
					}
					// arg1 is 1 only for the first page of a search; plain-list messages leave it
					// at 0 and are appended.
					if (msg.arg1 == 1) {
						reportComplaintsList.mReportBeans.clear();
					}
					reportComplaintsList.mReportBeans.addAll(temp);
					// Load-more is turned back on, then off again when the page is short. With
					// PAGESIZE 10, a page of 7 rows ends paging, while exactly 10 rows leaves it
					// on.
					reportComplaintsList.mListView.setPullLoadEnable(true);
					if (temp.size() < reportComplaintsList.PAGESIZE) {
						reportComplaintsList.mListView.setPullLoadEnable(false);
					}
					reportComplaintsList.mAdapter.notifyDataSetChanged();
					break;
				case UPDATE_UI:
					reportComplaintsList.mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	// 监听输入框
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// mFlag is set on every edit, even when the box is cleared. Nothing in this class sets
			// it back, so later refreshes and load-mores use the search runnable.
			mFlag = true;
			String searchStr = mSearch.getText().toString().trim();
			// When StringUtil.isNotBlank rejects the text, no request is queued and the current
			// rows stay. Otherwise the rows are cleared and page 1 of the search is requested.
			if (StringUtil.isNotBlank(searchStr)) {
				PAGENO = 1;
				mReportBeans.clear();
				mAdapter.notifyDataSetChanged();
				Background.Process(ReportComplaintsListActivity.this, search,
						getString(R.string.loding));
			}
		}
	}

	/**
	 * Fetches page PAGENO of entries that match the title in the search box. Success and failure
	 * are handled as in the list runnable, except that the message also carries the page and the
	 * title.
	 */
	final Runnable search = new Runnable() {

		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", "YOUR_SERVICE_TOKEN");
				// The search term is read from the field when the request runs, not when it was
				// queued. The reply carries it and its page, as a newer search may start before
				// this one ends.
				String title = mSearch.getText().toString().trim();
				int page = PAGENO;
				param.put("MAINTITLE", title);
				param.put("PAGENO", page + "");
				param.put("PAGESIZE", PAGESIZE + "");
				String respone = HTTPUtil.excute(Constants.SEARCH,
						Constants.COMPLAIN_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(respone);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					List<ReportBean> temp = JSONUtil.getGson().fromJson(
							json.getString("ReturnValue"),
							new TypeToken<List<ReportBean>>() {
							}.getType());
					if (temp != null) {
						Message message = Message.obtain();
						message.obj = temp;
						message.what = SUCCESS_UI;
						message.arg1 = page;
						message.getData().putString("MAINTITLE", title);
						mHandler.sendMessage(message);
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(ReportComplaintsListActivity.this,
							error);
					if (!"401".equals(code)) {
						finish();
					}
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(ReportComplaintsListActivity.this,
						getString(R.string.occurs_error_network));
				e.printStackTrace();
				finish();
			}
		}
	};

}

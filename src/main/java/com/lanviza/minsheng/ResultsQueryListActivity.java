/*
 * Shows a paged list of content items for the code in the "ID" extra, titled by the "title" extra,
 * and opens DetailActivity for a tapped row. Each fetch runs contentlistByCode through
 * Background.Process. The runnable reads PAGENO and posts a parsed page to MyHandler, which
 * appends it to mContentBeans and redraws. onRefresh and onLoadMore set PAGENO before they start a
 * fetch. mContentBeans is the one list read by the adapter, the click handler and the handler.
 */
package com.lanviza.minsheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.ContentBean;
import com.lanviza.minsheng.ui.XListView;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：结果查询列表页面
 * 
 */
public class ResultsQueryListActivity extends BaseActivity implements XListView.IXListViewListener{

	protected static final String TAG = ResultsQueryListActivity.class.getSimpleName();
	
	private ListViewAdapter mAdapter;
	private XListView mListView;
	/**
	 * Page number sent to the server, starting at 1. onRefresh resets it and onLoadMore advances
	 * it before each fetch; a failed fetch steps it back, so the next load more asks again.
	 */
	private int PAGENO = 1;
	/**
	 * Rows asked for per page. A reply shorter than this turns off pull-to-load: 7 rows against 10
	 * means the last page has arrived.
	 */
	private int PAGESIZE = 10;
	private List<ContentBean> mContentBeans;
	private MyHandler mHandler;
	/**
	 * Message codes for MyHandler. SUCCESS_UI carries a page of rows in obj, and UPDATE_UI only
	 * redraws the list.
	 */
	private static final int SUCCESS_UI = 1;
	private static final int UPDATE_UI = 2;
	/**
	 * Reads mContentBeans live, so every change to that list needs notifyDataSetChanged before the
	 * list next draws.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private Context context;
		public ListViewAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return mContentBeans.size();
		}
		@Override
		public Object getItem(int position) {
			return mContentBeans.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already holds its ViewHolder in its tag, so the three TextViews are
			// looked up only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.results_listview_item, parent,false);
				viewHolder.titleTv = (TextView) convertView.findViewById(R.id.results_item_title);
				viewHolder.resultsTypeTv = (TextView) convertView.findViewById(R.id.results_item_type);
				viewHolder.dateTv = (TextView) convertView.findViewById(R.id.results_item_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ContentBean contentBean = mContentBeans.get(position);
			viewHolder.titleTv.setText(contentBean.getTITLE());
			viewHolder.resultsTypeTv.setText(contentBean.getLMNAME());
			viewHolder.dateTv.setText(contentBean.getRELEASE_DATE());
			return convertView;
		}
		
		class ViewHolder {
			TextView titleTv,resultsTypeTv,dateTv;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_results_list);
		initView();
	}
	
	private void initView() {
		// The handler and the list must exist before the first fetch starts at the end of this
		// method, because the runnable posts to mHandler and the adapter reads mContentBeans.
		mHandler = new MyHandler(this);
		mContentBeans = new ArrayList<ContentBean>();
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getIntent().getStringExtra("title"));
		mListView = (XListView) findViewById(R.id.results_listview);
		// Load more starts enabled. MyHandler turns it off once a short page arrives, and
		// onRefresh turns it back on.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ListViewAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ResultsQueryListActivity.this,DetailActivity.class);
				// The click position runs one ahead of the list index, so position 1 opens
				// mContentBeans element 0.
				intent.putExtra("title", mContentBeans.get(position-1).getTITLE());
				intent.putExtra("CONTENT_ID", mContentBeans.get(position-1).getCONTENT_ID());
				startActivity(intent);
				
			}
		});
		// The first fetch, for page 1, starts as soon as the views are wired.
		Background.Process(this, contentlistByCode,getString(R.string.loding));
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
	 * Fetches page PAGENO for the code passed in the "ID" extra. On code "200" the parsed page is
	 * posted to mHandler. Any other code toasts the server's "error" text. Any exception, such as
	 * bad JSON or a missing key, toasts the generic network message and posts nothing. Both
	 * failures step a page after the first back.
	 */
	final Runnable contentlistByCode = new Runnable() {

		@Override
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("CODE_ID", getIntent().getStringExtra("ID"));
				// Paging values are sent as strings, so PAGENO 3 goes out as "3".
				param.put("PAGENO",String.valueOf(PAGENO));
				param.put("PAGESIZE",String.valueOf(PAGESIZE));
				String response = HTTPUtil.excute(Constants.CONTENTLISTBYCODE, Constants.NEWS_SERVICE_URL,param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					List<ContentBean> temp = JSONUtil.getGson().fromJson(json.getString("ReturnValue"),new TypeToken<List<ContentBean>>() {}.getType());
					// Gson yields null for a JSON null "ReturnValue". In that case nothing is
					// posted and PAGENO is left as it is.
					if (temp != null) {
						Message message = Message.obtain();
						message.obj = temp;
						message.what = SUCCESS_UI;
						mHandler.sendMessage(message);
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(ResultsQueryListActivity.this, error);
					// The floor keeps a failure on page 1 at 1 rather than letting it drop to 0.
					if (PAGENO > 1) {
						PAGENO--;
					}
				}
			} catch (Exception e) {
				if (PAGENO > 1) {
					PAGENO--;
				}
				DialogUtil.showUIToast(ResultsQueryListActivity.this,getString(R.string.occurs_error_network));
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onRefresh() {
		// The page number and the list are reset before the fetch, so the reply for page 1 lands
		// in an empty list instead of after the old rows.
		PAGENO = 1;
		mListView.setPullLoadEnable(true);
		mContentBeans.clear();
		mAdapter.notifyDataSetChanged();
		Background.Process(this, contentlistByCode,getString(R.string.loding));
		// stopRefresh runs right after Background.Process returns, not from the handler.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the fetch, so the first load more goes from 1 to 2.
		PAGENO++;
		Background.Process(this, contentlistByCode,getString(R.string.loding));
		mListView.stopLoadMore();
	}

	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * a closed activity alive. Once the activity is collected, its messages are ignored.
	 */
	static class MyHandler extends Handler {
        private WeakReference<ResultsQueryListActivity> resultsQuerys;
 
        public MyHandler(ResultsQueryListActivity resultsQuery) {
        	resultsQuerys = new WeakReference<ResultsQueryListActivity>(resultsQuery);
        }
 
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultsQueryListActivity resultsQuery = resultsQuerys.get();
            if (resultsQuery != null) {
                
                switch (msg.what) {
                case SUCCESS_UI:
                	List<ContentBean> temp = (List<ContentBean>) msg.obj;
    				// New rows are appended after the existing ones. Only onRefresh clears the
    				// list.
    				resultsQuery.mContentBeans.addAll(temp);
    				// Re-enabled first so that a full page leaves load more on. A short page then
    				// switches it off below.
    				resultsQuery.mListView.setPullLoadEnable(true);
    				if (temp.size() < resultsQuery.PAGESIZE) {
    					resultsQuery.mListView.setPullLoadEnable(false);
    				}
    				resultsQuery.mAdapter.notifyDataSetChanged();
                    break;
                case UPDATE_UI:
                	resultsQuery.mAdapter.notifyDataSetChanged();
                	break;
                default:
                    break;
                }
            }
        }
    }
}

/*
 * Searches content as the user types and shows the hits in a paged list with a count line, opening
 * DetailActivity for a tapped row. MyTextWatcher starts a page 1 search whenever the trimmed text
 * is not blank. Refresh and load more rerun contentsearch after resetting or advancing PAGENO. The
 * runnable tags each non-empty reply with its query and page and posts it to MyHandler, which adds
 * the rows. Empty, failed and erroring searches post UPDATE_UI, which hides the count and redraws.
 * The adapter, the click handler, the watcher and the handler all share mContentBeans.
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
import android.widget.ImageView;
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
import com.lanviza.minsheng.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:搜索界面
 */
public class SearchActivity extends BaseActivity implements XListView.IXListViewListener{

	protected static final String TAG = SearchActivity.class.getSimpleName();
	
	private ListViewAdapter mAdapter;
	private EditText mSearch;
	private TextView mBackTv,mSearchResultCount;
	private XListView mListView;
	/**
	 * Page number sent with the query. Every new query or refresh resets it to 1, onLoadMore
	 * advances it, and a failed search steps it back.
	 */
	private int PAGENO = 1;
	/**
	 * Rows asked for per page. A reply shorter than this turns off load more, for example 4 hits
	 * against 10.
	 */
	private int PAGESIZE = 10;
	private List<ContentBean> mContentBeans;
	private MyHandler mHandler;
	/**
	 * SUCCESS_UI carries a page in obj, its page number in arg1 and its query under "q". UPDATE_UI
	 * carries nothing.
	 */
	private static final int SUCCESS_UI = 1;
	private static final int UPDATE_UI = 2;
	/**
	 * Reads mContentBeans live. Every change to that list in this class is followed by
	 * notifyDataSetChanged.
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
			// Recycled rows reuse the ViewHolder in their tag. Only fresh rows are inflated and
			// searched for their two TextViews.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.supervision_work_listview_item, parent,false);
				viewHolder.titleTv = (TextView) convertView.findViewById(R.id.supervision_work_item_title);
				viewHolder.dateTv = (TextView) convertView.findViewById(R.id.supervision_work_item_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ContentBean contentBean = mContentBeans.get(position);
			viewHolder.titleTv.setText(contentBean.getTITLE());
			viewHolder.dateTv.setText(contentBean.getRELEASE_DATE());
			return convertView;
		}
		
		class ViewHolder {
			TextView titleTv,dateTv;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_search);
		initView();
	}
	
	private void initView() {
		mHandler = new MyHandler(this);
		mContentBeans = new ArrayList<ContentBean>();
		mBackTv = (TextView) findViewById(R.id.search_cancel);
		mBackTv.setOnClickListener(this);
		mSearch = (EditText)findViewById(R.id.search);
		// The watcher is attached before mAdapter is created a few lines down, so afterTextChanged
		// can run while mAdapter is still null and checks for it.
		mSearch.addTextChangedListener(new MyTextWatcher());
		mSearchResultCount = (TextView) findViewById(R.id.search_result_count);
		mListView = (XListView) findViewById(R.id.search_result);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ListViewAdapter(this);
		mListView.setAdapter(mAdapter);
		ImageView imageView = (ImageView)findViewById(R.id.empty);
		// While mContentBeans is empty, the list shows this image in its place, as AdapterView
		// does with an empty view.
		mListView.setEmptyView(imageView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The list position runs one ahead of the index, so position 1 maps to
				// mContentBeans element 0.
				ContentBean contentBean = mContentBeans.get(position-1);
				Intent intent = new Intent(SearchActivity.this,DetailActivity.class);
				intent.putExtra("title", contentBean.getTITLE());
				intent.putExtra("CONTENT_ID", contentBean.getCONTENT_ID());
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			finish();
			break;

		default:
			break;
		}
	}
	
	final Runnable contentsearch = new Runnable() {

		@Override
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				// The query is read when the task runs, so it uses the text current at that
				// moment. The reply carries it and its page, as a newer search may start before
				// this one ends.
				String q = mSearch.getText().toString().trim();
				int page = PAGENO;
				param.put("q", q);
				param.put("PAGENO",String.valueOf(page));
				param.put("PAGESIZE",String.valueOf(PAGESIZE));
				String response = HTTPUtil.excute(Constants.CONTENTSEARCH, Constants.NEWS_SERVICE_URL,param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					List<ContentBean> temp = JSONUtil.getGson().fromJson(json.getString("ReturnValue"),new TypeToken<List<ContentBean>>() {}.getType());
					// An empty page counts as no result. Only UPDATE_UI is posted, the count is
					// hidden, and PAGENO stays where onLoadMore put it.
					if (temp != null && temp.size() > 0) {
						Message message = Message.obtain();
						message.obj = temp;
						message.what = SUCCESS_UI;
						message.arg1 = page;
						message.getData().putString("q", q);
						mHandler.sendMessage(message);
					} else {
						mHandler.sendEmptyMessage(UPDATE_UI);
						return;
					}
				} else {
					// UPDATE_UI is posted before the error text is read, so the count is hidden
					// even if reading "error" throws and the catch block runs.
					mHandler.sendEmptyMessage(UPDATE_UI);
					String error = json.getString("error");
					DialogUtil.showUIToast(SearchActivity.this, error);
					// The floor keeps a failure on page 1 at 1 rather than 0.
					if (PAGENO > 1) {
						PAGENO--;
					}
				}
			} catch (Exception e) {
				if (PAGENO > 1) {
					PAGENO--;
				}
				mHandler.sendEmptyMessage(UPDATE_UI);
				DialogUtil.showUIToast(SearchActivity.this,getString(R.string.occurs_error_network));
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onRefresh() {
		// Refresh reruns whatever text is in the box, even blank text, so q may be sent empty.
		PAGENO = 1;
		mListView.setPullLoadEnable(true);
		mContentBeans.clear();
		mAdapter.notifyDataSetChanged();
		Background.Process(this, contentsearch,getString(R.string.loding));
		// stopRefresh runs right after Background.Process returns, not from the handler.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// After page 1, the first load more asks for page 2, using the query text read when the
		// task runs.
		PAGENO++;
		Background.Process(this, contentsearch,getString(R.string.loding));
		mListView.stopLoadMore();
	}
	
	/**
	 * Static, and holds the activity only through a WeakReference, so pending messages do not keep
	 * a closed search screen alive. Once it is collected, they are ignored.
	 */
	static class MyHandler extends Handler {
        private WeakReference<SearchActivity> searchActivitys;
 
        public MyHandler(SearchActivity searchActivity) {
        	searchActivitys = new WeakReference<SearchActivity>(searchActivity);
        }
 
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchActivity searchActivity = searchActivitys.get();
            if (searchActivity != null) {
                
                switch (msg.what) {
                case SUCCESS_UI:
                	List<ContentBean> temp = (List<ContentBean>) msg.obj;
                	// Hits for text no longer in the box are dropped, and a first page replaces
                	// the rows, so overlapping searches neither mix nor repeat their results.
                	if (!msg.getData().getString("q").equals(searchActivity.mSearch.getText().toString().trim())) {
                		break;
                	}
                	// Later pages are appended. A first page replaces whatever an earlier reply
                	// for the same text had added.
                	if (msg.arg1 == 1) {
                		searchActivity.mContentBeans.clear();
                	}
    				searchActivity.mContentBeans.addAll(temp);
    				searchActivity.mListView.setPullLoadEnable(true);
    				// A full page keeps load more on and a short one turns it off: 10 hits keep
    				// it, 6 disable it.
    				if (temp.size() < searchActivity.PAGESIZE) {
    					searchActivity.mListView.setPullLoadEnable(false);
    				}
    				searchActivity.mSearchResultCount.setVisibility(View.VISIBLE);
    				// The count shows the size of the page just received, not of the whole list.
    				// After pages of 10 and 3 hits it shows 3, while 13 rows are listed.
    				searchActivity.mSearchResultCount.setText(new StringBuilder().append("搜索结果").append(temp.size()).append("条"));
    				searchActivity.mAdapter.notifyDataSetChanged();
                    break;
                case UPDATE_UI:
                	// Empty, failed or erroring searches hide the count, but the rows already
                	// shown stay.
                	searchActivity.mSearchResultCount.setVisibility(View.GONE);
    				searchActivity.mAdapter.notifyDataSetChanged();
                	break;
                default:
                    break;
                }
            }
        }
    }
	
	private class MyTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String searchStr = mSearch.getText().toString().trim();
			// Blank text starts no search and leaves the current rows and count in place.
			if (StringUtil.isNotBlank(searchStr)) {
				// The page and the rows are reset before the search starts, so each edit begins
				// again at page 1 with an empty list.
				PAGENO = 1;
				mContentBeans.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				Background.Process(SearchActivity.this, contentsearch,getString(R.string.loding));
			}
		}
	}
}

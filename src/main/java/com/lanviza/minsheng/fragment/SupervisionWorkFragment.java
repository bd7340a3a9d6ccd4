/*
 * Shows a paged list of content items for one channel and opens a detail screen for the tapped
 * item. The channel comes from the "channelBean" argument. initView requests page 1, onLoadMore
 * advances PAGENO and requests again, and onRefresh resets to page 1 and clears the list first.
 * The contentlistbychannel runnable builds each request from PAGENO and PAGESIZE and hands a
 * decoded page to MyHandler, which appends it to mContentBeans and turns pull-to-load off once a
 * page comes back short. On failure the runnable steps PAGENO back so the same page can be asked
 * for again.
 */
package com.lanviza.minsheng.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanviza.minsheng.DetailActivity;
import com.lanviza.minsheng.R;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.ChannelBean;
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

public class SupervisionWorkFragment extends Fragment implements XListView.IXListViewListener {

	protected static final String TAG = SupervisionWorkFragment.class.getSimpleName();
	private ChannelBean mChannelBean;
	/**
	 * Holds every page fetched since the last refresh; appended only by MyHandler and cleared only
	 * by onRefresh.
	 */
	private List<ContentBean> mContentBeans;
	private XListView mListView;
	private ListViewAdapter mAdapter;
	/**
	 * One-based page to request; changed by onRefresh, onLoadMore and the failure paths of
	 * contentlistbychannel.
	 */
	private int PAGENO = 1;
	/**
	 * Also the full-page size: a reply with fewer items than this ends pull-to-load.
	 */
	private int PAGESIZE = 10;
	private MyHandler mHandler;
	private static final int SUCCESS_UI = 1;
	private static final int UPDATE_UI = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mChannelBean = (ChannelBean) bundle.getSerializable("channelBean");
		mContentBeans = new ArrayList<ContentBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supervision_work, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mHandler = new MyHandler(this);
		mListView = (XListView) view.findViewById(R.id.supervision_work_listview);
		// Starts enabled; MyHandler disables it when a page comes back short.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ListViewAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		ImageView imageView = (ImageView) view.findViewById(R.id.empty);
		mListView.setEmptyView(imageView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one ahead of mContentBeans indices, so position 1 opens the
				// first item.
				ContentBean contentBean = mContentBeans.get(position - 1);
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("title", contentBean.getTITLE());
				intent.putExtra("CONTENT_ID", contentBean.getCONTENT_ID());
				startActivity(intent);
			}
		});
		// Without a channel no request is made and the empty image stays shown.
		if (mChannelBean != null) {
			Background.Process(getActivity(), contentlistbychannel, getString(R.string.loding));
		}
	}

	final Runnable contentlistbychannel = new Runnable() {
		public void run() {
			// Taken while the fragment is attached; the user may leave before the reply.
			final Activity activity = getActivity();
			try {
				String channelId = mChannelBean.getCHANNELID();
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("CHANNEL_ID", channelId);
				// Page values are sent as strings, e.g. "1" and "10" for the first request.
				param.put("PAGENO", PAGENO + "");
				param.put("PAGESIZE", PAGESIZE + "");
				String Response;
				// One channel id selects the CONTENTLISTBYXMJC method; every other channel uses
				// CONTENTLISTBYCHANNEL, both under NEWS_SERVICE_URL with the same body.
				if ("330684".equals(channelId)) {
					Response = HTTPUtil.excute(Constants.CONTENTLISTBYXMJC, Constants.NEWS_SERVICE_URL, param.toString());
				} else {
					Response = HTTPUtil.excute(Constants.CONTENTLISTBYCHANNEL, Constants.NEWS_SERVICE_URL, param.toString());
				}
				JSONObject json = new JSONObject(Response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					List<ContentBean> temp = JSONUtil.getGson().fromJson(json.getString("ReturnValue"), new TypeToken<List<ContentBean>>() {
					}.getType());
					if (temp != null) {
						// The page goes to mHandler instead of touching the list here; the handler
						// was created in initView on the main thread, so its messages are handled
						// there.
						Message message = Message.obtain();
						message.obj = temp;
						message.what = SUCCESS_UI;
						mHandler.sendMessage(message);
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(activity, error);
					if ("401".equals(code)) {
					}
					// Undoes the onLoadMore increment, e.g. a failed page 3 leaves PAGENO at 2 so
					// the next load more asks for 3 again; page 1 is never lowered.
					if (PAGENO > 1) {
						PAGENO--;
					}
				}
			} catch (Exception e) {
				// Same undo for network, parsing and decoding failures, including a "200" reply
				// whose ReturnValue cannot be decoded.
				if (PAGENO > 1) {
					PAGENO--;
				}
				DialogUtil.showUIToast(activity, activity.getString(R.string.occurs_error_network));
				e.printStackTrace();
			}
		}
	};

	/**
	 * Delivers results to the fragment through a weak reference, so a queued message does not keep
	 * a fragment the user has left alive; messages arriving after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		private WeakReference<SupervisionWorkFragment> supervisionWorks;

		public MyHandler(SupervisionWorkFragment supervisionWork) {
			supervisionWorks = new WeakReference<SupervisionWorkFragment>(supervisionWork);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SupervisionWorkFragment supervisionWork = supervisionWorks.get();
			if (supervisionWork != null) {
				switch (msg.what) {
				case SUCCESS_UI:
					List<ContentBean> temp = (List<ContentBean>) msg.obj;
					supervisionWork.mContentBeans.addAll(temp);
					// Re-enabled on every page, then switched off when the page is short: 7 items
					// against PAGESIZE 10 end loading, while exactly 10 leave it on.
					supervisionWork.mListView.setPullLoadEnable(true);
					if (temp.size() < supervisionWork.PAGESIZE) {
						supervisionWork.mListView.setPullLoadEnable(false);
					}
					supervisionWork.mAdapter.notifyDataSetChanged();
					break;
				// Only redraws the rows.
				case UPDATE_UI:
					supervisionWork.mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.supervision_work_listview_item, parent, false);
				viewHolder.titleTv = (TextView) convertView.findViewById(R.id.supervision_work_item_title);
				viewHolder.dateTv = (TextView) convertView.findViewById(R.id.supervision_work_item_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Position here indexes mContentBeans directly, unlike the click positions above.
			ContentBean contentBean = mContentBeans.get(position);
			viewHolder.titleTv.setText(contentBean.getTITLE());
			viewHolder.dateTv.setText(contentBean.getRELEASE_DATE());
			return convertView;
		}

		class ViewHolder {
			TextView titleTv;
			TextView dateTv;
		}
	}

	@Override
	public void onRefresh() {
		// Resets the page and empties the list before the request, so the reply is appended to an
		// empty list as page 1.
		PAGENO = 1;
		mListView.setPullLoadEnable(true);
		mContentBeans.clear();
		mAdapter.notifyDataSetChanged();
		Background.Process(getActivity(), contentlistbychannel, getString(R.string.loding));
		// Called as soon as Background.Process returns, not tied to the reply's arrival.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so the next page is the one fetched; a failed request steps
		// it back.
		PAGENO++;
		Background.Process(getActivity(), contentlistbychannel, getString(R.string.loding));
		// Like stopRefresh above, called as soon as Background.Process returns.
		mListView.stopLoadMore();
	}
}

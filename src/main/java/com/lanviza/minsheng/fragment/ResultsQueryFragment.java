/*
 * Shows the child codes of one parent as a grid of village names and opens a list screen for the
 * tapped one. onCreate reads PARENT_ID and name from the arguments and creates the backing list.
 * initView then hands getCodelistByParent to Background.Process when the parent id passes
 * StringUtil.isNotBlank. That runnable posts the decoded VillageBean list to the UI thread, which
 * replaces the list's contents and notifies GridViewAdapter; a tap passes the item's ID and a
 * combined title to ResultsQueryListActivity.
 */
package com.lanviza.minsheng.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanviza.minsheng.R;
import com.lanviza.minsheng.ResultsQueryListActivity;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.VillageBean;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;
import com.lanviza.minsheng.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultsQueryFragment extends Fragment {

	protected static final String TAG = ResultsQueryFragment.class.getSimpleName();
	/**
	 * One list instance for the fragment's life: the adapter and the click listener read it, and
	 * only the UI-thread block in getCodelistByParent replaces its contents.
	 */
	private List<VillageBean> mVillageBeans;
	private GridViewAdapter mAdapter;
	private GridView mGridView;
	private String mParentId;
	private String mName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required; a fragment created without a bundle fails here with a
		// NullPointerException.
		Bundle bundle = getArguments();
		mParentId = bundle.getString("PARENT_ID");
		mName = bundle.getString("name");
		mVillageBeans = new ArrayList<VillageBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_results_query, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mGridView = (GridView) view.findViewById(R.id.results_gridview);
		mAdapter = new GridViewAdapter(getActivity());
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ResultsQueryListActivity.class);
				intent.putExtra("ID", mVillageBeans.get(position).getID());
				// Joins the fragment name and the village short name with a dash, e.g. "A" and "B"
				// give the title "A-B".
				intent.putExtra("title", mName + "-" + mVillageBeans.get(position).getSHORTNAME());
				startActivity(intent);
			}
		});

		// With no usable parent id no request is made and the grid stays empty.
		if (StringUtil.isNotBlank(mParentId)) {
			Background.Process(getActivity(), getCodelistByParent, getString(R.string.loding));
		}
	}

	final Runnable getCodelistByParent = new Runnable() {
		public void run() {
			// Taken while the fragment is attached; the user may leave before the reply.
			final Activity activity = getActivity();
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("PARENT_ID", mParentId);
				// The first argument is the method, the second the service and the third the JSON
				// body holding token and PARENT_ID.
				String Response = HTTPUtil.excute(Constants.GETCODELISTBYPARENT, Constants.CODE_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(Response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				// Status arrives as the string "code"; anything but "200" shows the server's
				// "error" text, and a reply lacking either key throws into the catch and shows the
				// network message instead.
				if ("200".equals(code)) {
					// ReturnValue is itself a JSON array string, decoded by Gson into VillageBean
					// objects; a null result leaves the grid as it was.
					final List<VillageBean> temp = JSONUtil.getGson().fromJson(json.getString("ReturnValue"), new TypeToken<List<VillageBean>>() {
					}.getType());
					if (temp != null) {
						// The list the adapter reads and its notification change together on the UI
						// thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mVillageBeans.clear();
								mVillageBeans.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(activity, error);
					if ("401".equals(code)) {
					}
				}
			} catch (Exception e) {
				// Reached by any failure in the request, the JSON parsing or the Gson decoding.
				DialogUtil.showUIToast(activity, activity.getString(R.string.occurs_error_network));
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads mVillageBeans directly, so each change to that list must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private Context mContext;

		public GridViewAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mVillageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mVillageBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a cell only when no recycled view is offered and caches its TextView in the
			// tag, so reused cells skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.results_gridview_item, parent, false);
				viewHolder.villageTv = (TextView) convertView.findViewById(R.id.results_village);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.villageTv.setText(mVillageBeans.get(position).getSHORTNAME());
			return convertView;
		}

		class ViewHolder {
			TextView villageTv;
		}
	}
}

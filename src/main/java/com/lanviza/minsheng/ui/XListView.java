/*
 * Adds pull gestures to ListView inside onTouchEvent. Dragging down at the top grows the header
 * content's height, and dragging up at the bottom grows the footer content's bottom margin, both
 * by the finger's travel divided by OFFSET_RADIO. On release, a header past full height starts a
 * refresh and a margin past PULL_LOAD_MORE_DELTA starts a load, and each one calls the
 * IXListViewListener. mPullRefreshing and mPullLoading stay set until the owner calls stopRefresh
 * or stopLoadMore, which blocks a second request meanwhile. The footer only appears once
 * setAdapter has run.
 */
package com.lanviza.minsheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanviza.minsheng.R;

/**
 * A ListView whose first row is a header that pulls down to refresh, and whose last row is a
 * footer that loads more when tapped or pulled up. The header is an unselectable row, so the
 * data rows start at position 1.
 */
public class XListView extends ListView {
	/** The header and footer follow the finger at this fraction of its travel. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pulling the footer up this far loads more on release. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Holds the raw Y of the last touch event, or -1 between gestures. Screen coordinates keep the
	 * delta steady even while the header's growth moves the list.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderContent;
	private View mHeaderText;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	/**
	 * True from startRefresh until stopRefresh; meanwhile the header stays fully open and its hint
	 * stays fixed.
	 */
	private boolean mPullRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable, and blocks further loads
	 * while set.
	 */
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the list as root with false gives the header its XML layout params without
		// attaching it; addHeaderView attaches it.
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderText = mHeaderView.findViewById(R.id.xlistview_header_text);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The null data and the false selectable flag keep the header out of item clicks.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts hidden until the owner enables loading more.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added once, before the adapter, so the footer stays the last row.
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * Shows the footer and lets it load more, or hides it.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears an unfinished load and resets the footer to its idle look, so disabling can
		// end a load when no pages remain.
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		setFooterMargin(0);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			// With mPullRefreshing now false, this closes the header to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A row or the footer may have taken the down event.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Gives the movement since the last event, positive when the finger moves down. mLastY
			// advances so each event adds only its own step.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the drag at the top when it is already open or being pulled down,
			// so pushing up on an open header shrinks it.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// For example, a 36 px move down adds 36 / 1.8 = 20 px to the header.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// Runs only with loading enabled and the footer row visible. The upward delta is
				// negated so the margin grows: a 90 px pull adds 50 px, which is not yet past
				// PULL_LOAD_MORE_DELTA.
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Released or cancelled.
			mLastY = -1;
			// A header released past its full height starts a refresh, then snaps back, to full
			// height while refreshing and otherwise to 0.
			if (getHeaderHeight() > 0) {
				if (!mPullRefreshing && getHeaderHeight() > getHeaderFullHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getFooterMargin() > 0) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer always springs back, even after starting a load.
				setFooterMargin(0);
			}
			break;
		}
		// ListView still gets every event, so scrolling and item clicks keep working alongside the
		// pulls.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Taps and pulls do nothing while loading is disabled or a load is running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// Truncates the delta to whole pixels and never lets the height drop below 0.
		setHeaderHeight(Math.max(0, (int) delta + getHeaderHeight()));
		if (!mPullRefreshing) {
			// The hint tells the user whether releasing now would refresh, and it stays fixed
			// during a refresh.
			mHeaderHint.setText(getHeaderHeight() > getHeaderFullHeight()
					? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	/** While refreshing the whole header shows; at rest none of it. */
	private void resetHeaderHeight() {
		setHeaderHeight(mPullRefreshing ? getHeaderFullHeight() : 0);
	}

	/** The header's full height. */
	private int getHeaderFullHeight() {
		// Comes from the header text's layout height, so that view needs a fixed size in the
		// layout rather than a wrap value.
		return mHeaderText.getLayoutParams().height;
	}

	/** How much of the header shows. */
	private int getHeaderHeight() {
		// This is the header content's layout height, which setHeaderHeight writes directly.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateFooterMargin(float delta) {
		setFooterMargin(Math.max(0, (int) delta + getFooterMargin()));
		mFooterHint.setText(getFooterMargin() > PULL_LOAD_MORE_DELTA
				? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int getFooterMargin() {
		// The cast holds only while the footer content's parent is a LinearLayout.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	/**
	 * Told when the header is released past its full height, and when the footer is tapped or
	 * pulled up past PULL_LOAD_MORE_DELTA.
	 */
	public interface IXListViewListener {
		/**
		 * Called on the UI thread from touch handling. The owner must call stopRefresh afterwards,
		 * or the header stays open.
		 */
		void onRefresh();

		/**
		 * Must be answered with stopLoadMore or setPullLoadEnable, or further loads stay blocked.
		 */
		void onLoadMore();
	}
}

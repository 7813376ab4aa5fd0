package cn.ixtato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row (always position 0) and a "load more" footer row.
 * Dragging the header down past a threshold and releasing calls onRefresh; tapping the footer or
 * scrolling to the end calls onLoadMore while pull-load is enabled. A horizontal swipe calls
 * onLeftSlip / onRightSlip.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onLeftSlip();

		void onRightSlip();
	}

	private final TextView mHeader, mFooter;
	private final int mThreshold;
	private IXListViewListener mListener;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading, mPulling;
	private float mDownX, mDownY, mLastY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = row(context, "下拉刷新");
		setHeaderHeight(0);
		addHeaderView((View) mHeader.getParent(), null, false);
		mFooter = row(context, "加载更多");
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooter.getParent(), null, false);
		setOnScrollListener(this);
	}

	// The text sits in a LinearLayout so that its height (0 when the header is closed, GONE for
	// the footer) is honoured inside the list.
	private static TextView row(Context context, String text) {
		LinearLayout box = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		box.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = Math.max(0, height);
		mHeader.requestLayout();
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mLoading = false;
		mFooter.setText("加载更多");
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && !mRefreshing) {
			mLoading = true;
			mFooter.setText("正在加载");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int h = mHeader.getLayoutParams().height;
			// A pull starts on a mostly downward drag at the top of the list.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (h > 0 || dy > 0 && mLastY - mDownY > Math.abs(ev.getRawX() - mDownX))) {
				mPulling = true;
				h += (int) (dy / 1.8f);
				setHeaderHeight(h);
				mHeader.setText(h > mThreshold ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getRawX() - mDownX;
			if (!mPulling && mListener != null && Math.abs(dx) > mThreshold
					&& Math.abs(dx) > 2 * Math.abs(ev.getRawY() - mDownY)) {
				if (dx < 0) {
					mListener.onLeftSlip();
				} else {
					mListener.onRightSlip();
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mHeader.getLayoutParams().height > mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					mRefreshing = true;
					mHeader.setText("正在刷新");
					setHeaderHeight(mThreshold);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// The drag was ours: the row under the finger must not get a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

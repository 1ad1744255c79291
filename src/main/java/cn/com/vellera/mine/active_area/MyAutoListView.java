/*
 * A ListView with a text header and footer. A downward drag that starts at the top and goes past a
 * set distance calls the refresh listener, and stopping a scroll with the footer in view calls the
 * load listener. The owner must call onRefreshComplete or onLoadComplete when its work ends; until
 * then, no further refresh or load is started.
 */
package cn.com.vellera.mine.active_area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底自动加载更多的列表．一次返回不足一页（10 条）时不再加载更多．
 */
public class MyAutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 10;
	/** 下拉多远（dp）松手才刷新 */
	private static final int PULL_DP = 60;

	private TextView header;
	private TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean isRefreshing;
	private boolean isLoading;
	private boolean loadEnable = true;
	private float downY = -1;

	public MyAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context, "下拉刷新");
		footer = label(context, "加载更多");
		// The header sits at adapter position 0 and the footer at the end. Neither is selectable,
		// and positions passed to item click listeners count the header.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// Ten dp of padding, for example 15 px at density 1.5.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setText(text);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		header.setText("下拉刷新");
	}

	public void onLoadComplete() {
		isLoading = false;
		footer.setText(loadEnable ? "加载更多" : "已全部加载");
	}

	/** 本次返回的条数；不足一页则不再加载更多 */
	public void setResultSize(int size) {
		// For example, 7 results turn loading off and 10 keep it on; a later full page turns it
		// back on.
		loadEnable = size >= PAGE_SIZE;
		footer.setText(loadEnable ? "加载更多" : "已全部加载");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only if it starts while the header row is the first visible row.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// 60 dp, for example 120 px at density 2.
			float pull = PULL_DP * getResources().getDisplayMetrics().density;
			if (downY >= 0 && ev.getY() - downY > pull && !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				header.setText("正在刷新...");
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer. A load
		// starts when the list comes to rest with the footer visible, and never during a refresh.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && loadEnable
				&& !isLoading && !isRefreshing && loadListener != null) {
			isLoading = true;
			footer.setText("正在加载...");
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

/*
 * Stand-in for the XListView widget (com.xlist.view), a ListView with pull-to-refresh and load-more,
 * which no registry serves. Called members only: a header row (pull it down and let go to refresh)
 * and a footer row (tap it to load more while load-more is enabled).
 */
package com.xlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DP = 60;

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context);
		footer = label(context);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		showTexts();
	}

	private static TextView label(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	private void showTexts() {
		header.setText(refreshing ? "正在刷新..." : "下拉刷新" + (refreshTime.length() > 0 ? "  上次更新：" + refreshTime : ""));
		footer.setText(loading ? "正在加载..." : "查看更多");
		footer.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		showTexts();
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		showTexts();
	}

	public void stopLoadMore() {
		loading = false;
		showTexts();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showTexts();
	}

	/**
	 * Only a finished pull counts. The header keeps its size under the finger, unlike XListView's,
	 * which stretches as it is pulled. At density 2 the finger must travel over 120px from a touch
	 * that began with the first row showing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pull = PULL_DP * getResources().getDisplayMetrics().density;
			if (downY >= 0 && ev.getY() - downY > pull && !refreshing && listener != null) {
				refreshing = true;
				showTexts();
				listener.onRefresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}
}

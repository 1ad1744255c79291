/*
 * A ViewPager that advances one page every interval milliseconds once startAutoScroll is called,
 * wrapping from the last page back to the first. The runnable reposts itself on the main looper,
 * and detaching the view removes it so it stops.
 */
package cn.com.vellera.define;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 定时自动翻页的 ViewPager，翻到最后一页后回到第一页．
 */
public class AutoScrollViewPager extends ViewPager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;

	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				// With 3 pages and page 2 showing, (2+1)%3 = 0, so the pager wraps to the first
				// page.
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			// Reposts even with 0 or 1 pages, so scrolling starts by itself once the adapter gains
			// a second page.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始自动翻页，interval 为毫秒 */
	public void startAutoScroll(int interval) {
		this.interval = interval;
		// Drops any pending post, so repeated calls keep one chain instead of several running
		// faster.
		handler.removeCallbacks(scroll);
		handler.postDelayed(scroll, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scroll);
		super.onDetachedFromWindow();
	}
}

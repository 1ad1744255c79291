/*
 * Makes the pager loop by wrapping the given adapter with one extra page at each end that shows
 * the item from the opposite edge. When scrolling stops on an extra page, the pager jumps without
 * animation to the real page showing the same item. The wrapped listener does that jump, and the
 * jumping flag hides the repeated selection from it.
 */
package cn.com.vellera.define;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环翻页的卡片 ViewPager：适配器的 N 项前后各加一页，第 0 页显示最后一项，第 N+1 页显示第一项，
 * 第 p 页（1..N）显示第 p-1 项．翻到加的页停下后，不声不响地跳到显示同一项的那一页，于是可以一直翻下去．
 * 没有项时没有页；适配器的 notifyDataSetChanged 转给翻页．
 */
public class CycleViewPager extends ViewPager {
	/** 跳页时不把选中页告诉监听者（同一项已经告诉过了） */
	private boolean jumping;

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final PagerAdapter items) {
		super.setAdapter(items == null ? null : new PagerAdapter() {
			{
				items.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}
				});
			}

			private int item(int page) {
				// Adding the count keeps page 0 non-negative. With 3 items, page 0 gives (0-1+3)%3
				// = 2, the last item, and page 4 gives 6%3 = 0, the first.
				return (page - 1 + items.getCount()) % items.getCount();
			}

			@Override
			public int getCount() {
				// With no items there are no pages, so the modulo above is not reached with a zero
				// count.
				return items.getCount() == 0 ? 0 : items.getCount() + 2;
			}

			@Override
			public int getItemPosition(Object object) {
				// Wrapped positions don't match pager pages, so only POSITION_NONE is passed on.
				return items.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int page) {
				return items.instantiateItem(container, item(page));
			}

			@Override
			public void destroyItem(ViewGroup container, int page, Object object) {
				items.destroyItem(container, item(page), object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return items.isViewFromObject(view, object);
			}
		});
		if (items != null) {
			// Page 1 is the first real item, not the leading extra page.
			setCurrentItem(1, false);
		}
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				if (!jumping) {
					listener.onPageSelected(page);
				}
			}

			@Override
			public void onPageScrolled(int page, float offset, int offsetPixels) {
				listener.onPageScrolled(page, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int last = getAdapter().getCount() - 1;
				// With 3 items, last is 4: idle on page 4 jumps to page 1, and idle on page 0
				// jumps to page 3.
				if (state == SCROLL_STATE_IDLE && (getCurrentItem() == 0 || getCurrentItem() == last)) {
					jumping = true;
					setCurrentItem(getCurrentItem() == 0 ? last - 1 : 1, false);
					jumping = false;
				}
				// This is forwarded after the jump, so the listener sees idle on the real page.
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}

package cn.com.vellera.define;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环翻页的卡片 ViewPager（循环由适配器的页数实现）．
 */
public class CycleViewPager extends ViewPager {
	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Shows a swipeable guide built from the string array welcome_guide, one inflated page per entry,
 * and opens the login screen from a button that only the last page shows. BaseActivitys.onCreate
 * calls setContentLayout and then initView, so the layout exists before the pager is looked up.
 * Clicks on the start button reach onClickEvent through BaseActivitys.onClick.
 */
package cn.com.vellera;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导页：左右滑动浏览功能介绍，最后一页的按钮进入登录．
 */
public class WelcomeActivity extends BaseActivitys {
	/**
	 * Inflated once in initView and kept for the activity's life; the adapter adds and removes
	 * these same views instead of inflating new ones.
	 */
	private final List<View> pages = new ArrayList<View>();

	@Override
	public void setContentLayout() {
		ParkApplication.addActivity(activity);
		setContentView(R.layout.welcome_main);
	}

	@Override
	public void initView() {
		String[] texts = getResources().getStringArray(R.array.welcome_guide);
		for (int i = 0; i < texts.length; i++) {
			View page = View.inflate(this, R.layout.welcome_guide, null);
			((TextView) page.findViewById(R.id.guideText)).setText(texts[i]);
			// With one entry, the only page is also the last one and gets the button; an empty
			// array gives no pages and no way forward.
			if (i == texts.length - 1) {
				View start = page.findViewById(R.id.startBtn);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(this);
			}
			pages.add(page);
		}
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.startBtn) {
			// Passing true finishes this screen, so pressing back on the login screen does not
			// return to the guide.
			onIntentClass(activity, LoginActivity.class, true);
		}
	}
}

/*
 * A vertical LinearLayout whose first child toggles the second. The content starts hidden, and
 * each handle tap calls open() or close() according to the opened flag. Both methods also work
 * when called directly and keep the flag and the visibility in step.
 */
package com.cn.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer: its first child is the handle, its second the content. A tap on the handle opens or
 * closes the content, and the listeners hear of it.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;
	private boolean opened;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs at least two children; hiding the content here matches opened starting as false.
		getChildAt(1).setVisibility(View.GONE);
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (opened) {
					close();
				} else {
					open();
				}
			}
		});
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}

	public void open() {
		// The listener fires on every call, even if the drawer was already open.
		opened = true;
		getChildAt(1).setVisibility(View.VISIBLE);
		if (openListener != null) {
			openListener.onDrawerOpened();
		}
	}

	public void close() {
		opened = false;
		getChildAt(1).setVisibility(View.GONE);
		if (closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}
}

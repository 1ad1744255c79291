/*
 * MenuView is a RelativeLayout that animates under touch. Either constructor loads the center_hide
 * and center_show animations once. center_hide plays when a finger goes down and center_show when
 * it lifts.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class MenuView extends RelativeLayout {

	private boolean pressedFlag = false;
	private boolean releasedFlag = false;
	
	private float scaleFactor = 0.85f;
	
	private Animation showAnimation;
	private Animation hideAnimation;
	
	public MenuView(Context context) {
		super(context);
		initAnimations(context);
	}
	
	public MenuView(Context context, AttributeSet attributes) {
		super(context, attributes);
		initAnimations(context);
	}

	private void initAnimations(Context context) {
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.center_show);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.center_hide);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// ACTION_MASK strips the pointer-index bits so the cases match. Other actions, such as
		// move or cancel, start no animation.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			startAnimation(hideAnimation);
			break;
		case MotionEvent.ACTION_UP:
			Log.i("ACTION_UP", "ACTION_UP");
			startAnimation(showAnimation);
			break;
		}
		
		// super.onTouchEvent runs first, so the layout's own click handling still sees the event.
		// Returning true keeps the rest of the gesture, including the up event, coming to this
		// view.
		return true;
	}

}

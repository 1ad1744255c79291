/*
 * Shows a full-screen overlay window above other apps for a few seconds, then fades it out and
 * stops itself. onCreate inflates the layout, adds it through the WindowManager and schedules
 * startAnimation after 5000 ms. A tap on the overlay starts the same fade early, and a drag moves
 * the window. When the fade ends, the view is removed, isShown is cleared and the service stops.
 * If api_url contains "cs.", the version text shows the app's versionCode.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.vellera.application.ParkApplication;

public class SplashService extends Service{
	WindowManager windowManager = null;
	WindowManager.LayoutParams layoutParams = null;
	View floatView;
	/**
	 * Set to 0 at ACTION_DOWN and to 2 on any ACTION_MOVE; ACTION_UP counts as a tap only when the
	 * value is still 0.
	 */
	private int dragState=0;
	float touchX;
	float touchY;
	float touchStartX;
	float touchStartY;
	private ImageView logoView=null,iconView=null,badgeView=null;
	RelativeLayout rootLayout;
	/**
	 * True only between addView and removeView. updateViewPosition checks it so it never updates a
	 * view that has been removed.
	 */
	boolean isShown=false;
	
	private void createFloatView() {
		floatView =  LayoutInflater.from(this).inflate(R.layout.onekey_service, null);
		rootLayout=(RelativeLayout)floatView.findViewById(R.id.layout_root);
		logoView=(ImageView)floatView.findViewById(R.id.start_logo);
		iconView=(ImageView)floatView.findViewById(R.id.app_logo);
		badgeView=(ImageView)floatView.findViewById(R.id.iv_badge);
		TextView versionText=(TextView)floatView.findViewById(R.id.tv_version);
		// Stays 0 if the package lookup fails, because that exception is ignored.
		int version=0;
		try {
			version=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
		}
		if(ParkApplication.api_url.contains("cs.")){
			versionText.setText("内测版:"+version);
		}
		System.out.println("<<<<<<<<createView<<<");
		windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// From Android 8 an app's overlay window must be of the application-overlay type.
		layoutParams.type = Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
		// The window is not focusable, so key events keep going to the window underneath.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_IGNORE_CHEEK_PRESSES|LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值
		layoutParams.x=0;
		layoutParams.y=0;
		// 设置悬浮窗口长宽数据    
		layoutParams.width=LayoutParams.FILL_PARENT;
		layoutParams.height=LayoutParams.FILL_PARENT;
		layoutParams.alpha=1f;
		layoutParams.format=-2;
			// Overlay window types need the app to hold the draw-over-other-apps permission.
			windowManager.addView(floatView, layoutParams);
			isShown=true;
		
		floatView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							dragState=0;
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {				
							dragState=2;
							touchX = event.getRawX();
							touchY = event.getRawY();
							// The window position follows the raw screen touch point minus the
							// touchStart offsets.
							layoutParams.x = (int) (touchX - touchStartX);
							layoutParams.y = (int) (touchY - touchStartY);
							windowManager.updateViewLayout(floatView, layoutParams);
						}
						if(event.getAction() == MotionEvent.ACTION_UP){
							if(dragState==0){
							startAnimation();
							}
						}
						// Returning false passes each event on to the view's own touch handling.
						return false;
					}
				});
		
	}
	
	
	/**
	 * Can be reached from the 5-second timer, from a tap and from onDestroy, so the fade may start
	 * more than once for the same overlay.
	 */
	private void startAnimation(){
		Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.disappear);
		rootLayout.setAnimation(animation);
		rootLayout.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// removeView throws if the view is no longer attached, for example when a second
				// fade ends after the first already removed it. The catch keeps that from crashing
				// the service.
				try {
					windowManager.removeView(floatView);
					isShown=false;
					stopService(new Intent(SplashService.this,SplashService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The superclass onDestroy is called here after removal, not from this class's
				// onDestroy.
				SplashService.super.onDestroy();
			}
		});
	}
	//更新悬浮窗口位置
		 final void updateViewPosition() {
			   // Uses the last touch coordinates stored by the drag handler.
			   if(isShown){
		         layoutParams.x = (int) (touchX - touchStartX);
		         layoutParams.y = (int) (touchY - touchStartY);	
		         windowManager.updateViewLayout(floatView, layoutParams);
			   }
		        
		}

		@Override
		public IBinder onBind(Intent arg0) {
			// The service is only started, never bound, so no binder is returned.
			return null;
		}
		
		@Override
		public void onCreate(){
			super.onCreate();
			System.out.println("topwinservice create<<<<<<<<<<<<<");
			createFloatView();
			try{
				// The Handler is created on the main thread in onCreate, so the fade runs there
				// after 5000 ms even if the overlay is never touched.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startAnimation();
					}
				}, 5000);
			}catch(Exception e){
			e.printStackTrace();
			
			}
		}
		@Override
		public void onDestroy(){
			// Destruction goes through the fade, and removal and the superclass onDestroy happen
			// in onAnimationEnd.
			startAnimation();
		}
			
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			System.out.println("onStartCommand<<<<<<<<<<<<<");;
			// Keeps the default start behavior. onCreate runs once per service instance, so later
			// start requests only log.
			return super.onStartCommand(intent, flags, startId);
		}
};

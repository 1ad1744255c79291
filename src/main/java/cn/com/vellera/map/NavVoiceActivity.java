/*
 * Hosts a navigation map screen that starts GPS navigation with voice prompts as soon as it is
 * created. Each activity lifecycle call is forwarded to the map view, and the navigator and speech
 * controller are started in onCreate and stopped in onDestroy or when the view reports a cancel.
 */
package cn.com.vellera.map;

import android.os.Bundle;
import android.view.View;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.map.util.NavVoiceTTSController;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;

public class NavVoiceActivity extends BaseActivitys implements
		AMapNaviViewListener {
	private AMapNaviView naviView;

	/**
	 * Left empty because the layout and view lookup are done directly in onCreate.
	 */
	@Override
	public void setContentLayout() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_voice_main);
		naviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		// The view receives the same bundle here and each later lifecycle call below.
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);
		NavVoiceTTSController.getInstance(this).startSpeaking();
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		naviView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		naviView.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		naviView.onDestroy();
		// Ending guidance here covers every way of leaving the screen, not only cancel.
		AMapNavi.getInstance(this).stopNavi();
		NavVoiceTTSController.getInstance(this).stopSpeaking();
	}


	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onLockMap(boolean locked) {
	}

	@Override
	public void onNaviCancel() {
		AMapNavi.getInstance(this).stopNavi();
		NavVoiceTTSController.getInstance(this).stopSpeaking();
		// Finishing after stopping means onDestroy stops navigation and speech a second time.
		this.finish();
	}

	@Override
	public void onNaviMapMode(int mode) {
	}

	@Override
	public void onNaviSetting() {
	}

}

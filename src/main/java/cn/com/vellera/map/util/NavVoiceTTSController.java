/*
 * Speaks navigation prompts with Android's TextToSpeech: one shared instance acts as the
 * navigation listener and passes each prompt text to the engine. A prompt is spoken only after
 * init has built the engine, onInit has reported success and startSpeaking has been called; until
 * then it is dropped, not saved.
 */
package cn.com.vellera.map.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 导航语音播报：作为导航监听，把导航给出的提示文字用系统的 TextToSpeech 读出来．
 * init 准备语音引擎，startSpeaking 开始播报，stopSpeaking 停止播报．
 */
public class NavVoiceTTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
	private static NavVoiceTTSController ttsManager;
	private final Context mContext;
	private TextToSpeech mTts;
	private boolean isReady = false;
	private boolean isSpeaking = false;

	private NavVoiceTTSController(Context context) {
		// Keeps the application context so that the shared instance never holds on to an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static synchronized NavVoiceTTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new NavVoiceTTSController(context);
		}
		return ttsManager;
	}

	/** 准备语音引擎（只建一次） */
	public void init() {
		if (mTts == null) {
			// The engine starts asynchronously and reports back through onInit on this object.
			mTts = new TextToSpeech(mContext, this);
		}
	}

	@Override
	public void onInit(int status) {
		// On failure isReady stays false, and every later prompt is skipped without notice.
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.CHINA);
			isReady = true;
		}
	}

	public void startSpeaking() {
		isSpeaking = true;
	}

	public void stopSpeaking() {
		isSpeaking = false;
		if (mTts != null) {
			// stop also discards prompts already queued with QUEUE_ADD, not just the one being
			// spoken.
			mTts.stop();
		}
	}

	/** 播报导航提示文字，依次排队读出 */
	@Override
	public void onGetNavigationText(int type, String text) {
		if (isSpeaking && isReady && text != null && text.length() > 0) {
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	/**
	 * The remaining callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}

/*
 * Shows the splash layout, waits two seconds, then routes the user. With a saved login flag it
 * reloads the profile for the saved phone number and opens the main screen; otherwise it opens the
 * login screen. The profile reply is copied into static fields of ParkApplication, Constant and
 * Constants before navigation, so the next screen reads them already filled. Every failure path of
 * the profile request still ends on the main screen, with a network-error toast.
 */
package cn.com.vellera;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.Constant;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.util.ToolUtil;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏加载画面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivitys {

	@Override
	public void setContentLayout() {
		ParkApplication.addActivity(activity);
		setContentView(R.layout.splash_main);
		// The background thread only schedules the message. Delivery happens on the thread the
		// handler was created with, so message 2 is handled on the UI thread about 2000 ms later.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessageDelayed(2, 2000);
			}
		}).start();
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume to the push SDK and stays paired with the onPause call below.
		JPushInterface.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!isNetConn()) {
					showToastNetError();
				}

				onIntentClass(activity, WelcomeActivity.class, true);
				break;
			case 2:
				// A true saved login flag means auto-login with the stored phone. Otherwise the
				// user goes to the login screen, with a toast first if there is no network.
				boolean begin = getSharedBoolean("islogin");
				if (begin) {
					initUserInfo(getSharedString("phone"));
				} else {
					if (!isNetConn()) {
						showToastNetError();
					}
					onIntentClass(activity, LoginActivity.class, true);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// ---------用户接口 获得基本信息 ----------
	/**
	 * 获取基本信息//自动登录加载
	 */
	public void initUserInfo(String phone) {
		// Offline, auto-login skips the request and opens the main screen anyway, without filling
		// any user fields.
		if (!isNetConn()) {
			showToastNetError();
			onIntentClass(activity, MainActivity.class, true);
		} else {
			aQuery = new AQuery(this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", ParkApplication.appId);
			params.put("appkey", ParkApplication.appKey);
			params.put("phone", phone);
			// Params are sent as form fields. The callback runs after the request completes, with
			// json null when the call or the parse failed.
			aQuery.ajax("http://interface.carlot.example/index.php/User/Member/userinfo", params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							try {
								if (json != null) {
									String ChkApi = json.getString("ChkApi");
									int ChkInfo = json.getInt("ChkInfo");
									// ChkApi "1" with ChkInfo 1 is the only success case. ChkApi
									// "1" with any other ChkInfo, ChkApi "2", a null reply or a
									// missing key all open the main screen with a toast.
									if (ChkApi.equals("1")) {

										if (ChkInfo == 1) {
											JSONObject ob = json
													.getJSONObject("info");
											Constant.UserName = ob
													.getString("UserName");
											ParkApplication.RegDate = ob
													.getString("RegDate");
											ParkApplication.Noagree = ob
													.getString("noagree");
											ParkApplication.CardNOdate = ob
													.getString("BindDate");
											ParkApplication.userName = ob
													.getString("UserName");
											ParkApplication.userId = ob
													.getString("UserId");
											// 已登录的用户，月卡、洗车卡的订购页读这几个值
											Constant.isLogin = Constants.isLogin = true;
											Constant.UserMobile = Constants.UserMobile = ParkApplication.userName;
											Constant.UserId = ParkApplication.userId;
											// UserId is parsed to int here, so the reply's UserId
											// must be a decimal integer string such as "42".
											// Constant keeps the string form.
											Constants.UserId = Integer.parseInt(ParkApplication.userId);
											ParkApplication.remain = ob
													.getString("UserScore");
											// The plate number is stored uppercased, so "ab123"
											// becomes "AB123".
											ParkApplication.carNo = ob
													.getString("CardNo")
													.toUpperCase();
											ParkApplication.QRCode = ob
													.getString("Qr");
											ParkApplication.Sex = ob
													.getString("Sex");

											ParkApplication.name = ob
													.getString("name");
											ParkApplication.CardNOQr = ob
													.getString("CardNOQr");

											// Navigation comes last so the next screen sees every
											// field assigned above.
											ToolUtil.IntentClass(
													SplashActivity.this,
													MainActivity.class, true);

										} else {
											ToolUtil.IntentClass(
													SplashActivity.this,
													MainActivity.class, true);
											showToastNetError();

										}
									} else if (ChkApi.equals("2")) {
										ToolUtil.IntentClass(
												SplashActivity.this,
												MainActivity.class, true);
										showToastNetError();
									}
								} else {
									ToolUtil.IntentClass(SplashActivity.this,
											MainActivity.class, true);
									showToastNetError();
								}
							} catch (JSONException e) {
								// Any missing or mistyped key lands here, possibly after some
								// fields were already assigned, and still opens the main screen.
								e.printStackTrace();
								ToolUtil.IntentClass(SplashActivity.this,
										MainActivity.class, true);
								showToastNetError();
							}
						}
					});
		}

	}

}

/*
 * Runs a one-tap login for a phone number using an SMS code, in two server steps. Tapping the time
 * text checks the number and asks the server to send a code; a numeric reply of 1 starts a
 * background countdown that relabels that text each second through timetexthandler. A receiver
 * registered in onCreate scans incoming SMS for a four-digit code and posts it through smshandler
 * into the code field. Tapping login sends the phone and code; on success the returned profile is
 * copied into AppSettings, Constant and Constants and persisted via ShareUtil before MainActivity
 * is started.
 */
package cn.com.vellera.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.Constant;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.util.ClearEditText;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.ShareUtil;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Broadcast action for incoming SMS, used as the only action of the receiver's filter.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private ImageView backImgView;
	private ClearEditText phoneEdit;
	private ClearEditText vertifycodeEdit;
	private Button loginBtn;
	private TextView titleText;
	private TextView timeText;
	private SharedPreferences shp;
	private SharedPreferences.Editor editorSetting;
	CheckBox c_password = null;
	private HashMap<String, String> session = new HashMap<String, String>();
	Button login_loginbutton = null;
	EditText password = null;
	EditText useName = null;

	byte[] data = null;
	String params = null;

	int return_int = 0;
	int Message_OK = 100;
	boolean isSaveUsername = false;

	private Context context;
	private ProgressDialog progressDialog;
	private Dialog loginprogressDialog;
	private Dialog CodeDialog;

	String e1, e2;
	private String userNameStr, resultStr, telephone_string;
	private BroadcastReceiver smsReceiver;// 短信广播
	private IntentFilter filter;// 短信广播的过滤器
	private int identifyingCode_return;// 验证码返回的值
	private boolean isIdentifyingCodeTrue;// 验证码倒计时是否进行中
	/**
	 * Matches exactly four digits not preceded or followed by another digit, so "code 1234."
	 * yields "1234" but "123456" yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private String codeMsg;
	/**
	 * Receives what=1 messages from the SMS receiver and writes the extracted code into the code
	 * field, overwriting anything typed there.
	 */
	private Handler smshandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				codeMsg = msg.getData().getString("messagecode");
				Log.d("得到的code", "已填入验证码");
				vertifycodeEdit.setText(codeMsg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_onekey);

		context = this;
		initView();
		// Registered here with no matching unregister in this class, so the receiver stays bound
		// to this activity instance.
		registerSMSReceiver();// 监听短信
	}

	/**
	 * 注册短信监听
	 */
	private void registerSMSReceiver() {
		filter = new IntentFilter();
		filter.addAction(ACTION);
		// Highest priority so this receiver is ordered ahead of lower-priority receivers of the
		// same broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU in the "pdus" extra is one message part; every part is parsed and
				// scanned separately, so a code split across parts is not found.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					Log.d("短信内容", "收到短信");
					// 短信的来源号码
					String from = sms.getOriginatingAddress();
					Log.d("短信来源", "from ：" + from);

					// Parts with an empty sender address are ignored even if their body holds a
					// code.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("messagecode", code);
							msg.setData(bundle);
							smshandler.sendMessage(msg);
						}
					}
				}
			}

			/**
			 * 匹配短信中间的4个数字（验证码等）
			 */
			private String patternCode(String patternContent) {
				if (TextUtils.isEmpty(patternContent)) {
					return null;
				}
				String patternCode = patternCoder;
				Pattern p = Pattern.compile(patternCode);
				Matcher matcher = p.matcher(patternContent);
				if (matcher.find()) {
					return matcher.group();
				}
				return null;
			}
		};
		this.registerReceiver(smsReceiver, filter);
	}

	private void initView() {
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setVisibility(View.GONE);

		phoneEdit = (ClearEditText) findViewById(R.id.phoneEdit);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) phoneEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks to show the keyboard for the phone field so typing can start without a tap.
		inputManager.showSoftInputFromInputMethod(phoneEdit.getWindowToken(), 0);
		vertifycodeEdit = (ClearEditText) findViewById(R.id.vertifycodeEdit);
		timeText = (TextView) findViewById(R.id.timeText);

		timeText.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.onkey_login);
		titleText = (TextView) findViewById(R.id.titleText);

		titleText.setText("一键登录");
		loginBtn.setOnClickListener(this);
		// Both dialogs are built once here and reused; callbacks check isShowing before
		// dismissing.
		loginprogressDialog = CommonProgressDialog.createLoadingDialog(context,
				"正在登录...");
		CodeDialog = CommonProgressDialog.createLoadingDialog(context,
				"正在获取...");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.timeText:
			if (!isFastDoubleClick()) {
				setObtainButtonEnaled();
			}
			break;

		case R.id.onkey_login:
			login();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 设置获取验证码按钮可用
	 **/
	private void setObtainButtonEnaled() {
		// Stores the number in a field; empty input and invalid numbers shake the field and toast
		// instead of contacting the server.
		telephone_string = phoneEdit.getText().toString();

		if (telephone_string.isEmpty()) {
			phoneEdit.setShakeAnimation();
			Toast.makeText(context, "手机号未填写！", Toast.LENGTH_LONG).show();
		} else if (Utils.isMobileNO(telephone_string)) {
			vertifycodeEdit.setFocusable(true);
			vertifycodeEdit.setFocusableInTouchMode(true);
			vertifycodeEdit.requestFocus();
			vertifycodeEdit.findFocus();
			getIdentifyingCode(telephone_string);

		} else {
			phoneEdit.setShakeAnimation();
			Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
		}
	}

	// 获取手机验证码
	private void getIdentifyingCode(String telNumber) {
		// With no network only a toast is shown and the loading dialog never opens.
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(context, "无网络", Toast.LENGTH_LONG).show();
		} else {
			CodeDialog.show();
			String url = "http://interface.app.example/index.php?s=/User/Message/send";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			params.put("SJH", telNumber);

			AQuery aq = new AQuery(context);
			aq.ajax(url, params, String.class, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					if (json == null) {
						if (CodeDialog.isShowing())
							CodeDialog.dismiss();
						return;
					}
					try {
						// The server reply is a bare number; any non-numeric text becomes -1,
						// which only closes the dialog without a message.
						identifyingCode_return = Integer.parseInt(json);
					} catch (NumberFormatException e) {
						identifyingCode_return = -1;
					}
					Log.e("slx", "identifyingCode_return"
							+ identifyingCode_return);
					if (identifyingCode_return != -1)
						determineidentifyingCodeReturn(identifyingCode_return);
					else if (CodeDialog.isShowing())
						CodeDialog.dismiss();
				}

			});

		}
	}

	private boolean isFastDoubleClick() {
		long lastClickTime = 0L;
		long time = System.currentTimeMillis();
		return time - lastClickTime < 500L;
	}

	/**
	 * @Description: 根据获取验证码接口的返回值进行提示
	 **/
	private void determineidentifyingCodeReturn(int whichIndex) {
		if (CodeDialog.isShowing())
			CodeDialog.dismiss();

		switch (whichIndex) {
		case 0:
			ToolUtil.ToastContent(this, context.getResources().getString(
					R.string.find_exception));
			break;
		case 1:
			isIdentifyingCodeTrue = true;
			// MyThread is constructed before isFristGetCode is cleared, so the first countdown
			// starts at 60 and every later one at 120.
			new Thread(new MyThread()).start();// 开启线程，倒计时重新获取的按钮；
			// Flips the enabled state of the resend text; the countdown handler then sets it
			// explicitly on every tick.
			if (timeText.isEnabled())
				timeText.setEnabled(false);
			else
				timeText.setEnabled(true);

			isFristGetCode = false;

			Toast.makeText(context,
					context.getResources().getString(R.string.obtain_success),
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			ToolUtil.ToastContent(this, context.getResources().getString(
					R.string.verification_failed));
			break;
		case 12:
			ToolUtil.ToastContent(this,
					context.getResources().getString(R.string.tel_number_valid));
			break;
		case 13:
			ToolUtil.ToastContent(this,
					context.getResources().getString(R.string.tel_number_null));
			break;
		default:
			break;
		}
	}

	/**
	 * Validates in order: phone present, phone format, code present; only when all pass is the
	 * login request sent.
	 */
	public void login() {
		userNameStr = phoneEdit.getText().toString();
		codeMsg = vertifycodeEdit.getText().toString();
		if (TextUtils.isEmpty(userNameStr)) {
			phoneEdit.setShakeAnimation();
			ToolUtil.ToastContent(this, "手机号未填写！");
		} else if (!Utils.isMobileNO(userNameStr)) {
			ToolUtil.ToastContent(this, "手机号格式错误！");

		} else if (TextUtils.isEmpty(codeMsg)) {
			vertifycodeEdit.setShakeAnimation();
			ToolUtil.ToastContent(this, "请获取验证码！");
		} else {
			String path = "http://interface.app.example/index.php?s=/User/Member/login/";

			doLogin(path);
		}
	}

	private void doLogin(String path) {

		if (!Utils.isNetworkConnected()) {
			Toast.makeText(context, "无网络", Toast.LENGTH_LONG).show();
		} else {

			// The dialog is dismissed at the start of the callback, before the response is
			// inspected, so every outcome closes it.
			loginprogressDialog.show();
			AQuery aq = new AQuery(context);
			Map<String, Object> params = new HashMap<String, Object>();

			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			// The request is sent with request=1 plus the phone and code the user entered.
			params.put("request", 1);
			params.put("phone", userNameStr);
			params.put("code", codeMsg);
			Log.e("slx", "url--->" + path);
			aq.ajax(path, params, JSONObject.class,
					new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {

							Log.e("slx", "json--->" + json);
							if (loginprogressDialog.isShowing())
								loginprogressDialog.dismiss();
							try {

								if (json != null) {
									String ChkApi = json.getString("ChkApi");
									String ChkInfo = json.getString("ChkInfo");
									Log.e("slx", "ChkApi--->" + ChkApi);
									Log.e("slx", "ChkInfo--->" + ChkInfo);
									// ChkApi reports the app key check (1 passed, 2 failed) and
									// ChkInfo the login result (1 success, 2 invalid phone, 3 code
									// expired, 4 code wrong); any other value shows nothing.
									if (ChkApi.equals("1")) {
										// key值验证成功
										if (ChkInfo.equals("1")) {
											// A missing field in "info" throws JSONException,
											// caught below, which only logs and leaves the user on
											// this screen with no toast.
											JSONObject ob = json
													.getJSONObject("info");
											AppSettings.CardNOdate = ob
													.getString("BindDate");
											AppSettings.QRCode = ob
													.getString("Qr");
											AppSettings.CardNOQr = ob
													.getString("CardNOQr");
											AppSettings.remain = ob
													.getString("UserScore");
											AppSettings.name = ob
													.getString("name");
											AppSettings.userName = ob
													.getString("UserName");
											AppSettings.userId = ob
													.getString("UserId");
											// 已登录的用户，月卡、洗车卡的订购页读这几个值
											Constant.isLogin = Constants.isLogin = true;
											Constant.UserMobile = Constants.UserMobile = AppSettings.userName;
											Constant.UserId = AppSettings.userId;
											// Constants keeps the user id as an int, so the UserId
											// string is parsed here.
											Constants.UserId = Integer.parseInt(AppSettings.userId);
											AppSettings.carNo = ob
													.getString("CardNo")
													.toUpperCase();
											AppSettings.Sex = ob
													.getString("Sex");
											AppSettings.RegDate = ob
													.getString("RegDate");
											AppSettings.Noagree = ob
													.getString("noagree");

											// Persists the phone and a logged-in flag under the
											// "userinfo" preference name so the login survives a
											// restart.
											ShareUtil.setString(
													"userinfo",
													"phone", userNameStr);
											ShareUtil.setBoolean(
													"userinfo",
													"islogin", true);

											Intent intent = new Intent(
													LoginActivity.this,
													MainActivity.class);
											startActivity(intent);
											// Finishing here removes the login screen from the
											// back stack once MainActivity is opened.
											finish();
											Toast.makeText(context, "登录成功",
													Toast.LENGTH_LONG).show();

										} else if (ChkInfo.equals("2")) {
											// 提示“手机号不合法”；
											Toast.makeText(context, "手机号不合法",
													Toast.LENGTH_LONG).show();
										} else if (ChkInfo.equals("3")) {
											// 提示“验证码已过期”；
											Toast.makeText(context, "验证码已过期",
													Toast.LENGTH_LONG).show();
										} else if (ChkInfo.equals("4")) {
											// 提示“验证码不正确”；
											Toast.makeText(context, "验证码不正确",
													Toast.LENGTH_LONG).show();
										}
									} else if (ChkApi.equals("2")) {
										// 提示"Key值验证失败"；
										Toast.makeText(context, " KEY验证失败",
												Toast.LENGTH_LONG).show();
									}
								} else {
									// A null JSON body covers both network failures and replies
									// that are not valid JSON.
									Toast.makeText(context,
											"登录失败，请检查网络设置",
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Log.e("slx", "error000000");
								e.printStackTrace();
							}
						}

					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly; the event is still passed on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 是否首次获取验证码，决定倒计时的时长；
	private boolean isFristGetCode = true;

	/**
	 * Counts down once per second while isIdentifyingCodeTrue holds, sending the remaining seconds
	 * as the message's what value; the field initializer reads isFristGetCode when the runnable is
	 * constructed.
	 */
	public class MyThread implements Runnable {
		private int timerCount = isFristGetCode ? 60 : 120;

		@Override
		public void run() {
			// Only the handler clears the flag when it receives 0, so the thread can complete
			// another sleep and send -1 before it exits.
			while (isIdentifyingCodeTrue) {
				try {
					Thread.sleep(1000); // 线程暂停1秒，单位毫秒
					timerCount--;
					Message message = new Message();
					message.what = timerCount;// 消息
					timetexthandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Turns each countdown value into the label: positive shows "resend (n)" and disables the
	 * text, 0 stops the countdown and re-enables it, and negative values left over from the thread
	 * also re-enable it.
	 */
	Handler timetexthandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int timer = msg.what;
			Log.d("slx", "timer--->" + timer);
			if (timer == 0) {
				isIdentifyingCodeTrue = false;
				timeText.setEnabled(true);
				timeText.setText("重新获取验证码");
			} else if (timer > 0) {
				timeText.setEnabled(false);
				timeText.setText("  重新发送(" + timer + ")");
			} else {
				timeText.setEnabled(true);
				timeText.setText("重新获取验证码");
			}
		};
	};
}

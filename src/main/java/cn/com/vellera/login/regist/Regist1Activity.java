/*
 * The first registration step: the user enters a phone number, requests an SMS code from the
 * server and types it in. The next button passes both values to Regist2Activity, and the code
 * itself is not checked on this screen. Both buttons run checkPhone first. The code request is
 * skipped when offline; otherwise it shows a loading dialog until the callback, then maps the
 * server's answer string to a toast and, on success, to a 60-second resend countdown.
 */
package cn.com.vellera.login.regist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.util.ClearEditText;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面1：手机号和短信验证码，下一步把二者（SJH、YZM）交给注册界面2．
 */
public class Regist1Activity extends BaseActivity implements View.OnClickListener {
	private ClearEditText phoneEdit;
	private ClearEditText vertifycodeEdit;
	private TextView timeText;
	private Dialog codeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main1);
		((TextView) findViewById(R.id.titleText)).setText("注册");
		findViewById(R.id.backImgView).setOnClickListener(this);
		phoneEdit = (ClearEditText) findViewById(R.id.phoneEdit);
		vertifycodeEdit = (ClearEditText) findViewById(R.id.vertifycodeEdit);
		timeText = (TextView) findViewById(R.id.timeText);
		timeText.setOnClickListener(this);
		findViewById(R.id.regist_next).setOnClickListener(this);
		// Built once and reused for every request; shown before the call and dismissed in the
		// callback.
		codeDialog = CommonProgressDialog.createLoadingDialog(this, "正在获取...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.timeText:
			if (checkPhone()) {
				getIdentifyingCode(phoneEdit.getText().toString());
			}
			break;
		case R.id.regist_next:
			if (!checkPhone()) {
				break;
			}
			// Only emptiness is checked here; the typed code is passed on as entered.
			if (TextUtils.isEmpty(vertifycodeEdit.getText().toString())) {
				vertifycodeEdit.setShakeAnimation();
				ToolUtil.ToastContent(this, "请获取验证码！");
				break;
			}
			Intent intent = new Intent(this, Regist2Activity.class);
			intent.putExtra("SJH", phoneEdit.getText().toString());
			intent.putExtra("YZM", vertifycodeEdit.getText().toString());
			startActivity(intent);
			// Finishing here keeps this screen out of the back stack, so back from step 2 does not
			// return to it.
			finish();
			break;
		default:
			break;
		}
	}

	/** 手机号已填写且格式正确 */
	private boolean checkPhone() {
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneEdit.setShakeAnimation();
			ToolUtil.ToastContent(this, "手机号未填写！");
			return false;
		}
		if (!Utils.isMobileNO(phone)) {
			phoneEdit.setShakeAnimation();
			ToolUtil.ToastContent(this, "手机号格式错误！");
			return false;
		}
		return true;
	}

	/** 请求短信验证码，应答为结果码 */
	private void getIdentifyingCode(String telNumber) {
		// Returns before the dialog is shown, so no dialog is left open when offline.
		if (!Utils.isNetworkConnected()) {
			ToolUtil.ToastContent(this, "无网络");
			return;
		}
		codeDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", AppSettings.appId);
		params.put("appkey", AppSettings.appKey);
		params.put("SJH", telNumber);
		new AQuery(this).ajax("http://interface.app.example/index.php?s=/User/Message/send", params,
				String.class, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String answer, AjaxStatus status) {
						// Dismissed on every callback, including failures where answer is null; a
						// null answer shows nothing else.
						codeDialog.dismiss();
						if (answer != null) {
							showCodeAnswer(answer.trim());
						}
					}
				});
	}

	private void showCodeAnswer(String answer) {
		// The answer is compared after trimming: "1" is success and starts the countdown, "0",
		// "2", "12" and "13" each show their own message, and any other value shows nothing.
		if (answer.equals("1")) {
			ToolUtil.ToastContent(this, getString(R.string.obtain_success));
			// Disabled for the countdown, so no second request can be sent until onFinish enables
			// it again.
			timeText.setEnabled(false);
			new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds left, truncated: 45300 ms left shows 45.
					timeText.setText("重新发送(" + millisUntilFinished / 1000 + ")");
				}

				@Override
				public void onFinish() {
					timeText.setEnabled(true);
					timeText.setText("重新获取验证码");
				}
			}.start();
		} else if (answer.equals("0")) {
			ToolUtil.ToastContent(this, getString(R.string.find_exception));
		} else if (answer.equals("2")) {
			ToolUtil.ToastContent(this, getString(R.string.verification_failed));
		} else if (answer.equals("12")) {
			ToolUtil.ToastContent(this, getString(R.string.tel_number_valid));
		} else if (answer.equals("13")) {
			ToolUtil.ToastContent(this, getString(R.string.tel_number_null));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush's resume and pause calls are paired with the activity's own lifecycle callbacks.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

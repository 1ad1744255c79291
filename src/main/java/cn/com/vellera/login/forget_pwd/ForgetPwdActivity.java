/*
 * Runs a password-reset screen in two steps: the user first requests an SMS code, then submits it
 * with a new password. First, the user enters a phone number and a four-digit picture code to
 * request the SMS code from the message endpoint. If the server accepts, a background countdown
 * thread posts one message per second to a Handler, which disables and relabels the request label
 * for 120 seconds. The confirm button checks the phone number, SMS code and new password, then
 * posts the reset and shows a progress dialog until the reply arrives. On success, the phone
 * number goes back to the caller as the result and the screen closes.
 */
package cn.com.vellera.login.forget_pwd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView  forgetpwdgetyzm_tv;
	private Context mContext;
	private String picyanzheng_string;
	private ProgressDialog progressDialog;
	private ImageView picyanzheng_iv;
	private EditText  picyanzheng_et;
	private CheckBox eyeCheckBox;
	String edit01_string;
	String edit02_string;
	String edit04_string;
	/**
	 * Last parsed reply of the SMS-code request, or -1 when the reply was missing or not a number.
	 */
	private int identifyingCode_return;
	/**
	 * Loop condition of MyThread, shared between the worker thread and the UI thread; set true
	 * before a countdown starts and cleared by the handler when the count reaches zero.
	 */
	private boolean isIdentifyingCodeTrue;
	int zhuce_return;
	EditText forgetpwdtel_edit = null;
	EditText forgetpwdyzm_edit = null;
	EditText forgetnewpwd_edit = null;
	/**
	 * Set by any failed check in checkRegistrationInformation and cleared again at its end, so
	 * each click starts with no failure recorded.
	 */
	boolean do_post_zhuce = false;
	private ImageView back;
	private Button forgetpwd_config;
    private ProgressBar progressbar;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forgetpswd);
		mContext = this;

        // The loader must be initialized before reflashPicCode runs from onResume, or displayImage
        // cannot be used.
        imageLoader =  ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
		// Views are looked up before setListener because setListener dereferences them.
		initDatas();
		findViewByIds();
		setListener();
	}
	public void setListener(){
		forgetpwdgetyzm_tv.setOnClickListener(this);
		
		forgetpwd_config.setOnClickListener(this);
		back.setOnClickListener(this);
        picyanzheng_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflashPicCode();
            }
        });
        // After each input-type change, the caret is put back at the end of the typed password.
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    // 如果选中，显示密码  
                    forgetnewpwd_edit.setInputType(0x90);
                    Editable etable = forgetnewpwd_edit.getText();
                    Selection.setSelection(etable, etable.length());  
                } else {  
                    // 否则隐藏密码  
                    forgetnewpwd_edit.setInputType(0x81);
                    Editable etable = forgetnewpwd_edit.getText();
                    Selection.setSelection(etable, etable.length());

                }  
                
            }
        });
	}

    public void reflashPicCode(){
        // The integer suffix, 0 to 99, varies the request URL so a new picture code is fetched.
        String url="http://www.carlot.example/upload/home/interface/2.0/member/authcode.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&"+(int)(Math.random()*100);
        imageLoader.displayImage(url, picyanzheng_iv, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Maps the loader's failure type to a short text for the toast; the progress bar
                // is hidden on both failure and success.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                progressbar.setVisibility(View.GONE);
                Toast.makeText(ForgetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressbar.setVisibility(View.GONE);


            }
        });
        picyanzheng_iv.invalidate();
    }
	private void initDatas() {
		 // Starting state: no SMS-code reply yet, and the countdown flag raised.
		 identifyingCode_return = -1;
		 isIdentifyingCodeTrue = true;
	}

	private void findViewByIds() {
	    eyeCheckBox = (CheckBox) findViewById(R.id.eyeCheckBox);
        progressbar = (ProgressBar) findViewById(R.id.progressBarauthcode);
		forgetpwdtel_edit = (EditText) findViewById(R.id.forgetpwdtel_edit);
		// Phone and code fields take digit keyboards; the password field keeps its layout-defined
		// type, which the eye checkbox later swaps.
		forgetpwdtel_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		forgetpwdyzm_edit = (EditText) findViewById(R.id.forgetpwdyzm_edit);
		forgetpwdyzm_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		forgetnewpwd_edit = (EditText) findViewById(R.id.forgetnewpwd_edit);
		forgetpwdgetyzm_tv = (TextView) findViewById(R.id.timeText);
		forgetpwd_config = (Button) findViewById(R.id.forgetpwd_config);
		back=(ImageView) findViewById(R.id.backImgView);
		// Created once here, shown just before resetPwd and dismissed in its callback.
		progressDialog=ProgressDialogUtil.initProgressDialog(this,"正在验证，请稍后。。");
        picyanzheng_iv = (ImageView) findViewById(R.id.picyanzheng_iv);
        picyanzheng_et= (EditText)  findViewById(R.id.picyanzheng_et);
        picyanzheng_et.setInputType(InputType.TYPE_CLASS_NUMBER);


	};

	@Override
	protected void onResume() {
        // Runs on every resume, so returning to the screen always shows a fresh picture code.
        reflashPicCode();
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.backImgView:
			Log.e("slx", "返回成功了");
			finish();
			break;
		case R.id.timeText:
			setObtainButtonEnaled();
			break;
			
		case R.id.forgetpwd_config:
			checkRegistrationInformation();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks in order: phone number, non-empty SMS code, then password length and characters; for
	 * example, the 10-digit number "1381234567" stops at the first check. Any failure shows a
	 * toast and raises do_post_zhuce, and only a clean pass triggers the reset request.
	 */
	private void checkRegistrationInformation() {
		edit01_string = forgetpwdtel_edit.getText().toString();
		edit02_string = forgetpwdyzm_edit.getText().toString();
		edit04_string = forgetnewpwd_edit.getText().toString();

		char[] edit_mima = edit04_string.toCharArray();		
		// The phone must be exactly 11 characters and pass isMobileNO.
		if ((edit01_string.length() != 11) | !isMobileNO(edit01_string)) {
			do_post_zhuce = true;
			ToastUtil.show("请填写正确的手机号");
		} else if (!edit02_string.equals("")) {

			// Length bounds are inclusive: "abc12" (5) fails, "abc123" (6) passes.
			if (edit04_string.length() < 6 || edit04_string.length() > 16) {
				do_post_zhuce = true;
				ToastUtil.show("密码为6-16位的数字或字母");
			}

			for (int i = 0; i < edit_mima.length; i++) {
				// Each character must be an ASCII digit (48-57), uppercase letter (65-90) or
				// lowercase letter (97-122); "abc_123" fails at '_'.
				if (edit_mima[i] >= 48 && 57 >= edit_mima[i] || edit_mima[i] >= 65 && 90 >= edit_mima[i] || edit_mima[i] >= 97 && 122 >= edit_mima[i])
				{
					continue;

				} else {
					do_post_zhuce = true;
					ToastUtil.show("密码为6-16位的数字或字母");
					
					break;
				}
			}

		} else {
			Log.i("信息1", edit01_string);
			do_post_zhuce = true;
			ToastUtil.show("请填写正确的验证码");
		}

		// The dialog is shown only when a request is actually sent, because only the callback
		// dismisses it.
		if (!do_post_zhuce) {
			progressDialog.show();
			resetPwd();
		} else {
			do_post_zhuce = false;
		}

	}

	/**
	 * Posts the phone number (SJH), new password (XMM) and SMS code (YZM) with the app
	 * credentials. The callback dismisses the dialog before judging the reply, so the dialog
	 * closes even when the reply is null.
	 */
	private void resetPwd() {
		String url = "http://www.carlot.example/interface/2.0/member/CHPasswd.php";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", AppSettings.appId);
		params.put("appkey", AppSettings.appKey);
		params.put("SJH", edit01_string);
		Log.e("slx", "edit01_string--->"+edit01_string);
		params.put("XMM", edit04_string);
		params.put("YZM", edit02_string);


		Log.e("slx", "YZM---->"+edit02_string);

		AQuery aq = new AQuery(mContext);
		aq.ajax(url, params, String.class, new AjaxCallback<String>()
		{

			@Override
			public void callback(String url, String json, AjaxStatus status) {
				Log.d("slx", "json---->" + json);
				progressDialog.dismiss();
				JudgingRegistrationResults(json);

			}
		});
	}

	/**
	 * The reply must equal a code exactly; "71" is the only success, and any unlisted reply shows
	 * nothing and leaves the screen open.
	 */
	protected void JudgingRegistrationResults(String json) {
		// no response (e.g. network failure)
		if (json == null) {
			return;
		}

		if (json.equals("2")) {
			ToastUtil.show("KEY验证失败");
		} else if (json.equals("11")) {
			ToastUtil.show("手机号未注册");
		} else if (json.equals("12")) {
			ToastUtil.show("手机号不合法");
		} else if (json.equals("13")) {
			ToastUtil.show("手机号不能为空");
		} else if (json.equals("43")) {
			ToastUtil.show("密码不能为空");
		} else if (json.equals("63")) {
			ToastUtil.show("验证码不能为空");
		} else if (json.equals("64")) {
			ToastUtil.show("验证码错误");
		} else if (json.equals("65")) {
			ToastUtil.show("验证码已过期");
		} else if (json.equals("71")) {
			ToastUtil.show("重置密码成功");
			Log.e("slx", "重置密码成功--->" + json);
			// Result code 0 carries the phone number under "USER" back to the screen that started
			// this one.
			Intent intent=new Intent(this,LoginActivity.class);
			intent.putExtra("USER", edit01_string);
			setResult(0, intent);
			finish();
		} else if (json.equals("72")) {
			ToastUtil.show("重置密码失败");
		}
	}

	// 设置获取验证码按钮的可以状态
	private void setObtainButtonEnaled() {

		
		// Checks in order: phone present, phone valid, picture code present, exactly four
		// characters, digits only. For example, "12a4" passes the length check but fails the digit
		// pattern, and only input passing every check is sent.
		edit01_string = forgetpwdtel_edit.getText().toString();
		picyanzheng_string= picyanzheng_et.getText().toString();
		Pattern p=Pattern.compile("[0-9]*");
        Matcher m=p.matcher(picyanzheng_string);
		//判断手机号是否为空和是否合法
		if (edit01_string.isEmpty())
		{
			ToastUtil.show("请输入手机号");
		}
		else
		if (isMobileNO(edit01_string)) {
			if(picyanzheng_string.isEmpty())
            {
                ToastUtil.show("请输入图片验证码");
            }
            else
            if(picyanzheng_string.length()!=4)
            {
                ToastUtil.show("请输入4位图片验证码");
            }
            else
			if(m.matches()) {
				getIdentifyingCode(edit01_string, picyanzheng_string);
			}
			else ToastUtil.show("请输入正确的图片验证码");
		} else {
			ToastUtil.show("请填写正确的手机号");
		}

	}

	// 向服务器请求验证码
	protected void getIdentifyingCode(String telNumber,String picNumber) {

		// Sends the phone number and the typed picture code; the server's numeric reply is handled
		// in determineidentifyingCodeReturn.
		String url = "http://www.carlot.example/interface/2.0/member/message.php";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", AppSettings.appId);
		params.put("appkey", AppSettings.appKey);
		params.put("SJH", telNumber);
		params.put("AuthCode", picNumber);
		AQuery aq = new AQuery(mContext);
		aq.ajax(url, params, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String json, AjaxStatus status) {
				try {
					// A null or non-numeric reply makes parseInt throw NumberFormatException, so
					// it becomes -1 and is ignored below.
					identifyingCode_return = Integer.parseInt(json);
				} catch (NumberFormatException e) {
					// no or unreadable response
					identifyingCode_return = -1;
				}

				Log.d("slx", "identifyingCode_return111111111--->"
						+ identifyingCode_return);
				if (identifyingCode_return != -1) {
					determineidentifyingCodeReturn(identifyingCode_return);

				}
			}
		});

	}
	/**
	 * 判断手机号是否合法
	 */
	public static boolean isMobileNO(String mobiles) {

		// Rejects any character outside ASCII 0-9 first; the regex then requires 11 digits
		// starting 13x, 15x (not 154), 18x, 145 or 147. For example, "13812345678" passes,
		// "15412345678" fails, and "" fails the regex.
		char[] edit_shoujihao = mobiles.toCharArray();
		for (int i = 0; i < edit_shoujihao.length; i++) {
			if (edit_shoujihao[i] < 48 || edit_shoujihao[i] > 57) {
				return false;
			}
		}
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();

	}

	/**
	 * Reply 1 starts the countdown and flips the request label's enabled state; 0, 2, 12, 13, 21
	 * and 22 show a message; any other value is silently ignored.
	 */
	private void determineidentifyingCodeReturn(int identifyingCode_return) {
		switch (identifyingCode_return) {
		case 0:
			ToastUtil
					.show(mContext.getResources().getString(R.string.find_exception));
			break;
		case 1:
			// The flag is raised before the thread starts so its loop runs at least until the
			// handler sees zero.
			isIdentifyingCodeTrue = true;
			new Thread(new MyThread()).start();
			if (forgetpwdgetyzm_tv.isEnabled()) {
				forgetpwdgetyzm_tv.setEnabled(false);

			} else {
				forgetpwdgetyzm_tv.setEnabled(true);

			}
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.obtain_success),
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			ToastUtil.show(mContext.getResources().getString(
					R.string.verification_failed));
			break;
		case 12:
			ToastUtil.show(mContext.getResources().getString(
					R.string.tel_number_valid));
			break;
		case 13:
			ToastUtil.show(mContext.getResources().getString(
					R.string.tel_number_null));
			break;
		case 21:
			ToastUtil.show("验证码不能为空");
			break;
		case 22:
			ToastUtil.show("验证码不正确");
			break;

		}
	}

	/**
	 * Counts down from 120, sending the remaining count as msg.what once per second: the first
	 * message carries 119 after one second, and the 120th carries 0.
	 */
	public class MyThread implements Runnable {

		private int timerCount = 120;

		public MyThread() {
		}

		@Override
		public void run() {

			// The loop ends only after the handler clears the flag, which happens when it receives
			// 0.
			while (isIdentifyingCodeTrue) {
				try {
					Thread.sleep(1000);
					timerCount--;
					Message message = new Message();
					message.what = timerCount;
					handler.sendMessage(message);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages from
	 * MyThread are handled on that thread and may touch views. A count of 0 ends the countdown and
	 * restores the label, a positive count shows "重新获取(n)" and keeps it disabled, and a negative
	 * count also restores it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			int timer = msg.what;
			if (timer == 0) {
				isIdentifyingCodeTrue = false;
				forgetpwdgetyzm_tv.setEnabled(true);
				forgetpwdgetyzm_tv.setText("    获取验证码");
			} else if (timer > 0) {
				forgetpwdgetyzm_tv.setEnabled(false);
				forgetpwdgetyzm_tv.setText("重新获取(" + timer + ")");
			} else {
				forgetpwdgetyzm_tv.setEnabled(true);
				forgetpwdgetyzm_tv.setText("    获取验证码");
			}

		};
	};

}

/*
 * Second registration step: the phone number and verification code arrive in the launching intent,
 * and this screen collects a password and an optional plate number, built from a province prefix
 * picked in a sliding grid plus the typed remainder. Input is checked locally, then posted with
 * AQuery, and the returned status code is turned into a toast and a navigation step. The province
 * grid lives in the ll_Popup overlay, which is shown with animation1 and hidden with animation2. A
 * second path, doZhuce(String) with doZhuce_statue, posts on a background task, shares its reply
 * through string_result, and on a JSON reply copies the user profile into Constants and
 * AppSettings.
 */
package cn.com.vellera.login.regist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.modifycar.ModifyCarPlateAdapter;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.ClearEditText;
import cn.com.vellera.util.StreamTool;
import cn.com.vellera.util.ToolUtil;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.ToastUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 注册界面2
 */
public class Regist2Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds this activity and is used for dialogs, the input method service, the province adapter
	 * and AQuery.
	 */
	private Context context;
	private TextView titleText;
	private ImageView backImgView;
	private TextView plateno_rl;

	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private String picyanzheng_string;

	//临时变量
	String telephone_string;
	String yzm_string;
	String pwd_string;
	String pwdconfing_string;
	/**
	 * Province prefix text followed by the typed plate text, rebuilt from the two views on every
	 * submit.
	 */
	String plateno_string;

	/**
	 * Result code parsed from a short background reply; it keeps its previous value, starting at
	 * 0, when the reply was a JSON profile.
	 */
	int zhuce_return ;
	/**
	 * Set by any failed check in checkRegistrationInformation and cleared again there, so each tap
	 * starts from false.
	 */
	boolean do_post_zhuce = false;

	/**
	 * Form body and its bytes, overwritten by each background run.
	 */
	String params = null;
	byte[] data;

	/**
	 * Written on the background thread and read in onPostExecute; it stays unchanged when the
	 * response is not 200 or the read fails.
	 */
	String string_result = null;
	RelativeLayout zhuce_bar = null;

	ImageView regist_back = null;
	private ClearEditText passwordEdit;
	private CheckBox eyeCheckBox; // 是否显示密码
	EditText registtel_edit = null;
	EditText registyzm_edit = null;
	EditText registnewpwd_edit = null;
	EditText registpwdconfig_edit = null;
	private ClearEditText carcodeEdit;
	EditText plateno_edit = null;
	Button regist_config = null;
	
	//省份简称数组
	private String[] provinceCode_list;

	/**
	 * Receives the overlay, the prefix TextView and the hide animation, so picking a province can
	 * fill the prefix and close the grid.
	 */
	private ModifyCarPlateAdapter provinceAdapter;
	private GridView provinCodeView;
	private LinearLayout ll_Popup;
	private Button btn_provice_cancel;

	private InputMethodManager imm;  //隐藏软键盘
	
	private Animation animation1,animation2;  //显示 隐藏省份键盘动画
	/**
	 * Shown before every doZhuCe call and dismissed first thing in JudgingRegistrationResults.
	 */
	private ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main2);
		context = this;
		// backImgView and regist_back both resolve to R.id.backImgView, so the back tap reaches
		// onClick through either listener.
		initView();  //初始化标题栏
		initDatas(); 
		findViewsById();  //绑定控件
		
		// Must follow findViewsById and initDatas, because the listeners use the bound views and
		// animation2.
		setListeners(); 
		
		// An alpha of 217 out of 255 gives roughly 85% opaque black behind the province grid.
		ll_Popup.setBackgroundColor(Color.argb(217, 0, 0, 0));  //设置输入车牌号dialog背景
		//加载省份键盘
		provinceAdapter = new ModifyCarPlateAdapter(context, provinceCode_list, ll_Popup, plateno_rl, animation2);
		provinCodeView.setAdapter(provinceAdapter);
	}

	/**
	 * 初始化传入的手机号、验证码，动画和省份简称
	 */
	private void initDatas() {
		// checkRegistrationInformation dereferences both extras, so the previous step must always
		// supply SJH and YZM.
		Intent i = getIntent();   //1.0获取手机号和验证码
		telephone_string = i.getStringExtra("SJH");
		yzm_string = i.getStringExtra("YZM");
		imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		// The animations and the province list must exist before onCreate builds the adapter that
		// uses them.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.provice_query_enter);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.provice_query_exit);
		//2.0默认省份简称
		provinceCode_list = new String[] { "京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", 
				"辽", "吉", "黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏" };
		//3.0 初始化进度框
		
		progressDialog = ProgressDialogUtil.initProgressDialog(this, "正在验证，请稍后。。");
	}

	/**
	 * Wires click targets to onClick and attaches the password visibility toggle and the plate
	 * text handling.
	 */
	public void setListeners() {
		regist_back.setOnClickListener(this);
		plateno_rl.setOnClickListener(this);
		btn_provice_cancel.setOnClickListener(this);
		regist_config.setOnClickListener(this);
		
		/**
		 * eyeCheckBox 是否显示明文密码按钮
		 */
		eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Changing the input type alone would leave the cursor where it was, so both
				// branches move the selection to the end of the text.
				if (isChecked) {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = passwordEdit.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = passwordEdit.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		
		/**
		 * 输入车牌号点击事件
		 */
		carcodeEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//隐藏省份键盘
				ll_Popup.setVisibility(View.GONE);
				// Hides the province grid when the plate field is tapped, so the grid and the soft
				// keyboard are not shown together.
				ll_Popup.startAnimation(animation2); 
			}
		});
		/**
		 * EditText由小写变为大写
		 */
		carcodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
    
			@Override
			public void afterTextChanged(Editable editable) {
				// Looks only at the last character typed; for example, typing "ab" ends in 'b'
				// (98), which lies in the ASCII range 97–122, so after 300 ms the whole field
				// becomes "AB" with the cursor at 2.
				final String temp = editable.toString();
				Log.e("dev", "temp--->" + temp);
				// An emptied field skips the check, because substring on an empty string would
				// have no last character.
				if(temp.length() != 0){
					String tem = temp.substring(temp.length() - 1, temp.length());

					int mid = tem.toCharArray()[0];
					if (mid >= 97 && mid <= 122) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								String current = carcodeEdit.getText().toString();
								// setText fires afterTextChanged again, but the last character is
								// now uppercase, so no further rewrite is posted.
								carcodeEdit.setText(current.toUpperCase());
								carcodeEdit.setSelection(current.length());

							}
						}, 300);
					}
				}
			}
		});
		Log.e("dev", "5e");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the push SDK can track when this screen is in the
		// foreground.
		JPushInterface.onResume(this);  //极光推送
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}


	/**
	 * 初始化标题栏
	 */
	public void initView() {
		backImgView = (ImageView)findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("注册");
	}

	private void findViewsById() {
		plateno_rl = (TextView) findViewById(R.id.plateno_rl);
		passwordEdit = (ClearEditText) findViewById(R.id.passwordEdit);
		carcodeEdit = (ClearEditText) findViewById(R.id.carcodeEdit);
		eyeCheckBox = (CheckBox) findViewById(R.id.eyeCheckBox);
		regist_back = (ImageView) findViewById(R.id.backImgView);
		regist_config = (Button) findViewById(R.id.regist_config);
		provinCodeView=(GridView)findViewById(R.id.gv_provice);
		ll_Popup=(LinearLayout)findViewById(R.id.ll_popupLayout);
		btn_provice_cancel=(Button)findViewById(R.id.btn_provice_cancel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; auto-repeated events carry a non-zero
		// repeat count.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backImgView:
			finish();
			break;

		case R.id.plateno_rl:
			// Starts hiding the keyboard, then waits 100 ms before sliding in the province grid so
			// the two do not overlap.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ll_Popup.setVisibility(View.VISIBLE);
					ll_Popup.startAnimation(animation1);
				}
			}, 100);
			break;
			
		case R.id.regist_config:
			checkRegistrationInformation();
			break;
			
		case R.id.btn_provice_cancel:
			ll_Popup.setVisibility(View.GONE);
			ll_Popup.startAnimation(animation2);
			break;

		default:
			break;
		}

	}
	
	/**
	 * 用户注册，车牌号为空时先询问是否继续
	 */
	private void userRegister(){
		// An empty plate needs confirmation: "continue" shows progress and registers, and "cancel"
		// just closes the dialog without sending anything.
		if(plateno_string.equals("")){
			Log.e("dev", "车牌号为空");
			 Dialog alertDialog = new AlertDialog.Builder(context).
				     setTitle("注册信息").
				     setMessage("车牌号为空，是否继续注册").
				     setPositiveButton("继续", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							progressDialog.show();
							doZhuCe();
						}
					}).
				     setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).
				     create();
				     alertDialog.show();
		}else{
			// Rebuilds the plate string from the prefix view and the typed text, the same way
			// checkRegistrationInformation built it.
			plateno_string = plateno_rl.getText().toString() + carcodeEdit.getText().toString();
			progressDialog.show();
			doZhuCe(); //开始注册
		}
		Log.e("dev", "plateno_string--->" + plateno_string);
	}
	

	/**
	 * 去注册
	 */
	private void doZhuCe(){
		// Sends the credentials, plate, phone, password and verification code as request
		// parameters. AQuery delivers the raw reply body to the callback on the UI thread.
		String url = "http://api.carpark.example/interface/2.0/member/reguserapp.php";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", AppSettings.appId);
		params.put("appkey", AppSettings.appKey);
		params.put("CPH", plateno_string);
		params.put("SJH", telephone_string);
		params.put("MM", pwd_string);
		params.put("YZM", yzm_string); 

		AQuery aq = new AQuery(context);
		aq.ajax(url, params, String.class, new AjaxCallback<String>() {
			
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				Log.d("dev", "json---->" + json);
				JudgingRegistrationResults(json);
			}

		});
	}
	/**
	 * 判断注册结果
	 * @param json 服务器返回的结果码
	 */
	protected void JudgingRegistrationResults(String json) {
		// Dismissed before any branch, so the progress dialog closes whatever code comes back.
		progressDialog.dismiss();
		if(json.equals("0")){
			ToolUtil.ToastContent(this, "出现异常");
		}else if(json.equals("2")){
			ToolUtil.ToastContent(this, "KEY验证失败");
		}else if(json.equals("11")){
			ToolUtil.ToastContent(this, "手机号已注册");
			// An already registered number sends the user back to the first registration step and
			// closes this one.
			Intent intent = new Intent(context, Regist1Activity.class);
			startActivity(intent);
			finish();
		}else if(json.equals("12")){
			ToolUtil.ToastContent(this, "手机号不合法");
		}else if(json.equals("13")){
			ToolUtil.ToastContent(this, "手机号不能为空");
		}else if(json.equals("43")){
			ToolUtil.ToastContent(this, "密码不能为空");
		}else if(json.equals("52")){
			ToolUtil.ToastContent(this, "车牌号不合法");
		}else if(json.equals("53")){
			ToolUtil.ToastContent(this, "车牌号不能为空");
		}else if(json.equals("54")){
			ToolUtil.ToastContent(this, "注册成功，但车牌号已有人使用，请联系客服400-555-0100，查询详情");
		}else if(json.equals("63")){
			ToolUtil.ToastContent(this, "验证码不能为空");
		}else if(json.equals("64")){
			ToolUtil.ToastContent(this, "验证码错误");
		}else if(json.equals("65")){
			ToolUtil.ToastContent(this, "验证码已过期");
		}else{
			Toast.makeText(this, "注册成功，请登录", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	


	/**
	 * 检查注册信息是否合法
	 */
	private void checkRegistrationInformation(){
		// Reads the current field values; the phone number and code were fixed in initDatas.
		pwd_string = passwordEdit.getText().toString();
		plateno_string = plateno_rl.getText().toString() + carcodeEdit.getText().toString();
		pwd_string.toCharArray();
		// The non-short-circuit | evaluates both sides, so isMobileNO runs even when the length is
		// not 11. A 10-digit number fails on length alone.
		if ((telephone_string.length()!=11) |!isMobileNO(telephone_string) ){ //判断手机号
			do_post_zhuce = true;
			ToolUtil.ToastContent(Regist2Activity.this, "请填写正确的手机号");
		} else if (yzm_string.equals("")) {
			do_post_zhuce = true;
			ToolUtil.ToastContent(Regist2Activity.this, "请填写正确的验证码");
		} else if (!plateno_string.equals("") && !cn.com.vellera.mine.utils.ToolUtil.isPlateNo(plateno_string)) {   //判读车牌号是否合法
			do_post_zhuce = true;
			ToolUtil.ToastContent(Regist2Activity.this, "请输入正确的车牌号");
		} else if ((pwd_string.length() < 6) | (pwd_string.length() > 18)) { //判断密码
			do_post_zhuce = true;
			ToolUtil.ToastContent(Regist2Activity.this, "密码为6-18位字母或数字");
		}
		
		if (do_post_zhuce!=true) {
			Log.e("dev", "注册");
			userRegister();
		}else {
			Log.e("dev", "不注册");
			do_post_zhuce=false;
		}
	}

	/*
	 *  验证手机格式
	 * */
	public static boolean isMobileNO(String mobiles) {
		// Any non-digit returns false before the regex runs. The pattern then requires a 13x, 15x
		// (x not 4), 18x, 145 or 147 prefix followed by exactly eight digits, 11 digits in all. An
		// empty string passes the loop but fails the pattern.
		char[] edit_shoujihao = mobiles.toCharArray();
		for (int f = 0; f < edit_shoujihao.length; f++) {
			if (edit_shoujihao[f]<'0' | edit_shoujihao[f]>'9') {
				return false;
			}
		}
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches(); 
	}




	/*
	 * 异步注册任务
	 * */

	public void doZhuce(String url) {
		Log.i("信息1","dozhuce");
		TaskParams params = new TaskParams();
		params.put("url", url);
		// Starts a new task only when none is running, so calls made while a request is in flight
		// are dropped.
		if ((task == null) || (task.getStatus()!= AsyncTask.Status.RUNNING)){
			Log.i("信息1","dozhuce1");
			task = new doZhuce_statue();
			Log.i("信息1","dozhuce2");
			task.setListener(mParkNextTaskListener);
			Log.i("信息1","dozhuce3");
			task.execute(params);
		}
	}
	doZhuce_statue task;
	/**
	 * On OK, a reply longer than 3 characters is read as a JSON user profile and a shorter one as
	 * an integer code. The code switch runs in both cases, using zhuce_return as it stands.
	 */
	private TaskListener mParkNextTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "parkNextTask";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (results == TaskResult.OK) {
				Log.i("信息1","dozhuce8");
				
				if(string_result.length() >3){//返回用户信息

					try {
						Log.i("信息1",
								"返回数据"+string_result);
						JSONObject ob = new JSONObject(string_result);
						Constants.UserId =ob.getInt("UserId");
						Constants.UserName = ob.getString("UserName");
						Constants.UserScore = ob.getDouble("UserScore");
						Constants.UserMobile = ob.getString("mobile");
						Constants.UserEmail = ob.getString("email");
						Constants.UserCarid = ob.getString("carid");
						Constants.UserAddress = ob.getString("address");
						Constants.UserCode = ob.getString("code");
						Constants.UserCarBrand = ob.getString("carbrand");
						Constants.UserCarStyle = ob.getString("cartype");
						Constants.UserCarColor = ob.getString("carcolor");
						Constants.WuYouKaHao = ob.getString("KH");
						
						
						AppSettings.userName = ob.getString("UserName");
						AppSettings.userId = ob.getInt("UserId")+"";
						AppSettings.remain = ob.getString("UserScore");
						AppSettings.carNo = ob.getString("carid");
						
						//判断是否是无忧卡
						if(Constants.WuYouKaHao.equals("-1")){
							Constants.isWuyouka = "-1";
						}else{
							Constants.isWuyouka = "1";
						}

						Log.i("信息1",
								Constants.UserAddress+Constants.UserCarBrand+Constants.UserEmail);
						// Marks the session as logged in and leaves the screen once the profile is
						// stored.
						Constants.isLogin = true;
						finish();
					} catch (Exception e) {
					}

				}else {
					// For example, a reply of "52" gives 52, which the switch below shows as an
					// invalid plate number.
					zhuce_return = Integer.parseInt(string_result);
				}

				try {
					switch (zhuce_return) {
					case 11:
						ToastUtil.show("用户名已注册");
						break;
					case 12:
						ToastUtil.show("用户名不合法");
						break;
					case 13:
						ToastUtil.show("用户名不能为空");
						break;
					case 21:
						ToastUtil.show("邮箱已注册");
						break;
					case 22:
						ToastUtil.show("邮箱不合法");
						break;
					case 23:
						ToastUtil.show("邮箱不能为空");
						break;

					case 32:
						ToastUtil.show("手机号不合法");
						break;
					case 33:
						ToastUtil.show("手机号不能为空");
						break;

					case 43:
						ToastUtil.show("密码不能为空");
						break;

					case 52:
						ToastUtil.show("车牌号不合法");
						break;
					case 53:
						ToastUtil.show("车牌号不能为空");
						break;
					case 1:
						ToastUtil.show("注册成功");
						break;
					case 2:
						ToastUtil.show("KEY验证失败");
						break;
					}
				} catch (Exception e) {
				}
			} else {
				// A FAILED result hides the progress bar and shows a generic failure toast.
				zhuce_bar.setVisibility(View.INVISIBLE);
				Toast.makeText(Regist2Activity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
		}

	}; 

	class doZhuce_statue extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... taskParams) {
			// Reads the member fields at run time from the background thread, so they reflect
			// whatever values they hold when the task runs.
			TaskParams p = taskParams[0];
			Log.i("信息1","dozhuce6");
			String path = (String) p.get("url");
			DefaultHttpClient httpclient = new DefaultHttpClient();  
			HttpPost post = new HttpPost(path);  
			
			params = "appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&YHM="+telephone_string+"&SJH="+
					yzm_string+"&MM="+pwd_string+
					"&CPH="+plateno_string+"&YX="+"&QCPP="+"&PPXH="+"&CLYS=";
		
			// Content-Length is taken from this byte count, not the character count. Under
			// Android's default UTF-8, a province character in the plate takes three bytes.
			data = params.getBytes( );
			Log.i("信息1", "zhuce");
			URL url;
			try {
				url = new URL(path);
				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection)url.openConnection();
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// Connection setup is limited to 5 seconds; an IOException while connecting or
					// writing returns FAILED.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Accept", "image/gif,image/jpeg,image/pjpeg,image/pjpeg,application/x-shockwave-flash,appliction/xaml+xml,application/vnd.ms-xpadocument,application/x-ms-xbap,application/vnd.application/x-ms-application,application/vnd.ms-excel,ms-powerpoint,application/msword,*/*");  
					conn.setRequestProperty("Accept_Language", "zh-CH");  
					conn.setRequestProperty("User-Agent", "Mozilla/4.0(compatible;MSIE 8.0;Windows NT 5.2;Trident/4.0;.NET CLR 1.1.4322;.NET CLR 2.0.50727;.NET CLR 3.0.04506.30;.NET CLR 3.0.4506.2152;.NET CLR 3.5.30729)");  
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
					conn.setRequestProperty("Content-Length",String.valueOf(data.length));   
					conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接  

					DataOutputStream outStream = new DataOutputStream(
							conn.getOutputStream());
					outStream.write(data);
					outStream.flush();
					outStream.close();
					// Only a 200 response is read; any other status still ends in TaskResult.OK
					// with string_result left as it was.
					if (conn.getResponseCode() == 200) {
						try{
							byte[] returndata=StreamTool.readInputStream(conn.getInputStream());
							string_result=new String(returndata);

							Log.i("信息1",
									"stringfanhui"+string_result);


						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}  
			return TaskResult.OK;
		}	
	}
}

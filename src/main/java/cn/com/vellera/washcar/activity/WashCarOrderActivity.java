/*
 * Shows the confirmation form for buying a monthly car-wash card and submits the order. onCreate
 * fills the form from the launching intent's extras and wires the submit button. When the user is
 * logged in and the phone number passes validation, the button opens the progress dialog and
 * GetOrderCode builds the request URL. do_get_code then runs do_getresultcode in the background.
 * That task reads the server's reply and either shows an error dialog or opens
 * WashCarOrderResultActivity. do_record_listener closes the progress dialog afterwards. The phone
 * number, the raw reply and the order code are kept in fields shared between the UI thread and the
 * task.
 */
package cn.com.vellera.washcar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.com.vellera.mine.utils.ToolUtil;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.Str2Date;
import cn.com.vellera.washcar.WashCarActivity;

import com.obmelix.lib.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * 洗车月卡订单页面
 * 
 */
public class WashCarOrderActivity extends BaseActivity {
	private static final String TAG = "WashCarOrderActivity";
	/**
	 * Holds the last started task so that do_get_code can skip starting a second request while one
	 * is still running.
	 */
	do_getresultcode cardtask;
	private ImageButton park_info1_top_back;
	private CustomHttpClient httpClient;
	private SharedPreferences sp;
	private EditText et_phonenum;
	private TextView tv_washpark_name, tv_washpark_address, tv_washcard_name,
			tv_washjiage_detile;
	private TextView tv_washbegin_date, tv_washstop_date;
	private String phoneStr;
	private Context mcontext;
	private ProgressDialog progressDialog;
	/**
	 * Raw response body, written by the background task and compared against the known error
	 * codes; result copies it when it is an order code.
	 */
	private String result_code;
	private String result;
	private Button tijiao_order;
	private String YWID;
	private List<HashMap<String, String>> list;
	private HashMap<String, String> map;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_yueka_order);
		mcontext = this;
		// Created once and reused: the submit click shows it, and the listener or the empty-reply
		// branch dismisses it.
		progressDialog = ProgressDialogUtil.initProgressDialog(this, "正在提交。。。");
		list=new ArrayList<HashMap<String, String>>();
		map=new HashMap<String, String>();
		
		Intent i =getIntent();
		Bundle mbundle =i.getExtras();
		// The launching intent must carry extras: getExtras returns null when there are none, and
		// every read below would then throw.
		YWID = mbundle.getString("YWID");

		// 获取页面标题控件
		park_info1_top_back = (ImageButton) findViewById(R.id.park_info1_top_back);
		// 为页面标题的左侧按钮设置点击事件监听
		park_info1_top_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent backintent = new Intent(mcontext, WashCarActivity.class);
				backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
				startActivity(backintent);
				finish();
			}
		});
		tv_washpark_name=(TextView)findViewById(R.id.tv_washcar_name);
		String title =mbundle.getString("WASH_NAME");
		tv_washpark_name.setText(title);
		tv_washpark_address=(TextView)findViewById(R.id.tv_washcar_detile);
		String address =mbundle.getString("WASH_ADDRESS");
		// Long addresses are cut and short ones padded. A 40-character address becomes its first
		// 25 characters plus "...". A 4-character one gets 9 trailing spaces (13 - 4), giving 13
		// characters. Lengths 6 to 30 are left as they are.
		if(address.length()>30){
			address=address.substring(0, 25)+"...";
		}else if(address.length()<6){
			int count =13-address.length();
			address=addBlank(count, address, address.length());
		}
		
		tv_washpark_address.setText(address);
		tv_washcard_name=(TextView)findViewById(R.id.tv_washcard_name);
		// Only the exact value "1" selects the large-vehicle package; any other value, including a
		// missing one, selects the small-vehicle package.
		if("1".equals(mbundle.getString("YKLB"))){
			tv_washcard_name.setText("大型车套餐");
		}else{
			tv_washcard_name.setText("小型车套餐");
		}
		tv_washjiage_detile=(TextView)findViewById(R.id.tv_washjiage_detile);
		
		tv_washjiage_detile.setText("￥"+mbundle.getString("PRICE"));

		tv_washbegin_date = (TextView) findViewById(R.id.tv_washstart_date);
		tv_washstop_date = (TextView) findViewById(R.id.tv_washend_date);
		// If BEGINDATE fails to convert, ENDDATE is not set either, and both views keep their
		// layout text.
		try {
			tv_washbegin_date.setText(Str2Date.str2date(mbundle
					.getString("BEGINDATE")));
			tv_washstop_date.setText(Str2Date.str2date(mbundle
					.getString("ENDDATE")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		et_phonenum = (EditText) findViewById(R.id.et_washphonenum);
		// Logged-in users get their stored mobile number prefilled; they can still edit it before
		// submitting.
		if (Constants.isLogin) {
			et_phonenum.setText(Constants.UserMobile);
			Log.e("UserMobile", Constants.UserMobile);
		}
		
		tijiao_order = (Button) findViewById(R.id.tijiao_order);

		tijiao_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unless the user is logged in, the click only opens the login screen, and no
				// order is sent.
				if (Constants.isLogin) {
					phoneStr = et_phonenum.getText().toString();
					if (TextUtils.isEmpty(phoneStr)) {
						Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT)
								.show();
					}else if ((phoneStr.length()!=11)|(!isMobileNO(phoneStr))) {

						Toast.makeText(mcontext, "请填写正确的手机号",
								Toast.LENGTH_SHORT).show();

					}else{
						progressDialog.show();
						GetOrderCode();
					}

				} else {
					// Request code 1; onActivityResult refills the phone field when the login
					// screen returns.
					startActivityForResult(new Intent(WashCarOrderActivity.this, LoginActivity.class),1);
				}
				
			}
		});

	}
	/**
	 * Splits str at strLength and right-aligns the tail in a field n wide. With strLength equal to
	 * the whole length, the tail is empty, so the result is str followed by n spaces; for example,
	 * ("abcd", 4) with n = 9 gives "abcd" plus 9 spaces.
	 */
	public String addBlank(int n, String str, int strLength) { 
		String a = str.substring(0,strLength);
		String b = str.substring(strLength);
		String title=String.format("%s%"+n+"s", a,b);
		
		return title; 
	} 
	public void showDialog(final String string) {
		// Called from the background task: the dialog is shown on the UI thread
		runOnUiThread(new Runnable() { public void run() {
		new AlertDialog.Builder(WashCarOrderActivity.this)
				.setMessage(string)
				.setPositiveButton("确定", null)
				.show();
		}});
	}
	

	/**
	 * Accepts exactly 11 digits starting with 13x, 15x except 154, 18x, 145 or 147. For example,
	 * "14712345678" passes but "15412345678" and "1381234567a" fail.
	 */
	public static boolean isMobileNO(String mobiles) {

		char[] edit_shoujihao = mobiles.toCharArray();
		for (int i = 0; i < edit_shoujihao.length; i++) {

			// Any non-digit character rejects the number before the pattern is tried.
			if (edit_shoujihao[i] < '0' || edit_shoujihao[i] > '9') {
				return false; // 内容中有是非数字
			}
		}  
		
		// 13、14、15、18开头的11位手机号
		Pattern p = Pattern.compile("^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$");
		
		Matcher m = p.matcher(mobiles);
		
		System.out.println(m.matches()+"---");
		
		return m.matches();
	}

	
	/*************************************************************获取订单验证码**************************************************************************************/

	private void GetOrderCode() {
		// The query carries YWID from the extras, the validated phone number and Constants.UserId.
		String url="http://api.parking.example/upload/home/interface/onsale/xicheyueka_buy.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&YWID="+YWID+"&SJH="+phoneStr +"&id="+Constants.UserId;
		do_get_code(url);
		//get停车码后跳转到WashCarOrderResultActivity
	}
	private void do_get_code(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// A click made while a request is in progress starts no second task, so only one order
		// request is in flight.
		if (cardtask == null
				|| cardtask.getStatus() != AsyncTask.Status.RUNNING) {
			cardtask = new do_getresultcode();
			cardtask.setListener(do_record_listener);
			cardtask.execute(params);
		}
	}
	private TaskListener do_record_listener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (results == TaskResult.FAILED) {
				showDialog("订购失败");
			}
		}
	};

	class do_getresultcode extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();

			HttpResponse hr;
			try {
				hr = httpClient.get(url);
				if (hr.getStatusLine().getStatusCode() == 200) {
					try {
						result_code = EntityUtils.toString(hr.getEntity());
						Log.e("result_code", result_code);

					} catch (ParseException e) {
						// These wrapped errors are caught by the outer catch below, so a failed
						// body read also ends as FAILED.
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					if (!"".equals(result_code)) {
						Log.e("判断result_code", result_code);
						if (result_code.equals("-2")) {
							Log.e("判断result_code-2", result_code);
							showDialog("订购失败");
						} else if (result_code.equals("-3")) {
							Log.e("判断result_code-3", result_code);
							showDialog("传入的参数有误");
						} else if (result_code.equals("-4")) {
							Log.e("判断result_code-4", result_code);
							showDialog("没有多余的包月业务");
						} else if (result_code.equals("-5")) {
							Log.e("判断result_code-5", result_code);
							showDialog("请求不合法");
						} else {
							Log.e("判断result_code最后", result_code);
							result=new String(result_code);
							Log.e("result_code2", result);

							Intent reslutintent = new Intent(mcontext,
									WashCarOrderResultActivity.class);
							Bundle mbundle2 = new Bundle();
							mbundle2.putString("tv_wash_name", tv_washpark_name.getText().toString().trim());
							mbundle2.putString("tv_washcard_name", tv_washcard_name.getText().toString().trim());
							mbundle2.putString("carwash_result_code", result);
							mbundle2.putString("book_date", ToolUtil.getTime());
							
							reslutintent.putExtras(mbundle2);
							startActivity(reslutintent);

						}

					} else {
						showDialog("订购失败");
						if (progressDialog.isShowing()) {

							progressDialog.dismiss();
						}
					}

				} else {
					return TaskResult.FAILED;
				}

			} catch (Exception e) {
				Log.e(TAG, "order request failed", e);
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
	 @Override  
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	     super.onActivityResult(requestCode, resultCode, data);  
	     System.out.println("onActivityResult<<<<"+requestCode);
         et_phonenum.setText(Constants.UserMobile);
         Log.e("UserMobile", Constants.UserMobile);

	 }
	 
}

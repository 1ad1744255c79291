/*
 * Shows the order screen for one monthly parking card and submits the order to a remote PHP
 * interface. onCreate fills the labels from the launching intent's extras, which YuekaOrderAdapter
 * supplies. It also pre-fills the phone field for a logged-in user. The submit button validates
 * the phone and builds a URL in GetOrderCode. do_get_code then runs do_getresultcode in the
 * background. The body that comes back is handled on the UI thread, either as an error toast or by
 * opening YuekaOrderResultActivity. Failures below the HTTP level reach do_record_listener, which
 * dismisses the progress dialog.
 */
package cn.com.vellera.parkinfo;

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
import cn.com.vellera.application.Constant;
import cn.com.vellera.entity.ParkItem;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.ToolUtil;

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
 * 月卡订单生成界面
 */
public class YuekaOrderActivity extends BaseActivity {
	private final static String TAG = "ParkOrderActivity";
	private ImageButton park_info1_top_back;
	private TextView tv_park_name;// 界面显示的停车场名称
	private TextView tv_park_address;// 界面显示的停车场地址
	private TextView tv_card_name;// 月卡的类型
	private TextView tv_jiage_detile;// 月卡的价格
	private TextView tv_begin_date;// 月卡的开始时间
	private TextView tv_stop_date;// 月卡的结束时间
	private Context mcontext;
	private Button tijiao_order;
	List<HashMap<String, String>> list;
	private EditText et_phonenum;// 手机号
	private ProgressDialog progressDialog;
	String PARK_ID, PARK_NAME, PARK_ADDRESS;// 停车场信息
	String YWID;// 包月的ID
	ParkItem item;
	String phoneStr;
	private CustomHttpClient httpClient;
	String result;
	String result_code;
	SharedPreferences sp;

	private TaskListener do_record_listener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		// Runs after the background task ends. A FAILED result covers a non-200 status or any
		// exception, and shows the generic failure toast. An OK result only means a 200 body was
		// read; the server's own error codes are toasted by the runnable instead.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (result != TaskResult.OK)
				Toast.makeText(mcontext, "订购失败", Toast.LENGTH_SHORT).show();
		}
	};
	do_getresultcode cardtask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen before the default key handling runs, so pressing back never
		// stacks a new ParkInfoActivity the way the top back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yueka_order_main);
		Log.e(TAG, TAG);
		mcontext = this;
		progressDialog = ToolUtil.initProgressDialog(this, "正在提交。。。");
		list = new ArrayList<HashMap<String, String>>();

		Intent i = getIntent();
		// The screen must be launched with extras, because every label below reads from this
		// bundle.
		Bundle mbundle = i.getExtras();
		YWID = (String) mbundle.getString("YWID");// 获取包月的ID

		park_info1_top_back = (ImageButton) findViewById(R.id.park_info1_top_back);
		park_info1_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backintent = new Intent(mcontext, ParkInfoActivity.class);
				backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
				startActivity(backintent);
				finish();
			}
		});

		tv_park_name = (TextView) findViewById(R.id.tv_park_name);
		tv_park_name.setText(mbundle.getString("PARK_NAME"));

		tv_park_address = (TextView) findViewById(R.id.tv_park_detile);
		tv_park_address.setText(mbundle.getString("PARK_ADDRESS"));

		tv_card_name = (TextView) findViewById(R.id.tv_card_name);
		// Card type codes map to labels: "1" is one month, "2" a quarter and "3" half a year. Any
		// other value, including a missing TYPE, falls through to the yearly label.
		if ("1".equals(mbundle.getString("TYPE"))) {
			tv_card_name.setText("单月卡");
		} else if ("2".equals(mbundle.getString("TYPE"))) {
			tv_card_name.setText("季度卡");
		} else if ("3".equals(mbundle.getString("TYPE"))) {
			tv_card_name.setText("半年卡");
		} else {
			tv_card_name.setText("年卡");
		}

		tv_jiage_detile = (TextView) findViewById(R.id.tv_jiage_detile);
		tv_jiage_detile.setText("￥" + mbundle.getString("PRICE"));

		tv_begin_date = (TextView) findViewById(R.id.tv_start_date);
		tv_stop_date = (TextView) findViewById(R.id.tv_end_date);
		// Both dates share one try block. If BEGINDATE fails to parse, ENDDATE is never set, and
		// the failure is only printed.
		try {
			tv_begin_date.setText(ToolUtil.str2date((String) mbundle
					.getString("BEGINDATE")));
			tv_stop_date.setText(ToolUtil.str2date((String) mbundle
					.getString("ENDDATE")));
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		if (Constant.isLogin) {
			et_phonenum.setText(Constant.UserMobile);
			Log.e("UserMobile", Constant.UserMobile);

		}

		tijiao_order = (Button) findViewById(R.id.tijiao_order);
		tijiao_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submit button does nothing for a user who is not logged in. Otherwise an
				// empty field, a length other than 11 or a failed isMobileNO check each stop the
				// submission with a toast.
				if (Constant.isLogin) {
					phoneStr = et_phonenum.getText().toString();
					if (TextUtils.isEmpty(phoneStr)) {
						Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT)
								.show();
					}

					else if (phoneStr.length() != 11 | !isMobileNO(phoneStr)) {
						Toast.makeText(mcontext, "请填写正确的手机号",
								Toast.LENGTH_SHORT).show();
					} else {
						progressDialog.show();
						GetOrderCode();
					}

				}
			}
		});
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Checks the number in two stages. Any character outside '0' to '9' rejects it at once.
		// The regex then needs one of the prefixes 13x, 15x except 154, 18x, 145 or 147, followed
		// by exactly 8 digits. For example, "13812345678" passes, while "15412345678" fails on its
		// prefix.
		boolean flag = false;
		char arr1[] = mobiles.toCharArray();
		for (int i = 0; i < arr1.length; i++) {
			if (arr1[i] < '0' | arr1[i] > '9') {
				flag = false;
				return flag;
			}

		}
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	private void GetOrderCode() {
		// The card id, the entered phone as SJH and Constant.UserId are concatenated into the
		// query string without encoding.
		String url = "http://www.park-service.example/upload/home/interface/onsale/yueka_buy.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"
				+ "&YWID="
				+ YWID
				+ "&SJH="
				+ phoneStr
				+ "&id=" + Constant.UserId;
		// 不记录含 appkey 的完整地址
		Log.e("slx", "YWID-->" + YWID);
		do_get_code(url);
	}

	private void do_get_code(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// A new task starts only when none is running, so a second tap during a request is
		// dropped. The dialog shown by that tap stays up until the running request ends.
		if (cardtask == null || cardtask.getStatus() != AsyncTask.Status.RUNNING) {
			cardtask = new do_getresultcode();
			cardtask.setListener(do_record_listener);
			cardtask.execute(params);
		}
	}

	class do_getresultcode extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			// A new client is built for every request and stored in the shared field.
			httpClient = new CustomHttpClient();
			try {
				// Only status 200 reads a body and returns OK. Any other status, or any exception
				// thrown here including the wrapped parse and IO errors, ends as FAILED.
				HttpResponse responsecode = httpClient.get(url);
				if (responsecode.getStatusLine().getStatusCode() == 200) {
					try {
						result_code = EntityUtils.toString(responsecode
								.getEntity());
						Log.e("result_code", result_code);
					} catch (ParseException e) {
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}
					// Toasts and the next screen only on the UI thread
					runOnUiThread(new Runnable() { public void run() {
					if (!"".equals(result_code)) {
						Log.e("判断result_code", result_code);
						// The codes "-2", "-3", "-4" and "-5" each get their own message. Any
						// other non-empty body is taken as a successful order code and passed to
						// the result screen.
						if (result_code.equals("-2")) {// 订购失败
							Log.e("判断result_code-2", result_code);
							Toast.makeText(mcontext, "订购失败", Toast.LENGTH_SHORT).show();
						} else if (result_code.equals("-3")) {// 传入的参数有误
							Log.e("判断result_code-3", result_code);
							Toast.makeText(mcontext, "传入的参数有误", Toast.LENGTH_SHORT).show();
						} else if (result_code.equals("-4")) {// 没有多余的包月业务
							Log.e("判断result_code-4", result_code);
							Toast.makeText(mcontext, "没有多余的包月业务", Toast.LENGTH_SHORT)
									.show();
						} else if (result_code.equals("-5")) {// 请求不合法
							Log.e("判断result_code-5", result_code);
							Toast.makeText(mcontext, "请求不合法", Toast.LENGTH_SHORT).show();
						} else {
							Log.e("判断result_code最后", result_code);
							result = new String(result_code);
							Log.e("result_code2", result);
							Intent reslutintent = new Intent(mcontext,
									YuekaOrderResultActivity.class);
							// The result screen receives the displayed park name and card label,
							// the order code and the current system time as the booking date.
							Bundle mbundle2 = new Bundle();
							mbundle2.putString("tv_park_name", tv_park_name
									.getText().toString().trim());
							mbundle2.putString("tv_card_name", tv_card_name
									.getText().toString().trim());

							mbundle2.putString("result_code", result);
							mbundle2.putString("book_date",
									ToolUtil.getSystemTime());

							reslutintent.putExtras(mbundle2);
							startActivity(reslutintent);
						}
					}

					else {
						// An empty 200 body counts as a failed order. Only this branch dismisses
						// the dialog itself.
						Toast.makeText(mcontext, "订购失败", Toast.LENGTH_SHORT).show();
						// 取消加载框
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					}});

				} else {
					return TaskResult.FAILED;
				}
			} catch (Exception e) {
				return TaskResult.FAILED;
			}

			return TaskResult.OK;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult<<<<" + requestCode);
		// Refreshes the phone field from Constant.UserMobile whenever any started activity
		// returns, whatever its request or result code.
		et_phonenum.setText(Constant.UserMobile);
		Log.e("UserMobile", Constant.UserMobile);
	}

}

/*
 * Screen for buying a monthly parking card. It shows the park, card type, price and validity dates
 * passed in the Intent extras, and prefills the phone number for a logged-in user. On submit it
 * validates the number and sends a purchase request. The request runs in do_getresultcode, whose
 * response body is either an error code, shown as a toast, or an order code, which opens
 * ParkCarCardResultActivity. do_record_listener closes the progress dialog when the task ends and
 * reports HTTP or network failure; the task reads YWID, phoneStr and the views directly from the
 * activity's fields.
 */
package cn.com.vellera.parkinfo.parkcar_card;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.ParkItem;
import cn.com.vellera.mine.utils.ProgressDialogUtil;
import cn.com.vellera.mine.utils.ToolUtil;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.task.CustomHttpClient;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.HttpException;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;
import cn.com.vellera.util.Str2Date;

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
 * 包月停车，下订单
 */
public class ParkCarCardActivity extends BaseActivity {
	private static final String TAG = "ParkOrderActivity";
	private TextView tv_park_name;
	private TextView tv_park_address;
	private TextView tv_card_name;
	private TextView tv_jiage_detile;
	private TextView tv_begin_date;
	private TextView tv_stop_date;
	
	private EditText et_phonenum;
	private Button tijiao_order;
	ParkItem item;
	
	private Context mcontext;
	
	private ImageButton  park_info1_top_back;
	
	String YWID;
	String PARK_NAME;
	String PARK_ADDRESS;
	String PARK_ID;
	String phoneStr;
	
	private ProgressDialog progressDialog;
	SharedPreferences sp;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yueka_order);
		Log.e(TAG, "ParkOrderActivity");
		
		mcontext = this;
		progressDialog = ProgressDialogUtil.initProgressDialog(this, "正在提交。。。");
		
		list = new ArrayList<HashMap<String,String>>();
		map = new HashMap<String, String>();
		
		Intent i=getIntent();
		Bundle mbundle=i.getExtras();
		// The extras must be present, since getExtras() is used without a check; YWID is kept for
		// the order URL.
		YWID = mbundle.getString("YWID");
		
		
		park_info1_top_back = (ImageButton) findViewById(R.id.park_info1_top_back);
        park_info1_top_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backintent=new Intent(mcontext,ParkInfoActivity.class);
				backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
				startActivity(backintent);
				finish();
			}
		});
		
		tv_park_name=(TextView) findViewById(R.id.tv_park_name);
		tv_park_name.setText(mbundle.getString("PARK_NAME"));
		
		tv_park_address=(TextView) findViewById(R.id.tv_park_detile);
		tv_park_address.setText(mbundle.getString("PARK_ADDRESS"));
		
		tv_card_name=(TextView) findViewById(R.id.tv_card_name);
		// TYPE picks the card name: "1" monthly, "2" quarterly, "3" half-year, and any other
		// value, including a missing one, falls to annual.
		if("1".equals(mbundle.getString("TYPE"))){
			tv_card_name.setText("单月卡");
		}else if("2".equals(mbundle.getString("TYPE"))){
			tv_card_name.setText("季度卡");
		}else if("3".equals(mbundle.getString("TYPE"))){
			tv_card_name.setText("半年卡");
		}else{
			tv_card_name.setText("年卡");
		}
		
		tv_jiage_detile=(TextView) findViewById(R.id.tv_jiage_detile);
		tv_jiage_detile.setText("￥"+mbundle.getString("PRICE"));
	
		tv_begin_date=(TextView) findViewById(R.id.tv_start_date);
		tv_stop_date=(TextView) findViewById(R.id.tv_end_date);
		// A parse failure is only logged; if the end date fails, the start date is still set, but
		// a start-date failure leaves both views with their layout text.
		try {
			tv_begin_date.setText(Str2Date.str2date(mbundle.getString("BEGINDATE")));
			tv_stop_date.setText(Str2Date.str2date(mbundle.getString("ENDDATE")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		et_phonenum=(EditText) findViewById(R.id.et_phonenum);
		// Constants.isLogin and Constants.UserMobile are global login state shared across screens.
		if(Constants.isLogin){
			et_phonenum.setText(Constants.UserMobile);
			Log.e("UserMobile", Constants.UserMobile);
		}
		tijiao_order=(Button) findViewById(R.id.tijiao_order);
		tijiao_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the user is not logged in, the tap does nothing at all.
				if(Constants.isLogin ) {
					phoneStr=et_phonenum.getText().toString();
					
					if (TextUtils.isEmpty(phoneStr)) {
						Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else if (phoneStr.length() != 11 | !isMobileNO(phoneStr)) {
						Toast.makeText(mcontext, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
						
					}else{
								progressDialog.show();
								GetOrderCode();
					}
				}
			}
		});
	}
	
	 /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
    	// The argument must not be null. Any non-digit character rejects at once; for example,
    	// "138-1234567" fails here before the regex.
    	char[] edit_shoujihao = mobiles.toCharArray();
    	for(int i=0;i<edit_shoujihao.length;i++){
    		if(edit_shoujihao[i]<'0' || edit_shoujihao[i]>'9'){
    			return false;
    		}
    	}
        // Eleven digits starting with 13x, 15x other than 154, 18x, 145 or 147; for example,
        // "13812345678" matches and "15412345678" does not. An empty string passes the loop and
        // fails here.
        String telRegex = "^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);    	
        System.out.println(m.matches()+"---");
        return m.matches();
    }
	
	private TaskListener do_record_listener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		// Runs after the background task. Success and server error codes are handled inside the
		// task, so only FAILED adds a toast here.
		@Override
		public void onPostExecute(GenericTask task, TaskResult results) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (results != TaskResult.OK) {
				Toast.makeText(mcontext, "订购失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void GetOrderCode() {
		String url = "http://www.host-one.example/upload/home/interface/onsale/yueka_buy.php?appid="
				+ "APP_ID_PLACEHOLDER" + "&appkey=" + "APP_KEY_PLACEHOLDER" + "&YWID="+YWID+"&SJH="+phoneStr+"&id="+Constants.UserId;
				
		// Only the part before '?' is logged, which keeps the query parameters out of the log.
		Log.e("slx", "url-->" + url.substring(0, url.indexOf('?')));
		do_get_code(url);
	}

	List<HashMap<String, String>> list;
	private HashMap<String, String> map;

	private void do_get_code(String url) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		// While an earlier request is still running, a new tap starts nothing, and that running
		// task's outcome is what the user sees.
		if (cardtask == null
				|| cardtask.getStatus() != AsyncTask.Status.RUNNING) {
			cardtask = new do_getresultcode();
			cardtask.setListener(do_record_listener);
			cardtask.execute(params);
		}
	}

	do_getresultcode cardtask;
	private CustomHttpClient httpClient;
	String result_code;
	String result;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult<<<<" + requestCode);
		// Refills the phone field from the global login state, whatever the request code.
		et_phonenum.setText(Constants.UserMobile);
		Log.e("UserMobile", Constants.UserMobile);
	}

	/**
	 * Shows a toast on the UI thread, so it can be called from the background task.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mcontext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	class do_getresultcode extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			String url = (String) params[0].get("url");
			httpClient = new CustomHttpClient();
			HttpResponse response;
			try {
				response = httpClient.get(url);
				// Any status other than 200 returns FAILED, which the listener reports as a failed
				// order.
				if (response.getStatusLine().getStatusCode() == 200) {
					try {
						result_code = EntityUtils.toString(response.getEntity());
						Log.e("result_code", result_code);
					} catch (ParseException e) {
						// Read errors are wrapped so that the outer catch turns them into FAILED
						// as well.
						throw new HttpException("ParseException" + e);
					} catch (IOException e) {
						throw new HttpException("IOException" + e);
					}

					if (!"".equals(result_code)) {
						Log.e("判断result_code", result_code);
						// Codes -2 to -5 each show their own toast, but the task still returns OK,
						// so the listener adds no second message.
						if (result_code.equals("-2")) {
							Log.e("判断result_code-2", result_code);
							showToast("订购失败");
						} else if (result_code.equals("-3")) {
							Log.e("判断result_code-3", result_code);
							showToast("传入的参数有误");
						} else if (result_code.equals("-4")) {
							Log.e("判断result_code-4", result_code);
							showToast("没有多余的包月业务");
						} else if (result_code.equals("-5")) {
							Log.e("判断result_code-5", result_code);
							showToast("请求不合法");
						}else {
							// Any other non-empty body is taken as the order code and passed to
							// the result screen, together with the park name, card name and
							// current time.
							Log.e("判断result_code最后", result_code);
							result=new String(result_code);
							Log.e("result_code2", result);
							Intent reslutintent=new Intent(mcontext,ParkCarCardResultActivity.class);
							Bundle mbundle2=new Bundle();
							mbundle2.putString("tv_park_name", tv_park_name.getText().toString().trim());	
							mbundle2.putString("tv_card_name", tv_card_name.getText().toString().trim());
							mbundle2.putString("result_code", result);
							mbundle2.putString("book_date", ToolUtil.getTime());
							reslutintent.putExtras(mbundle2);
							startActivity(reslutintent);
						}
					}else {
						// An empty body counts as a failure. The dialog is closed here, and the
						// listener's isShowing check then skips a second dismiss.
						showToast("订购失败");
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				} else {
					return TaskResult.FAILED;
				}

			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;

		}
	}
}

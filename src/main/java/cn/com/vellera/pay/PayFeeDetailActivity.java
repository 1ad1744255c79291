/*
 * Loads and shows the detail of one payment record. onCreate reads the record id from the
 * "payment_recode_id" extra, wires both back controls to finish, and calls getParkRecodeinfo. That
 * method posts the id with the app credentials to the order-info endpoint and fills the labels
 * from the returned "info" object, revealing the scroll view only on success. formatParkTime and
 * getPayType are standalone static formatters.
 */
package cn.com.vellera.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayFeeDetailActivity extends BaseActivity {

	private Context mContext;
	private ImageView returnView;
	private TextView titleText;
	private Dialog mProgressDialog;
	private Button btn_back;
	
	private ScrollView sv_detail;
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	String payment_recode_id=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfee_detail_main);

		ParkApplication.addActivity(this);
		mContext = this;
		// The progress dialog is created once here and is shown only while a request is in flight.
		mProgressDialog = ToolUtil.loadProgress(mContext, "正在加载...");
		sv_detail=(ScrollView) findViewById(R.id.sv_detail);
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("消费详情");
		returnView = (ImageView) findViewById(R.id.backImgView);
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				
			}
			
		});
		
		// The launching intent must carry extras; if the key is absent the id is null and is still
		// sent as OrderNo.
		payment_recode_id=(String) getIntent().getExtras().getString("payment_recode_id");
		
		
		
		getParkRecodeinfo();
	}

	private void getParkRecodeinfo() {
		// Without a network only a toast appears: no request is made and the detail view is never
		// revealed.
		if (!Utils.isNetworkConnected())
		{
			Toast.makeText(mContext, "无网络", Toast.LENGTH_LONG).show();
		} else
		{
			mProgressDialog.show();
			AQuery aq = new AQuery(this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("OrderNo", payment_recode_id);
			params.put("appid", ParkApplication.appId);
			params.put("appkey", ParkApplication.appKey);
			Log.i("miao",
					"【PayDetail：URL】http://interface.parking.example/index.php/User/Park/orderinfo");
			aq.ajax("http://interface.parking.example/index.php/User/Park/orderinfo", params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							Log.i("miao", "【PayDetail：JSON】" + json);

							// The dialog is dismissed before parsing, so it closes on failure
							// replies as well as on success.
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}

							try {
								// Only a reply whose ChkApi value equals the string "1" fills the
								// labels. A null reply or any other value leaves the detail hidden
								// with no message, and a missing key throws a JSONException that
								// the catch below only prints.
								if (json != null
										&& json.get("ChkApi").equals("1")) {
									// Member card and user name come from ParkApplication rather
									// than the reply. An empty card number or CarNo shows a
									// not-bound placeholder, and Status "1" shows success while
									// anything else shows failure.
									JSONObject obj = json
											.getJSONObject("info");
									((AQuery) (aq.id(R.id.tv_user_code)))
											.text("".equals(ParkApplication.CardNOQr) ? "未绑定会员卡": ParkApplication.CardNOQr);
									((AQuery) (aq.id(R.id.tv_user_name)))
											.text(ParkApplication.userName);
									((AQuery) (aq.id(R.id.tv_chepaihao)))
											.text(obj.getString("CarNo").isEmpty() ? "未绑定车牌": obj.getString("CarNo"));
									((AQuery) (aq.id(R.id.tv_park_length)))
											.text(obj.getString("ParkLength"));
									((AQuery) (aq.id(R.id.tv_park_time)))
											.text(obj.getString("StartTime") + "-"+ obj.getString("EndTime"));
									((AQuery) (aq.id(R.id.park_name)))
											.text(obj.getString("ParkName"));
									((AQuery) (aq.id(R.id.park_fee_yingjiao)))
											.text(obj.getString("ParkFee")+ "元");
									((AQuery) (aq.id(R.id.tv_parkfee_shijiao)))
											.text(obj.getString("ShParkFee")+ "元");
									((AQuery) (aq.id(R.id.coupons_tv)))
											.text(obj.getString("Coupons"));
									((AQuery) (aq.id(R.id.pay_type)))
											.text(obj.getString("PayMethod"));
									((AQuery) (aq.id(R.id.tv_paytype)))
											.text(obj.getString("Status").equals("1")? "成功" : "失败");
									((AQuery) (aq.id(R.id.order_num)))
											.text(obj.getString("OrderNo"));
									((AQuery) (aq.id(R.id.pay_time)))
											.text(obj.getString("PayTime"));
									((AQuery) (aq.id(R.id.tv_username)))
									.text(ParkApplication.userName);
									sv_detail.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	 public static String formatParkTime(int parkTime)
     {
		 // Splits a minute count into days, hours and minutes. For example, 1500 gives 1500/1440 =
		 // 1 day, 60/60 = 1 hour and 0 minutes. Under 60, such as 45, only minutes are returned,
		 // and negative values also take that branch.
		 if(parkTime < 60)
         return parkTime + "分钟";
		 if(parkTime < 1440)
			 return parkTime / 60 + "小时" + parkTime % 60 + "分钟";
         return parkTime / 1440 + "天" + parkTime % 1440 / 60 + "小时" + parkTime % 1440 % 60 + "分钟";
     }

	 public static String getPayType(String payCode)
     {
		 // Maps pay codes "0" to "3" to their labels and anything else to the unknown label;
		 // payCode must not be null because equals is called on it.
		 return payCode.equals("0") ? "余额支付" : payCode.equals("1") ? "支付宝支付" : payCode.equals("2") ? "余额和支付宝支付" : payCode.equals("3") ? "微信支付" : "未知";
     }

}

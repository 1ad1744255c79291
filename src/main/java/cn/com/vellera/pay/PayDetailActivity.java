/*
 * Shows the details of one payment order. onCreate reads the order number from the Intent extras
 * and calls getParkRecodeinfo, which posts it with the app credentials and fills the views through
 * AQuery once the JSON reply arrives. The scroll view with the details is made visible only after
 * a successful reply. The two static helpers turn a minute count and a pay-method code into
 * display strings.
 */
package cn.com.vellera.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayDetailActivity extends BaseActivity {
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ImageView returnView;
	private TextView titleText;
	private Context mContext;

	private Dialog mProgressDialog;

	private ScrollView sv_detail;

	private Button btn_back;

	String payment_recode_id = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_detail);
		// Registers this screen in the shared AppSettings list, which other code holding that list
		// can use to reach it.
		AppSettings.unDestroyActivityList.add(this);
		mContext = this;
		mProgressDialog = CommonProgressDialog.createLoadingDialog(mContext,
				"正在支付...");
		sv_detail = (ScrollView) findViewById(R.id.sv_detail);
		titleText = ((TextView) findViewById(R.id.titleText));
		titleText.setText("消费详情");
		returnView = ((ImageView) findViewById(R.id.backImgView));
		returnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold this key; a missing Bundle throws here, and a missing key leaves
		// the id null for the request.
		payment_recode_id = bundle.getString("payment_recode_id");
		getParkRecodeinfo();
	}
	


	private void getParkRecodeinfo() {
		// Without a network the method only shows a toast; no request is sent and the details view
		// is never revealed.
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(mContext, "无网络", Toast.LENGTH_LONG).show();
		} else {
			mProgressDialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			AQuery aq = new AQuery(this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("OrderNo", payment_recode_id);
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);

			String url = "http://interface.carpark-service.example/index.php?s=/User/Park/orderinfo";

			aq.ajax(url, params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							Log.e("slx", "json--->" + json);
							// The loading dialog is dismissed before parsing, so it closes even
							// when the reply is null, rejected or throws below.
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							try {
								// JSONObject.get returns the raw value, so only the string "1"
								// passes; a numeric 1 is an Integer and takes the else branch.
								if (json != null && json.get("ChkApi").equals("1")) {

									JSONObject obj = (JSONObject) json
											.getJSONObject("info");

									// An empty stored card number shows the unbound-card text
									// instead.
									aq.id(R.id.tv_user_code)
											.text("".equals(AppSettings.CardNOQr) ? "未绑定会员卡"
													: AppSettings.CardNOQr);
									
									aq.id(R.id.tv_user_name)
									.text(AppSettings.userName);

									aq.id(R.id.tv_chepaihao)
											.text(obj.getString("CarNo")
													.isEmpty() ? "未绑定车牌"
													: obj.getString("CarNo"));

									aq.id(R.id.tv_park_length).text(
											obj.getString("ParkLength"));

									aq.id(R.id.tv_park_time).text(
											obj.getString("StartTime") + "-"
													+ obj.getString("EndTime"));

									aq.id(R.id.park_name).text(
											obj.getString("ParkName"));

									aq.id(R.id.park_fee_yingjiao).text(
											obj.getString("ParkFee") + "元");

									aq.id(R.id.tv_parkfee_shijiao).text(
											obj.getString("ShParkFee") + "元");

									aq.id(R.id.pay_type).text(
											obj.getString("PayMethod"));

									// Only Status "1" is shown as success; any other value shows
									// failure.
									aq.id(R.id.tv_paytype).text(
											obj.getString("Status").equals("1") ? "成功"
													: "失败");

									aq.id(R.id.order_num).text(
											obj.getString("OrderNo"));
									
									aq.id(R.id.pay_time).text(
											obj.getString("PayTime"));
									
									aq.id(R.id.tv_username).text(
											AppSettings.userName);
									
									// Shown only after every field is set; any JSON error above
									// jumps to the catch and leaves the details view as the layout
									// started it.
									sv_detail.setVisibility(View.VISIBLE);

								} else {
									System.out.println("<<<<getlist___false<<<"
											+ json);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 * Splits minutes into days, hours and minutes, dropping larger units when zero: 45 gives 45分钟,
	 * 135 gives 2小时15分钟, and 1500 gives 1天1小时0分钟 (1500 / 1440 = 1, 60 / 60 = 1, 60 % 60 = 0).
	 */
	public static String formatParkTime(int paramInt) {
		String str;
		if (paramInt < 60) {
			str = paramInt + "分钟";
		} else {
			if (paramInt < 1440) {
				str = paramInt / 60 + "小时" + paramInt % 60 + "分钟";
			} else {
				str = paramInt / 1440 + "天" + paramInt % 1440 / 60 + "小时"
						+ paramInt % 1440 % 60 + "分钟";
			}
		}
		return str;
	}

	/**
	 * Maps codes "0" to "3" to pay-method labels and anything else to the unknown label; a null
	 * argument throws on the first equals call.
	 */
	public static String getPayType(String paramString) {
		String str;
		if (paramString.equals("0")) {
			str = "余额支付";
		} else {
			if (paramString.equals("1")) {
				str = "支付宝支付";
			} else {
				if (paramString.equals("2")) {
					str = "余额和支付宝支付";
				} else if (paramString.equals("3")) {
					str = "微信支付";
				} else {
					str = "未知";
				}
			}
		}
		return str;
	}
}

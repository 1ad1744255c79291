/*
 * Shows the result of a parking fee payment. onCreate fills the user labels from ParkApplication,
 * then takes one of two paths. When ParkApplication.zero is set, it renders a zero-fee result
 * directly from ParkApplication fields. Otherwise it calls getPay, which reports the payment to
 * the server and, on reply "2", calls getParkRecodeinfo to fetch the order and fill the labels.
 * The result view becomes visible only on those success paths, and failures show showNoInfoDialog.
 * Every back route finishes this screen and, when the pay type is the "微信支付" string, also finishes
 * PayFeeActivity.activity.
 */
package cn.com.vellera.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.util.CustomDialog;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缴费结果页面
 * 
 */
public class PayFeeResultActivity extends Activity

{

	private TextView tv_chepaihao, park_name, pay_time, order_num,park_acu_fee, coupons_tv, park_fee,tv_username,pay_type,tv_usercode,titleText;
	private ImageView backImgView;
	private Context mcontext;
	private Dialog dialog;
	private Button btn_back;
	private ScrollView sv_payresult;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfee_result_main);
		
		ParkApplication.addActivity(this);
		
		mcontext = this;
		dialog = ToolUtil.loadProgress(mcontext, "正在获取信息...");

		backImgView = (ImageView) findViewById(R.id.backImgView);
		
		backImgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				// Finishing PayFeeActivity.activity as well takes both screens off the stack for
				// that pay type; btn_back and onKeyDown apply the same rule.
				if ("微信支付".equals(ParkApplication.paytype)) {
					PayFeeActivity.activity.finish();
				}
				
				finish();
			}
		});
		
		sv_payresult = (ScrollView) findViewById(R.id.sv_payresult);
		
		tv_usercode = (TextView) findViewById(R.id.tv_usercode);
		// An empty or null card number shows the not-bound text instead.
		if (!TextUtils.isEmpty(ParkApplication.CardNOQr))
		{
			tv_usercode.setText(ParkApplication.CardNOQr);
		} else
		{
			tv_usercode.setText("还未绑定会员卡");
		}
		
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_username.setText(ParkApplication.userName);
		
		tv_chepaihao = (TextView) findViewById(R.id.tv_chepaihao);
		
		park_name = (TextView) findViewById(R.id.park_name);
		
		pay_time = (TextView) findViewById(R.id.pay_time);
		
		order_num = (TextView) findViewById(R.id.order_num);
		
		park_acu_fee = (TextView) findViewById(R.id.park_acu_fee);
		
		coupons_tv = (TextView) findViewById(R.id.coupons_tv);
		
		park_fee = (TextView) findViewById(R.id.park_fee);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		
		pay_type = (TextView) findViewById(R.id.pay_type);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("缴费结果");
				
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("微信支付".equals(ParkApplication.paytype)) {
					PayFeeActivity.activity.finish();
				}
				finish();
			}
		});
		
		// zero is a one-shot flag: it is cleared first, so a later launch takes the server path
		// unless it is set again. This branch makes no request. The fee is fixed at 0.00, the
		// coupon amount comes from the double extra "youhuiquan" (defaulting to 0), and the time
		// shown is the local current time.
		if (ParkApplication.zero)
		{
			ParkApplication.zero = false;
			if (!TextUtils.isEmpty(ParkApplication.carNo)) {
				tv_chepaihao.setText(ParkApplication.carNo);
			}
			park_name.setText(ParkApplication.parkName);
			order_num.setText(ParkApplication.order_num);
			pay_time.setText(Utils.getCurrentTime());
			park_acu_fee.setText("￥0.00元");
			coupons_tv.setText(getIntent().getDoubleExtra("youhuiquan", 0)
					+ "元");
			park_fee.setText("￥" + ParkApplication.actualpay + "元");
			pay_type.setText("成功");
			ParkApplication.isRecode = false;
			sv_payresult.setVisibility(View.VISIBLE);
		} else
		{
			// userId must be a decimal integer string, otherwise Integer.valueOf throws
			// NumberFormatException in onCreate before any request is sent.
			dialog.show();
			getPay(ParkApplication.order_num, 
					ParkApplication.coupon_id, 
					ParkApplication.actualpay,
					Integer.valueOf(ParkApplication.userId));
		}
		
		
		
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Keys other than back pass straight through; back finishes this screen and still calls
	    // the superclass.
	    if (keyCode != KeyEvent.KEYCODE_BACK) {
	    	return super.onKeyDown(keyCode, event);
	    }
	    if ("微信支付".equals(ParkApplication.paytype)) {
	    	PayFeeActivity.activity.finish();
	    }
	    finish();
	    return super.onKeyDown(keyCode, event);
	 }
	 
	/**
	 * Reports the payment to the return endpoint with the app credentials, order number, coupon,
	 * amount after discount and user id. The dialog shown by onCreate is dismissed when the reply
	 * arrives.
	 */
	private void getPay( String order_num, String coupon_id,
			String cost_after, int uid)
	{
		
		AQuery aq = new AQuery(mcontext);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);
		params.put("order_num", order_num);
		Log.e("slx", "order_num"+order_num);
		params.put("coupon_id", coupon_id);
		Log.e("slx", "coupon_id"+coupon_id);
		params.put("cost_after", cost_after);
		Log.e("slx", "cost_after"+cost_after);
		params.put("uid", uid);
		Log.e("slx", "uid"+uid);
		// balance is 0.0 when the pay type is the "余额支付" string; otherwise it is
		// ParkApplication.remain parsed as a double, so remain must then be numeric or
		// Double.valueOf throws here.
		params.put("balance", "余额支付".equals(ParkApplication.paytype) ? 0.0 : (Double)Double.valueOf(ParkApplication.remain));
		Log.e("slx", "balance"+("余额支付".equals(ParkApplication.paytype) ? 0:Double.valueOf(ParkApplication.remain)));
		aq.ajax("http://interface.parking.example/index.php/User/Park/returnurl", params, String.class, new AjaxCallback<String>()
		{
			public void callback(String url, String json, AjaxStatus status)
			{
				try
				{	
					Log.e("slx", "json"+json);
					dialog.dismiss();
					// Reply "2" leads to fetching the order detail, while "0", "1" and a null
					// reply show the no-info dialog. Any other string leaves the page hidden with
					// no message.
					if (json != null)
					{
						if (json.equals("0")) {
							showNoInfoDialog();
						}else if (json.equals("1")) {
							Log.e("slx", "BalancePay18");
							showNoInfoDialog();
						}else if (json.equals("2")) {
							Log.e("slx", "BalancePay19");
							Log.e("slx", "3");
							getParkRecodeinfo(ParkApplication.order_num);
										
							}
					} else
					{
						Log.e("slx", "BalancePay20");
						showNoInfoDialog();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			
		});
	}
	
	/**
	 * Fetches one order by number. When ChkApi is the string "1", it copies the "info" fields into
	 * ParkApplication statics, so later screens read the server values, and then into the labels.
	 * Any other reply, or a parse error such as a missing key or a non-integer Status, shows the
	 * no-info dialog.
	 */
	protected void getParkRecodeinfo(String payment_recode_id) {
		AQuery aq = new AQuery(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("OrderNo", payment_recode_id);
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);
		aq.ajax("http://interface.parking.example/index.php/User/Park/orderinfo", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						Log.e("slx", "json--->" + json);
						try {
							if (json != null && json.get("ChkApi").equals("1")) 
							{
								Log.e("slx", "BalancePay21");
								Log.e("slx", "支付成功");
								JSONObject obj = json.getJSONObject("info");
								ParkApplication.actualpay = obj.getString("ShParkFee");
								ParkApplication.carNo = obj.getString("CarNo");
								ParkApplication.order_num = obj.getString("OrderNo");
								ParkApplication.paytime = obj.getString("PayTime");
								ParkApplication.parkName = obj.getString("ParkName");
								ParkApplication.parkFee = obj.getString("ParkFee");
								ParkApplication.paytype = obj.getString("PayMethod");
								ParkApplication.payStatus = obj.getInt("Status");
								ParkApplication.remain = obj.getString("UserScore");
								tv_chepaihao.setText("".equals(obj.getString("CarNo")) ? "未绑定车牌号" : obj.getString("CarNo"));
								park_name.setText(obj.getString("ParkName"));
								order_num.setText(obj.getString("OrderNo"));
								pay_time.setText(obj.getString("PayTime"));
								park_acu_fee.setText("￥" + obj.getString("ShParkFee"));
								coupons_tv.setText(obj.getString("Coupons"));
								park_fee.setText("￥" + obj.getString("ParkFee"));
								
								pay_type.setText(obj.getInt("Status") == 1 ?  "成功" : "失败");
								// isRecode is cleared on both success paths, matching the zero-fee
								// branch in onCreate.
								ParkApplication.isRecode = false;
								sv_payresult.setVisibility(View.VISIBLE);
							} else {
								showNoInfoDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showNoInfoDialog();
						}
					}
				});
	}
	private void showNoInfoDialog() {
		// A fresh one-button dialog is built on each call; its button only dismisses it and leaves
		// this screen open.
		final CustomDialog diaog6 = new CustomDialog(mcontext, R.style.mystyle, "提示", "未获取到支付信息！", 1);
		diaog6.setOnCustomoneDialogClickListener(new CustomDialog.CustomONEDialogListener() {
			@Override
			public void one_btnClick() {
				diaog6.dismiss();
			}
		});
		diaog6.show();
	}

	public static String formatParkTime(int parkTime)
	{
		// Uses the same minute formatting as PayFeeDetailActivity: 90 gives 1小时30分钟, and 2000
		// gives 1天9小时20分钟 (2000/1440 = 1, 560/60 = 9, 560%60 = 20).
		if (parkTime < 60)
			return parkTime + "分钟";
		if (parkTime < 1440)
			return parkTime / 60 + "小时" + parkTime % 60 + "分钟";
		return parkTime / 1440 + "天" + parkTime % 1440 / 60 + "小时" + (parkTime
				% 1440 % 60) + "分钟";
	}
	

	/**
	 * Builds a query string that starts with "?" and puts "&" before every entry after the first.
	 * Values are URL-encoded as UTF-8 but keys are not, so {a="x y"} gives "?a=x+y". An empty map
	 * gives "?", entry order follows the map's iterator, and a null value throws
	 * NullPointerException from toString.
	 */
	public static String buildUrlParams(Map<String, Object> params)
	{
		String urlParams = "?";
		Iterator iter = params.entrySet().iterator();
		for (; iter.hasNext();)
		{
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			if (urlParams.length() > 1)
				urlParams = (new StringBuilder(String.valueOf(urlParams))).append(
						"&").toString();
			try
			{
				urlParams = (new StringBuilder(String.valueOf(urlParams))).append(
						entry.getKey().toString()).append("=").append(
						URLEncoder.encode(entry.getValue().toString(), "utf-8"))
						.toString();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return urlParams;
	}

}

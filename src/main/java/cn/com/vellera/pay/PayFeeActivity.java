/*
 * Loads the user's current parking order, lets an exited car pick a coupon, and hands the order to
 * PayFeeResultActivity to be paid from the balance. Three sources overwrite the order fields: the
 * getOrder callback, gate broadcasts and the coupon picker's result. Each source then calls
 * showOrder, which redraws every view from those fields. Paying copies the order into
 * ParkApplication's static fields and closes this page.
 */
package cn.com.vellera.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.mine.modifycar.ModifyCarPlateActivity;
import cn.com.vellera.mine.youhuiquan.YouHuiQuanActivity;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 停车缴费页面：显示当前停车订单（停车场、车牌、入场时间、停车时长、应缴金额、余额），
 * 可选停车券，用余额缴费．道闸经 TCP 发来的进场与计费信息（TcpBroadCasts）也显示在本页．
 */
public class PayFeeActivity extends Activity implements View.OnClickListener {
	/** 正在显示的缴费页面；微信支付的结果页返回时关闭它 */
	public static Activity activity;

	private static final String ORDER_URL = "http://interface.carlot.example/index.php/User/Park/getorder";
	private static final int REQUEST_COUPON = 1;

	private Dialog dialog;

	private String orderNo;
	private String parkName;
	private String startTime;
	private String parkLength;
	private String carNo;
	/** 应缴金额（元） */
	private double fee;
	/** 所选停车券的金额（元） */
	private double coupon;
	/** 已出场、可缴费 */
	private boolean canPay;
	private String tip = "正在获取订单...";

	/** 道闸消息：150 进场应答（车牌），151 出场计费，153 记录状态变化（重新获取订单） */
	private final BroadcastReceiver tcpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each message overwrites only the fields it carries, and every message ends in a
			// redraw; an unknown code just redraws.
			String msg = intent.getStringExtra("msg");
			if ("150".equals(msg)) {
				carNo = intent.getStringExtra("CarNo");
			} else if ("151".equals(msg)) {
				carNo = intent.getStringExtra("CarNo");
				parkName = intent.getStringExtra("ParkName");
				startTime = intent.getStringExtra("EnteryTime");
				parkLength = PayFeeResultActivity.formatParkTime(intent.getIntExtra("ParkTime", 0));
				// 停车费以分计
				fee = intent.getIntExtra("ParkingFee", 0) / 100.0;
				canPay = true;
			} else if ("153".equals(msg)) {
				// getOrder is asynchronous, so the redraw just after this still shows the old
				// state; the callback redraws again once the new order arrives.
				getOrder();
			}
			showOrder();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ParkApplication.addActivity(this);
		// 新的缴费页面还没有选停车券
		ParkApplication.coupon_id = null;
		carNo = ParkApplication.carNo;
		// setContentView triggers onContentChanged, which binds the buttons and draws the current
		// state; that is why carNo is read before this line.
		setContentView(R.layout.payfee_main);
		dialog = CommonProgressDialog.createLoadingDialog(this, "正在获取订单...");
		IntentFilter filter = new IntentFilter("cn.com.vellera.tcp.msg");
		// From API 33 the platform accepts an export flag here, and NOT_EXPORTED keeps broadcasts
		// from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(tcpReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(tcpReceiver, filter);
		}
		getOrder();
	}

	/** 每次设置布局后重新绑定控件（子类可换用包含本页的布局） */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		((TextView) findViewById(R.id.titleText)).setText("停车缴费");
		findViewById(R.id.backImgView).setOnClickListener(this);
		findViewById(R.id.youhui_ll).setOnClickListener(this);
		findViewById(R.id.bt_pay).setOnClickListener(this);
		showOrder();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tcpReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.youhui_ll:
			// A coupon can be chosen only while canPay is true.
			if (canPay) {
				ParkApplication.isComePayFeeActivityPage = true;
				startActivityForResult(new Intent(this, YouHuiQuanActivity.class), REQUEST_COUPON);
			}
			break;
		case R.id.bt_pay:
			pay();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_COUPON) {
			return;
		}
		// Result 20 carries the chosen coupon amount in "jine" and result 30 clears the coupon.
		// Any other code, such as RESULT_CANCELED from a back press, keeps the current coupon.
		if (resultCode == 20) {
			coupon = data.getDoubleExtra("jine", 0);
		} else if (resultCode == 30) {
			coupon = 0;
		}
		showOrder();
	}

	/** 获取当前用户的停车订单：Msg 1 未支付（可缴费），2 未出场，3 无订单 */
	private void getOrder() {
		// With no network nothing is requested and the last state stays on screen, including the
		// initial loading tip.
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(this, "无网络", Toast.LENGTH_LONG).show();
			return;
		}
		dialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);
		params.put("uid", Integer.valueOf(ParkApplication.userId));
		new AQuery(this).ajax(ORDER_URL, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Reset before parsing, so a failed request, a null reply or an unexpected Msg
				// shows the no-order tip and blocks paying.
				orderNo = null;
				canPay = false;
				tip = "暂无待缴费的停车订单";
				try {
					if (json != null && "1".equals(json.getString("ChkApi"))) {
						String msg = json.getString("Msg");
						if ("1".equals(msg) || "2".equals(msg)) {
							JSONObject info = json.getJSONObject("info");
							orderNo = info.getString("OrderNo");
							parkName = info.getString("ParkName");
							startTime = info.getString("StartTime");
							carNo = info.optString("CarNo", ParkApplication.carNo);
							parkLength = info.optString("ParkLength");
							// Msg 2 fills the order fields but keeps canPay false, so the
							// not-exited tip is shown. The fee is parsed from the string ShParkFee
							// only for Msg 1.
							canPay = "1".equals(msg);
							if (canPay) {
								fee = Double.valueOf(info.getString("ShParkFee"));
							} else {
								tip = "车辆尚未出场，暂不能缴费";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showOrder();
			}
		});
	}

	private static String money(double value) {
		// Formats to two decimals; the Chinese locale keeps the decimal separator a dot, so 9.5
		// becomes "9.50".
		return String.format(Locale.CHINA, "%.2f", value);
	}

	/** 应付金额：应缴金额减停车券，不低于 0 */
	private double actualFee() {
		// Example: a fee of 12.5 with a coupon of 3 gives 9.5, and a fee of 5 with a coupon of 8
		// gives 0, not -3.
		return Math.max(0, fee - coupon);
	}

	private void showOrder() {
		AQuery aq = new AQuery(this);
		aq.id(R.id.park_address).text(parkName);
		aq.id(R.id.park_date).text(startTime);
		aq.id(R.id.tv_yonghumingcheng).text(ParkApplication.userName);
		aq.id(R.id.tv_usercard).text(TextUtils.isEmpty(ParkApplication.CardNOQr) ? "未绑定会员卡"
				: ParkApplication.CardNOQr);
		aq.id(R.id.chepaihao).text(TextUtils.isEmpty(carNo) ? "未绑定车牌号" : carNo);
		aq.id(R.id.tv_parktime).text(parkLength);
		aq.id(R.id.tv_nopy_tishi).text(tip).visibility(canPay ? View.GONE : View.VISIBLE);
		aq.id(R.id.ll_payorder_info).visibility(canPay ? View.VISIBLE : View.GONE);
		aq.id(R.id.park_fee).text("￥" + money(fee));
		aq.id(R.id.park_youhui).text(coupon > 0 ? "-￥" + money(coupon) : "不使用停车券");
		aq.id(R.id.tv_remain).text("￥" + (TextUtils.isEmpty(ParkApplication.remain) ? "0" : ParkApplication.remain));
		aq.id(R.id.park_fee_actual).text("￥" + money(actualFee()));
	}

	/**
	 * 用余额缴费：把订单交给缴费结果页，由它向服务器提交并显示结果．应缴金额为 0 时结果页不提交．
	 * 没有绑定车牌时先去绑定，绑定后回到本页．
	 */
	public void pay() {
		// Paying needs both an order number from the server and the exited state; otherwise the
		// current tip tells the user why.
		if (!canPay || orderNo == null) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			return;
		}
		// Checks the user's bound plate, not the carNo shown on this page, which may come from the
		// order or from a gate message.
		if (TextUtils.isEmpty(ParkApplication.carNo)) {
			Toast.makeText(this, "请先绑定车牌号", Toast.LENGTH_SHORT).show();
			ParkApplication.isPay = true;
			startActivity(new Intent(this, ModifyCarPlateActivity.class));
			finish();
			return;
		}
		ParkApplication.order_num = orderNo;
		ParkApplication.parkName = parkName;
		ParkApplication.paytype = "余额支付";
		// zero is based on the fee before the coupon, so a coupon that covers the whole fee still
		// leaves it false.
		ParkApplication.zero = fee <= 0;
		ParkApplication.actualpay = money(actualFee());
		Intent intent = new Intent(this, PayFeeResultActivity.class);
		intent.putExtra("youhuiquan", coupon);
		startActivity(intent);
		// The page is finished so that going back from the result page does not return to this
		// order.
		finish();
	}
}

/*
 * Turns the amount entered on the previous page into a signed payment order and hands it to
 * MobileSecurePayer. The order is built fresh on each tap and serialised to JSON, and the payer's
 * reply comes back to the handler as a result string. A success shows a toast and closes the page;
 * any other reply shows an alert and leaves the page open for another try.
 */
package cn.com.vellera.mine.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.pay.lianlianpay.util.BaseHelper;
import cn.com.vellera.pay.lianlianpay.util.Md5Algorithm;
import cn.com.vellera.pay.lianlianpay.util.MobileSecurePayer;
import cn.com.vellera.pay.lianlianpay.util.PayOrder;

import com.obmelix.lib.utils.ToastUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值支付：把 RechargeActivity 输入的金额（"rechageValue"）做成连连支付订单付款．
 * 到账由支付服务通知服务器（notify_url），成功后余额在个人中心刷新时显示．
 */
public class RechargeChooseActivity extends Activity {
	private static final int PAY_RESULT = 1;

	private String money;

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 * msg.obj must be the result string, and msg.what is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject result = BaseHelper.string2JSON((String) msg.obj);
			String retCode = result.optString("ret_code");
			// Both fields must agree: a ret_code of "0000" counts only when result_pay is also
			// SUCCESS, compared without regard to case.
			if ("0000".equals(retCode) && "SUCCESS".equalsIgnoreCase(result.optString("result_pay"))) {
				ToastUtil.show("充值成功");
				finish();
			} else {
				BaseHelper.showDialog(RechargeChooseActivity.this, "提示",
						result.optString("ret_msg") + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechage_choose_main);
		money = getIntent().getStringExtra("rechageValue");
		((TextView) findViewById(R.id.titleText)).setText("选择支付方式");
		((TextView) findViewById(R.id.rechargeMoneyText)).setText(money + "元");
		findViewById(R.id.backImgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lianlianPayBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MobileSecurePayer().pay(BaseHelper.toJSONString(rechargeOrder()), handler, PAY_RESULT,
						RechargeChooseActivity.this, false);
			}
		});
	}

	/** 充值订单：金额为输入的金额，用户已签约的银行卡协议号随单带上 */
	private PayOrder rechargeOrder() {
		// A 14-digit local timestamp. It is used as the order time and, followed by the user id,
		// as the order number, so an order number differs for each user and each second.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(time + ParkApplication.userId);
		order.setDt_order(time);
		order.setName_goods("余额充值");
		order.setNotify_url("http://api.carlot.example/index.php?s=/User/Pay/llpay");
		order.setSign_type("MD5");
		order.setValid_order("100");
		order.setUser_id(ParkApplication.userId);
		order.setMoney_order(money);
		if (!TextUtils.isEmpty(ParkApplication.Noagree)) {
			order.setNo_agree(ParkApplication.Noagree);
		}
		order.setOid_partner("YOUR_OID_PARTNER");
		// The sign is computed last because sortParam reads the fields already set on the order.
		// Any field set after this line would not be covered by the signature.
		order.setSign(Md5Algorithm.getInstance().sign(BaseHelper.sortParam(order), "YOUR_MD5_KEY"));
		return order;
	}
}

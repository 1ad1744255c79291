/*
 * Payment screen built on PayFeeActivity, whose inherited pay() runs from the pay button. The tcp
 * button sends an in-app broadcast, then sends a charge request through MinaClient to a gate
 * address taken from a system property, and shows a dialog either way. A Chronometer counts down a
 * 30-minute exit window one second per tick. getRemain fetches the user's balance from the server
 * into AppSettings.remain. The user-name and plate text is filled in but hidden.
 */
package cn.com.vellera.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.tcp.MinaClient;
import cn.com.vellera.tcp.TcpPayUtil;
import cn.com.vellera.tcp.entity.MobileChargeRequest;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.widget.AlertDialogCustom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMainActivity extends PayFeeActivity {
	/**
	 * Countdown state in seconds; each tick lowers timeLeftInS, and nothing resets it after
	 * initTimer.
	 */
	private long timeTotalInS = 0;
	private long timeLeftInS = 0;
	private Chronometer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_main);
		Button btn_pay = (Button) findViewById(R.id.btn_pay);
		TextView text_msg = (TextView) findViewById(R.id.text_msg);
		text_msg.setText("用户名:" + AppSettings.userName + "\n" + "车牌号:"
				+ AppSettings.carNo + "\n");
		text_msg.setVisibility(View.GONE);
		Button btn_tcp = (Button) findViewById(R.id.btn_tcp);
		btn_tcp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("cn.com.vellera.tcp.msg");
				intent.putExtra("msg", "testuser");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				try {
					// The address comes from the vellera.gate.address system property, with the
					// given host:port used when the property is unset.
					String ip = System.getProperty("vellera.gate.address", "192.168.1.118:7749");
					MobileChargeRequest mcr = new MobileChargeRequest("京B123456",
							"2024", (byte) 0);
					// Any exception from building or sending the request is only printed, and the
					// dialog below still shows.
					MinaClient.sendMessage(ip,
							TcpPayUtil.getTcpMsg(150, mcr.getByteArrayData()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				new AlertDialogCustom.Builder(PayMainActivity.this)
						.setMessage("tetst").setPositiveButton("确定", null)
						.show();
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});

		timer = (Chronometer) findViewById(R.id.timer);
		// 1800 s is 30 minutes; the first tick shows 29分59秒, because the counter drops before the
		// text is refreshed.
		initTimer(1800);
		timer.start();
		getRemain();
	}

	private void initTimer(long timeTotal) {
		timeTotalInS = timeTotal;
		timeLeftInS = timeTotal;
		timer.setFormat("%s");
		// This listener replaces the chronometer's own elapsed-time text with the remaining time
		// on each tick.
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// The check comes before the decrement: at 1 the tick drops to 0 and shows 0分0秒,
				// then the next tick shows the toast and stops the timer.
				if (timeLeftInS <= 0) {
					Toast.makeText(PayMainActivity.this, "timer stoped",
							Toast.LENGTH_SHORT).show();
					timer.stop();
					return;
				}
				timeLeftInS--;
				refreshTimeLeft();
			}

		});
	}

	private void refreshTimeLeft() {
		timer.setText("剩余出场时间：" + timeText(timeLeftInS));
	}

	/**
	 * Splits seconds into minutes and seconds without zero padding; for example, 125 gives 2分5秒.
	 */
	private String timeText(long in_time) {
		return new StringBuilder().append(in_time / 60).append("分")
				.append(in_time % 60).append("秒").toString();
	}

	 private void getRemain() {
	 String url = ParkApplication.api_url
	 + "upload/home/interface/member/user_basic_inform.php";
	 AQuery aq = new AQuery(this);
	 // The user id, app id and app key are sent as the request parameters.
	 Map<String, Object> params = new HashMap<String, Object>();
	 params.put("id", AppSettings.userId);
	 params.put("appid", AppSettings.appId);
	 params.put("appkey", AppSettings.appKey);
	 // Stores the field user.YE, read as a float, in AppSettings.remain. If parsing fails, the previous
	 // value is left unchanged.
	 aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
	
	 @Override
	 public void callback(String url, JSONObject json, AjaxStatus status) {
	 // a failed request delivers no JSON
	 if (json == null) {
	 return;
	 }
	 try {
	 // A value that parses is stored in float form, so "12" is saved as "12.0".
	 AppSettings.remain = String.valueOf(Float.parseFloat(json
	 .getJSONObject("user").getString("YE")));
	 } catch (NumberFormatException e) {
	 e.printStackTrace();
	 } catch (JSONException e) {
	 e.printStackTrace();
	 }
	 }
	 });
	 }
}

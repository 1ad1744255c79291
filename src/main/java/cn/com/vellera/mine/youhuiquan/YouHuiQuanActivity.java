/*
 * Lists the user's unused parking coupons and, when opened from the payment page, lets the user
 * pick one or choose none. A pick is returned with setResult. Code 20 carries the coupon amount as
 * the double extra "jine", with the id in ParkApplication.coupon_id. Code 30 means no coupon, and
 * coupon_id is set to null. Both choices work only while isClicked is true and the static
 * ParkApplication.isComePayFeeActivityPage flag is set. Each choice clears that flag, so the flag
 * must be set again before the next selection. The list loads once in initView and is not
 * refreshed on resume.
 */
package cn.com.vellera.mine.youhuiquan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.pay.PayFeeActivity;
import cn.com.vellera.util.ToolUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouHuiQuanActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImgView;
	private TextView titleText;
	private ListView youhuiquan_listview;
	private Button bt_no_select;
	private Activity context;
	private YouhuiQuanAdapter myouhuiquanadapter;
	private RelativeLayout nullDataRLayout;
	/**
	 * Backs the adapter directly; it is cleared and refilled in place so the adapter keeps the
	 * same list instance.
	 */
	private ArrayList<HashMap<String, String>> youhuidatalist;
	private Dialog dialog;
	private double jine;
	/**
	 * Set false after a coupon is picked, so only one selection per screen instance is ever
	 * returned.
	 */
	private boolean isClicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuiquan_main);
		ParkApplication.addActivity(this);
		context = this;
		// Created before initView because initView starts the request that shows this dialog.
		dialog = ToolUtil.loadProgress(context, "正在加载...");
		initView();
	}

	public void initView() {
		youhuidatalist = new ArrayList<HashMap<String, String>>();
		backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("停车券");
		bt_no_select = (Button) findViewById(R.id.bt_no_select);
		bt_no_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicked && ParkApplication.isComePayFeeActivityPage) {
					Intent intent = new Intent();
					ParkApplication.coupon_id = null;
					YouHuiQuanActivity.this.setResult(30, intent);
					YouHuiQuanActivity.this.finish();
					ParkApplication.isComePayFeeActivityPage = false;
				}
			}
		});
		nullDataRLayout = (RelativeLayout) findViewById(R.id.nullDataRLayout);
		youhuiquan_listview = (ListView) findViewById(R.id.youhuika_list);
		youhuiquan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isClicked && ParkApplication.isComePayFeeActivityPage) {

					Intent intent = new Intent();
					String typeMoney = youhuidatalist.get(position).get("type_money");
					// type_money must parse as a number or Double.valueOf throws. For example "5"
					// is returned to the caller as 5.0.
					jine = Double.valueOf(typeMoney);
					intent.putExtra("jine", jine);
					ParkApplication.coupon_id = youhuidatalist.get(position).get("coupons_id");
					YouHuiQuanActivity.this.setResult(20, intent);
					YouHuiQuanActivity.this.finish();
					isClicked = false;
					ParkApplication.isComePayFeeActivityPage = false;

				}

			}

		});
		myouhuiquanadapter = new YouhuiQuanAdapter(context, youhuidatalist);
		youhuiquan_listview.setAdapter(myouhuiquanadapter);
		Log.e("slx", "user_id" + ParkApplication.userId);
		// Asks for unused (0), not timed-out (0) coupons; only page 1 of 8 items is ever
		// requested.
		getYouHuiQuanList(Integer.valueOf(ParkApplication.userId), 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	/**
	 * ChkApi "1" with a non-zero pageinfo count fills the list. A count of 0, ChkApi "2" or a null
	 * reply shows the empty layout and a toast whose trailing digit 1, 2 or 3 tells the cases
	 * apart. Any exception (bad JSON or a missing field) dismisses the dialog and shows toast 4.
	 */
	private void getYouHuiQuanList(int user_id, int used, int timeout) {
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(context, "无网络", Toast.LENGTH_LONG).show();
		} else {
			dialog.show();
			AQuery aq = new AQuery(this);
			String url = "http://api.carspace.example/index.php/User/Member/getpoupons";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", ParkApplication.appId);
			params.put("appkey", ParkApplication.appKey);
			params.put("uid", user_id);
			params.put("used", used);
			params.put("timeout", timeout);
			params.put("page", 1);
			params.put("perpage", 8);
			aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					try {
						if (json != null) {
							String ChkApi = json.getString("ChkApi");
							if (ChkApi.equals("1")) {
								JSONObject obj = null;
								JSONObject pageinfoobj = json.getJSONObject("pageinfo");
								int count = pageinfoobj.getInt("count");
								if (count != 0) {
									JSONArray array = json.getJSONArray("info");
									// Cleared only once the new data has arrived, so a failed
									// request leaves the previous list on screen.
									youhuidatalist.clear();
									for (int i = 0; i < array.length(); i++) {
										obj = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("type_money", obj.getString("type_money"));
										map.put("use_start_date", obj.getString("use_start_date"));
										map.put("use_end_date", obj.getString("use_end_date"));
										map.put("coupons_id", obj.getString("coupons_id"));
										map.put("used_time", obj.getString("used_time"));
										map.put("min_goods_amount", obj.getString("min_goods_amount"));
										// Overwritten on each pass, so after the loop the shared
										// value is the last coupon's minimum amount.
										ParkApplication.min_goods_amount = obj.getString("min_goods_amount");
										youhuidatalist.add(map);
									}
									myouhuiquanadapter.notifyDataSetChanged();
									nullDataRLayout.setVisibility(View.GONE);
									youhuiquan_listview.setVisibility(View.VISIBLE);
									// The "no coupon" button appears only when a selection can
									// actually be returned, the same condition the click handlers
									// check.
									if (isClicked && ParkApplication.isComePayFeeActivityPage) {
										bt_no_select.setVisibility(View.VISIBLE);
									} else {
										bt_no_select.setVisibility(View.GONE);
									}
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} else {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									if (isClicked && ParkApplication.isComePayFeeActivityPage) {
										bt_no_select.setVisibility(View.VISIBLE);
									} else {
										bt_no_select.setVisibility(View.GONE);
									}
									nullDataRLayout.setVisibility(View.VISIBLE);
									youhuiquan_listview.setVisibility(View.GONE);
									ToastUtil.show("暂无停车券信息！1");
								}
							} else if (ChkApi.equals("2")) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								if (isClicked && ParkApplication.isComePayFeeActivityPage) {
									bt_no_select.setVisibility(View.VISIBLE);
								} else {
									bt_no_select.setVisibility(View.GONE);
								}
								nullDataRLayout.setVisibility(View.VISIBLE);
								youhuiquan_listview.setVisibility(View.GONE);
								ToastUtil.show("暂无停车券信息！2");
							}
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							if (isClicked && ParkApplication.isComePayFeeActivityPage) {
								bt_no_select.setVisibility(View.VISIBLE);
							} else {
								bt_no_select.setVisibility(View.GONE);
							}
							nullDataRLayout.setVisibility(View.VISIBLE);
							youhuiquan_listview.setVisibility(View.GONE);
							ToastUtil.show("暂无停车券信息！3");
						}
					} catch (Exception e) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show("暂无停车券信息！4");
						e.printStackTrace();
					}

				}
			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back acts, not auto-repeats. When ParkApplication.isPay is set,
		// both flags are cleared and the payment page is started again instead of just returning.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ParkApplication.isPay) {
				ParkApplication.isPay = false;
				ParkApplication.isComePayFeeActivityPage = false;
				Intent intent = new Intent(this, PayFeeActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
		}
		// finish has already been called above for the back key, so the default handling adds no
		// other effect on this screen.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			this.finish();
			break;

		default:
			break;
		}

	}

}

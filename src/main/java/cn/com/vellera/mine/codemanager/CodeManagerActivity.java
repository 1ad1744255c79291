/*
 * Shows whether the user has a member card bound, and lets them bind one by scanning a QR code or
 * unbind it through the server. AppSettings.CardNOQr is the shared state that chooses between the
 * bound and unbound layouts. onCreate draws from its cached value, onResume fetches it again from
 * the server and redraws, and a successful unbind clears it. Binding happens in QrScanActivity,
 * which is started for a result. Unbinding goes through a confirm dialog, then an AQuery request
 * whose plain-text reply parserecordJson turns into a message.
 */
package cn.com.vellera.mine.codemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.mine.vipcard.QrScanActivity;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.CustomDialog;
import cn.com.vellera.util.ShareUtil;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.utils.Log;
import com.obmelix.lib.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeManagerActivity extends Activity implements View.OnClickListener {
	private Button rightBtn;
	private ImageView backImageView;
	private TextView titletext;
	private Context mcontext;
	private TextView tv_card_date;
	private TextView tv_card_number;
	private TextView tv_tishi;
	private TextView tv_tishi2;
	private LinearLayout ll_tishi;
	private LinearLayout ll_tishi2;
	/**
	 * initunbindinfo colours character offsets 13 to 19 of this text, so changing the wording
	 * shifts the highlight.
	 */
	private String unbindHint = "未绑定会员卡的用户,请单击“添加会员卡”完成会员卡上二维码扫描码自动添加";
	private String bindHint = "绑定会员卡的用户,可以在出场缴费的时候，用会员卡进行扫卡支付方便快捷";
	private ImageView iv_bind;
	/**
	 * Created once in initView and reused: it is shown before each unbind request and dismissed in
	 * that request's callback.
	 */
	private Dialog progressDialog;
	private TextView tv_bind;
	private ImageView iv_isbind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		AppSettings.unDestroyActivityList.add(this);
		mcontext = this;
		initView();
		// Draws from the value cached by an earlier screen or fetch, so a layout appears before
		// the network reply that onResume requests.
		if (TextUtils.isEmpty(AppSettings.CardNOQr)) {
			initunbindinfo();
		} else {
			initBindinfo();
		}
	}

	private void initView() {
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		ll_tishi2 = (LinearLayout) findViewById(R.id.ll_tishi2);
		titletext = (TextView) findViewById(R.id.titleText);
		titletext.setText("会员卡");
		backImageView = (ImageView) findViewById(R.id.backImgView);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CodeManagerActivity.this.finish();
			}
		});
		progressDialog = CommonProgressDialog.createLoadingDialog(mcontext,
				"正在解绑...");
		tv_card_date = (TextView) findViewById(R.id.tv_card_date);
		tv_card_number = (TextView) findViewById(R.id.tv_card_number);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		iv_bind = (ImageView) findViewById(R.id.iv_bind);
		iv_isbind = (ImageView) findViewById(R.id.iv_isbind);
		iv_bind.setOnClickListener(this);
		tv_bind = (TextView) findViewById(R.id.tv_bind);
	}

	private void initunbindinfo() {
		// Clearing the shared fields here means any later check of AppSettings.CardNOQr, including
		// onCreate of a new instance, sees the unbound state.
		AppSettings.CardNOQr = "";
		AppSettings.CardNOdate = "";
		SpannableStringBuilder style = new SpannableStringBuilder(unbindHint);
		// highlight the “添加会员卡” label in the hint
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#3D77EE")), 13,
				19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tishi.setText(style);
		tv_bind.setVisibility(View.VISIBLE);
		tv_card_date.setVisibility(View.GONE);
		tv_card_number.setVisibility(View.GONE);
		iv_isbind.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		iv_bind.setVisibility(View.VISIBLE);
		ll_tishi.setVisibility(View.VISIBLE);
		ll_tishi2.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0x14 redraws the bound layout, and it does so from the card fields
		// already stored. The platform calls onResume right after this method, and its fetch
		// redraws from the server in every case.
		if (resultCode == 0x14) {
			initBindinfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		String phone = ShareUtil.getString("userinfo", "phone");
		// The card state is fetched on every resume, so returning from the scanner or another
		// screen refreshes it.
		getcodeinfo(phone);
		super.onResume();
	}

	private void getcodeinfo(String phone) {
		// With no network the layout stays as it was drawn from the cached fields.
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(mcontext, "无网络", Toast.LENGTH_LONG).show();
		} else {
			AQuery aq = new AQuery(mcontext);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			params.put("phone", phone);
			String url = "http://interface.app.example/index.php?s=/User/Member/userinfo/";
			aq.ajax(url, params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							try {
								// A null json means the request failed or the body was not JSON. A
								// missing key throws JSONException, which is only logged and
								// leaves the layout unchanged.
								if (json != null) {
									String ChkApi = json.getString("ChkApi");
									int ChkInfo = json.getInt("ChkInfo");
									// Only ChkApi "1" together with ChkInfo 1 updates the card
									// fields. A ChkApi other than "1" or "2" shows nothing at all.
									if (ChkApi.equals("1")) {
										if (ChkInfo == 1) {
											JSONObject ob = json
													.getJSONObject("info");
											AppSettings.CardNOdate = ob
													.getString("BindDate");
											AppSettings.CardNOQr = ob
													.getString("CardNOQr");
											// The server reply decides the layout: an empty
											// CardNOQr means no card is bound, and initunbindinfo
											// then also clears the date just stored.
											if (TextUtils
													.isEmpty(AppSettings.CardNOQr)) {
												initunbindinfo();
											} else {
												initBindinfo();
											}
										} else {
											Toast.makeText(mcontext, "网络异常，请检查网络",
													Toast.LENGTH_LONG).show();
										}
									} else if (ChkApi.equals("2")) {
										Toast.makeText(mcontext, "网络异常，请检查网络",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(mcontext, "网络异常，请检查网络",
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Log.e("slx", "error000000");
								e.printStackTrace();
							}
						}
					});
		}
	}

	private void initBindinfo() {

		// Each visibility here is the reverse of the one in initunbindinfo, so any view toggled
		// there must be toggled back here.
		tv_tishi2.setText(bindHint);
		ll_tishi2.setVisibility(View.VISIBLE);
		ll_tishi.setVisibility(View.GONE);
		rightBtn.setText("解除绑定");
		rightBtn.setTextSize(12);
		rightBtn.setVisibility(View.VISIBLE);

		tv_bind.setVisibility(View.GONE);
		iv_bind.setVisibility(View.GONE);
		iv_isbind.setVisibility(View.VISIBLE);
		tv_card_number.setVisibility(View.VISIBLE);
		tv_card_date.setVisibility(View.VISIBLE);
		tv_card_number.setText(AppSettings.CardNOQr);
		// Both texts come from AppSettings, so CardNOQr and CardNOdate must be set before this is
		// called.
		tv_card_date.setText("生卡日期：" + AppSettings.CardNOdate);
	}

	// unbind the member card
	private void unbindCode() {
		String url = "http://interface.app.example/index.php?s=/User/Member/unbind/";
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(mcontext, "无网络", Toast.LENGTH_LONG).show();
		} else {
			progressDialog.show();
			AQuery aq = new AQuery(mcontext);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			params.put("uid", Integer.valueOf(AppSettings.userId));
			aq.ajax(url, params, String.class, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					// The dialog is dismissed whatever the reply, before the body is parsed.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					parserecordJson(json);
				}
			});
		}
	}

	protected void parserecordJson(String json) {
		// The reply body is a bare status code. Comparing from the constant side also copes with a
		// null body, which, like any unknown code, shows nothing.
		if ("1".equals(json)) {
			// Redraws the unbound layout and clears the stored card fields before the success
			// dialog appears.
			initunbindinfo();
			final CustomDialog diaog = new CustomDialog(mcontext,
					R.style.mystyle, "提示", "解除绑定成功！", 1);
			diaog.setOnCustomoneDialogClickListener(new CustomDialog.CustomONEDialogListener() {

				@Override
				public void one_btnClick() {
					diaog.dismiss();
				}
			});
			diaog.show();

		} else if ("2".equals(json)) {
			ToastUtil.show("KEY验证失败");
		} else if ("3".equals(json)) {
			ToastUtil.show("解绑失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.rightBtn:
			// Unbinding starts only from this dialog's confirm button; cancel just closes the
			// dialog.
			final CustomDialog diaog2 = new CustomDialog(mcontext,
					R.style.mystyle, "提示", "您是否要解除当前绑定的会员卡？", 2);
			diaog2.setOnCustomDialogClickListener(new CustomDialog.CustomDialogListener() {

				@Override
				public void confirm_btnClick() {
					diaog2.dismiss();
					unbindCode();
				}

				@Override
				public void cancel_btnClick() {
					diaog2.dismiss();
				}
			});
			diaog2.show();
			break;
		case R.id.iv_bind:
			// 点击跳转到扫码界面，扫描会员卡上的二维码进行绑定
			AppSettings.cardManager = true;
			startActivityForResult(new Intent(mcontext,
					QrScanActivity.class), 0);

			break;
		default:
			break;
		}
	}
}

/*
 * Shows the user's bound bank card, or a form to bind one, and runs the bind and unbind flows
 * through a card-signing SDK and an HTTP API. onCreate picks the panel from AppSettings.Noagree;
 * when a card is bound, initbankinfo fills in its details. The bind button builds a signed
 * PayOrder and hands its JSON to MobileSecurePayer.paySign, which reports back to mHandler as
 * message 1. On success the handler reloads the card info and switches to the bound-card panel.
 * Unbinding posts the stored agreement number and copies the returned user record into the static
 * AppSettings fields that every request here reads.
 */
package cn.com.vellera.lianlianpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.lianlianpay.utils.BaseHelper;
import cn.com.vellera.lianlianpay.utils.Md5Algorithm;
import cn.com.vellera.lianlianpay.utils.MobileSecurePayer;
import cn.com.vellera.lianlianpay.utils.PayOrder;
import cn.com.vellera.util.Utils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LianLianBindActivity extends Activity{
	/**
	 * Holds this activity so the anonymous listeners and AQuery callbacks can show toasts and
	 * build requests.
	 */
	private Context mcontext;
	/**
	 * Starts at V_SIGN_CARD. The click handler and the result handler both compare it with
	 * V_SIGN_CARD and PRE_CARD to choose the order type and whether to show an agreement number.
	 */
	private int pay_type_flag = 0;
	private TextView tv_bank;
	/**
	 * rl_bank is the bound-card panel and ll_bank the bind form. Every code path sets these two
	 * together with unbind, so exactly one panel is visible and unbind shows only with the card
	 * panel.
	 */
	private RelativeLayout rl_bank;
	private LinearLayout ll_bank;
	private TextView tv_card_number;
	private TextView tv_bank_username;
	private Button jump_btn;
	private Button unbind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_bind);
		mcontext = this;
		TextView titletext = (TextView) findViewById(R.id.titleText);
		titletext.setText("信用卡");
		ImageView backImgView = (ImageView) findViewById(R.id.backImgView);
		backImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Log.e("slx", "1");
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
		rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		Log.e("slx", "2");
		tv_card_number = (TextView)findViewById(R.id.tv_card_number);
		tv_bank_username = (TextView)findViewById(R.id.tv_bank_username);
		unbind = (Button) findViewById(R.id.rightBtn);
		unbind.setText("解除绑定");
		Log.e("slx", "3");
		unbind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				unband();
				
			}
		});
		Log.e("slx", "4");
		// A non-empty Noagree counts as an existing binding. The card panel is shown at once with
		// its old text, and initbankinfo then fills in the current bank name and card number when
		// its reply arrives.
		if(!TextUtils.isEmpty(AppSettings.Noagree)){
			rl_bank.setVisibility(View.VISIBLE);
			ll_bank.setVisibility(View.GONE);
			unbind.setVisibility(View.VISIBLE);
			initbankinfo();
		}else{
			unbind.setVisibility(View.GONE);
			rl_bank.setVisibility(View.GONE);
			ll_bank.setVisibility(View.VISIBLE);
		}
		
		jump_btn = (Button)findViewById(R.id.bindBtn);
		jump_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{			
				PayOrder order = null;
				if (pay_type_flag == V_SIGN_CARD) {
					order = constructSignCard();
				}else if (pay_type_flag == PRE_CARD) {
					EditText bankno = (EditText)findViewById(R.id.bankno);		   	
				   	String strbankno = bankno.getText().toString();
				   	
				   	EditText agree_no = (EditText)findViewById(R.id.agree_no);		   	
					String strAgree_no = agree_no.getText().toString();
						   	
				   	int nLength = strbankno.length();
				   	
				   	// In card-prefix mode a card number of at least 14 characters or any agreement
				   	// number is enough. For example, 13 characters with an empty agreement shows a
				   	// toast and returns before any order is built, while 16 characters passes even
				   	// with no agreement.
				   	if (nLength < 14 && TextUtils.isEmpty(strAgree_no)) {
				   		
					   	Toast.makeText(LianLianBindActivity.this, "卡前置模式，必须填入银行卡卡号或者协议号", Toast.LENGTH_LONG).show();
					   	return;
					}else {
						order = constructSignCard();
					}
				}
				
				// The order must already carry its MD5 sign, because the payer receives this JSON
				// text as it is.
				String content4Pay = BaseHelper.toJSONString(order);
				Log.i(LianLianBindActivity.class.getSimpleName(), "sign card request built");
					
				MobileSecurePayer msp = new MobileSecurePayer();
				// The 1 passed here comes back as msg.what, and it is the only code that
				// mHandler's switch handles. The returned boolean is only logged.
				boolean bRet = msp.paySign(content4Pay, mHandler,
							1, LianLianBindActivity.this, false);
				Log.i(LianLianBindActivity.class.getSimpleName(), String.valueOf(bRet));	
			}
		});
		
	}
	
	
	/**
	 * On ChkApi "1" with ChkInfo 1, copies the server's user record into AppSettings, replacing
	 * Noagree with whatever the server returns. ChkApi "2" or a ChkInfo other than 1 gives a
	 * toast, and any other ChkApi does nothing. A missing key throws JSONException, which is
	 * logged, and fields assigned before it keep their new values.
	 */
	protected void unband() {
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(mcontext, "无网络", Toast.LENGTH_LONG).show();
		} else {
			AQuery aq = new AQuery(mcontext);
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			// AppSettings.userId must hold a decimal integer, otherwise Integer.valueOf throws
			// NumberFormatException out of this method.
			params.put("user_id", Integer.valueOf(AppSettings.userId).intValue());
			params.put("no_agree", AppSettings.Noagree);
			
			String url = "http://api.example/Park/User/Common/llpay/userinfo/unbind.php";
			aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
				
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					Log.e("slx", "json--->"+json);
					try {
						if(json != null){
							String ChkApi = json.getString("ChkApi");
							int ChkInfo = json.getInt("ChkInfo");
							Log.e("slx", "ChkApi--->"+ChkApi);
							Log.e("slx", "ChkInfo--->"+ChkInfo);
							if(ChkApi.equals("1")){
								if(ChkInfo == 1){
									JSONObject ob = json.getJSONObject("info");
									AppSettings.RegDate = ob.getString("RegDate");
									AppSettings.Noagree = ob.getString("noagree");
									AppSettings.CardNOdate = ob.getString("BindDate");
									AppSettings.userName = ob.getString("UserName");
									AppSettings.userId = ob.getString("UserId");
									AppSettings.remain = ob.getString("UserScore");
									// toUpperCase() with no argument uses the device's default
									// locale.
									AppSettings.carNo = ob.getString("CardNo").toUpperCase();
									AppSettings.QRCode = ob.getString("Qr");
									AppSettings.Sex = ob.getString("Sex");
									AppSettings.name = ob.getString("name");
									AppSettings.CardNOQr = ob.getString("CardNOQr");	
									
								}else{
									Toast.makeText(mcontext, "登录失败,请重新登录", Toast.LENGTH_LONG).show();
								}
							}else if(ChkApi.equals("2")){
								Toast.makeText(mcontext, "登录失败,请重新登录", Toast.LENGTH_LONG).show();
							}
							
						}else{
							Toast.makeText(mcontext, "登录失败，请重新登录", Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						Log.e("slx", "error000000");
						e.printStackTrace();
					}
				}
				
		});
		}
	}
	/**
	 * Fetches the user's card agreements. On ret_code "0000" each entry of agreement_list
	 * overwrites the same two TextViews, so the last entry is the one shown. An empty list leaves
	 * the old text but still shows the card panel, and any other ret_code changes nothing.
	 */
	private void initbankinfo() {
		if (!Utils.isNetworkConnected()) {
			Toast.makeText(mcontext, "无网络", Toast.LENGTH_LONG).show();
		} else {
			AQuery aq = new AQuery(mcontext);
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("appid", AppSettings.appId);
			params.put("appkey", AppSettings.appKey);
			params.put("user_id", Integer.valueOf(AppSettings.userId).intValue());
			
			String url = "http://api.example/Park/User/Common/llpay/userinfo/usercard.php";
			Log.e("slx", "json--->1");
			aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
				
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					Log.e("slx", "json--->"+json);
					try {
						if(json != null){
							String ret_code = json.getString("ret_code");
							Log.e("slx", "ret_code--->"+ret_code);
							if(ret_code.equals("0000")){
								JSONArray obarray = json.getJSONArray("agreement_list");
								for(int i = 0;i<obarray.length();i++){
									JSONObject ob = obarray.getJSONObject(i);
									tv_bank.setText( ob.getString("bank_name"));
									tv_card_number.setText(ob.getString("card_no"));
									
								}
								
								rl_bank.setVisibility(View.VISIBLE);
								ll_bank.setVisibility(View.GONE);
								unbind.setVisibility(View.VISIBLE);
								
							}
							
						}else{
							Toast.makeText(mcontext, "登录失败，请重新登录", Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						Log.e("slx", "error000000");
						e.printStackTrace();
					}
				}
				
		});
		}
	}

	/**
	 * the handle to receive response in mobile security payment.
	 */
	private Handler mHandler = createHandler();
	/**
	 * new Handler() with no argument binds to the Looper of the thread that creates it. It is
	 * created during field initialisation of the activity, so handleMessage runs on that thread
	 * and may touch views.
	 */
	private Handler createHandler()
	{
		return new Handler()
		{
			public void handleMessage(Message msg)
			{
				// The payer delivers its result as a JSON string in msg.obj. Message codes other
				// than 1 skip straight to the superclass.
				String strRet = (String) msg.obj;

				switch (msg.what) 
				{
				case 1:
				{
					// 处理交易结果
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					
					// optString returns "" for a missing key, so a reply without ret_code falls
					// through to the final else and its generic dialog.
					String retCode = objContent.optString("ret_code");
					String retMsg  = objContent.optString("ret_msg");
					// "0000" means the request was accepted. result_pay then decides between the
					// success dialog, with a card refresh, and a dialog showing ret_msg.
					if ("0000".equals(retCode)) {		
						if (pay_type_flag == PRE_CARD) {
							TextView tv_agree_no = (TextView) findViewById(R.id.tv_agree_no);
							tv_agree_no.setVisibility(View.VISIBLE);
							// 显示返回的协议号
							tv_agree_no.setText(objContent.optString("agreementno", ""));
						}
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)){
							BaseHelper.showDialog(
									LianLianBindActivity.this,									
									"提示",	"支付成功，交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
							initbankinfo();
							
							// These lines switch panels right away as well as in initbankinfo's
							// callback, so the card panel appears even when that fetch fails or
							// finds no network.
							rl_bank.setVisibility(View.VISIBLE);
							ll_bank.setVisibility(View.GONE);
							unbind.setVisibility(View.VISIBLE);
							
						}else {							
							BaseHelper.showDialog(
									LianLianBindActivity.this,									
									"提示", retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					}else if ("2008".equals(retCode)) {
						// Under "2008", a dialog is shown only when result_pay is PROCESSING. Any
						// other result_pay with this code shows nothing.
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay))
						{
							BaseHelper.showDialog(
									LianLianBindActivity.this, 
									"提示",
									objContent.optString("ret_msg") + "交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
						}				
					}else {
						BaseHelper.showDialog(
								LianLianBindActivity.this,									
								"提示", retMsg	+ "，交易状态码:" + retCode,
								android.R.drawable.ic_dialog_alert);
					}
				}
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Builds a signed payment order. no_order and dt_order share one 14-digit yyyyMMddHHmmss
	 * timestamp, so two orders built within the same second get the same number.
	 */
	private PayOrder constructGesturePayOrder() {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString =  dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(timeString);
		order.setDt_order(timeString);
		order.setName_goods("龙禧大酒店中餐厅：2-3人浪漫套餐X1");
		order.setNotify_url("http://api.example/index.php?s=/User/Pay/llpay");
		order.setSign_type("MD5");
		order.setValid_order("100");
		order.setUser_id(AppSettings.userId);
		order.setMoney_order(((EditText)findViewById(R.id.money)).getText().toString());
		// getCheckedRadioButtonId returns -1 when nothing is checked, and then flag_modify stays
		// unset and is left out of the signed content.
		int id = ((RadioGroup)findViewById(R.id.flag_modify_group)).getCheckedRadioButtonId();
		
		if (id == R.id.flag_modify_0) {
			order.setFlag_modify("0");
		}else if (id == R.id.flag_modify_1) {
			order.setFlag_modify("1");
		}
		order.setRisk_item(constructRiskItem());
		order.setOid_partner("YOUR_OID_PARTNER");
		
		// sortParam turns the filled fields into the string that is signed. setSign comes after
		// it, so the sign never feeds into its own input, and any field set after this line would
		// not be covered by the signature.
		String content = BaseHelper.sortParam(order);
		//获取MD5签名
		String sign = Md5Algorithm.getInstance().sign(content, "YOUR_MD5_KEY");
		
		order.setSign(sign);
		
		return order;
	}
	/**
	 * Same as constructGesturePayOrder, but also takes the card number and agreement number typed
	 * on the form.
	 */
	private PayOrder constructPreCardPayOrder() {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString =  dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(timeString);
		order.setDt_order(timeString);
		order.setName_goods("龙禧大酒店中餐厅：2-3人浪漫套餐X1");
		order.setNotify_url("http://api.example/index.php?s=/User/Pay/llpay");
		order.setSign_type("MD5");
		order.setValid_order("100");
		order.setUser_id(AppSettings.userId);
		order.setMoney_order(((EditText)findViewById(R.id.money)).getText().toString());
		order.setCard_no(((EditText)findViewById(R.id.bankno)).getText().toString());
		order.setNo_agree(((EditText)findViewById(R.id.agree_no)).getText().toString());
		int id = ((RadioGroup)findViewById(R.id.flag_modify_group)).getCheckedRadioButtonId();
		
		if (id == R.id.flag_modify_0) {
			order.setFlag_modify("0");
		}else if (id == R.id.flag_modify_1) {
			order.setFlag_modify("1");
		}
		order.setRisk_item(constructRiskItem());
		order.setOid_partner("YOUR_OID_PARTNER");
		
		String content = BaseHelper.sortParam(order);
		//获取MD5签名
		String sign = Md5Algorithm.getInstance().sign(content, "YOUR_MD5_KEY");
		
		order.setSign(sign);
		
		return order;
	}
	/**
	 * 构造风险参数对象。
	 * @return the JSON string that contains the risk data.
	 */
	private String constructRiskItem() {
		
		// Packs registration date, bound phone (userName) and user id as a JSON string for the
		// order's risk_item. In org.json, put with a null value removes the key, so an unset
		// AppSettings field drops out rather than throwing.
		JSONObject mRiskItem = new JSONObject();
		
		try {
			mRiskItem.put("frms_ware_category", "1999");
			mRiskItem.put("user_info_dt_register", AppSettings.RegDate);
			mRiskItem.put("user_info_bind_phone", AppSettings.userName);
			mRiskItem.put("user_info_mercht_userno", AppSettings.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mRiskItem.toString();
	}
	/**
	 * These are the values that pay_type_flag is compared against.
	 */
	private static final int V_SIGN_CARD = 0;
	private static final int PRE_CARD = 1;
	/**
	 * Builds the card-signing request from just the sign type, user id, ID number, account name,
	 * card number and partner id, with no amount, time or order number. For that reason it is
	 * signed with sortParamForSignCard rather than sortParam.
	 */
	private PayOrder constructSignCard() {
		PayOrder order = new PayOrder();
		order.setSign_type("MD5");
		order.setUser_id(AppSettings.userId);
 		order.setId_no(((EditText)findViewById(R.id.idcardEdit)).getText().toString());	
 		order.setAcct_name(((EditText)findViewById(R.id.nameEdit)).getText().toString());
 		order.setCard_no(((EditText)findViewById(R.id.bankcardEdit)).getText().toString());
  		order.setOid_partner("YOUR_OID_PARTNER");
 		
 		String content = BaseHelper.sortParamForSignCard(order);
		//获取MD5签名
		String sign = Md5Algorithm.getInstance().sign(content, "YOUR_MD5_KEY");
		
		order.setSign(sign);
		
		return order;
	}

}

/*
 * Shows the user's phone number, plate, balance and unread-message dot, and opens each
 * personal-centre sub-page. Every resume first paints the values cached in ParkApplication, then
 * requests fresh user data and repaints when it arrives; when online with a user id, it also
 * fetches record and order counts. showUserInfo copies the cached values into Constants, so those
 * fields are only as current as the last repaint.
 */
package cn.com.vellera.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.active_area.ActiveAreaActivity;
import cn.com.vellera.mine.collection.CollectionActivity;
import cn.com.vellera.mine.consume_pay.ConsumePayActivity;
import cn.com.vellera.mine.modifycar.ModifyCarPlateActivity;
import cn.com.vellera.mine.msgpush.MsgPushActivity2;
import cn.com.vellera.mine.my_dianping.MyDianPingActivity;
import cn.com.vellera.mine.my_dingdan.MyDingDanActivity;
import cn.com.vellera.mine.recharge.RechargeActivity;
import cn.com.vellera.mine.utils.ConsumePayRecordUtils;
import cn.com.vellera.mine.vipcard.QrScanActivity;
import cn.com.vellera.mine.vipcard.UserQrActivity;
import cn.com.vellera.mine.vipcard.VipCardActivity;
import cn.com.vellera.mine.youhuiquan.YouHuiQuanActivity;
import cn.com.vellera.pay.lianlianpay.LianLianBindActivity;
import cn.com.vellera.setting.SettingActivity;
import cn.com.vellera.util.ShareUtil;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心：手机号、车牌、余额和未读消息红点，以及各项功能的入口．
 * 每次回到本页都重新拉取用户信息，并把子页面读取的用户状态（Constants）准备好．
 */
public class MineActivity extends BaseActivitys {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.mine_main);
		ParkApplication.addActivity(this);
		aQuery = new AQuery(activity);
	}

	@Override
	public void initView() {
		((AQuery) aQuery.find(R.id.titleText)).text("个人中心");
		ImageView scanImgView = (ImageView) findViewById(R.id.rightImgView);// 扫一扫
		scanImgView.setImageResource(R.drawable.scan);
		scanImgView.setVisibility(View.VISIBLE);
		// onClickEvent switches on these same ids, so a new clickable view needs its id here and a
		// case there.
		int[] clickable = { R.id.backImgView, R.id.rightImgView, R.id.qrcodeImgView, R.id.tv_chepai,
				R.id.rl_remain, R.id.vipcardText, R.id.bankCodeText, R.id.voucherText, R.id.parkRecordText,
				R.id.qrcodeCardText, R.id.msgPushRLayout, R.id.collectText, R.id.activeText, R.id.dingdanText,
				R.id.dianpingText, R.id.settingText };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		showUserInfo();
		loadUserInfo();
		// The ajax callback cannot run before onResume returns, so this check sees the cached user
		// id, not the refreshed one.
		if (isNetConn() && !TextUtils.isEmpty(ParkApplication.userId)) {
			// 消费与充值记录条数（消费充值页据此决定是否拉取）
			ConsumePayRecordUtils.getConsumeList(this);
			ConsumePayRecordUtils.getRechargeList(this);
			// 停车月卡与洗车月卡订单条数（我的订单页据此决定是否拉取）
			loadReserveCount(1);
			loadReserveCount(2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/** 显示手机号、车牌、余额和红点，并把子页面读取的用户状态交给 Constants */
	private void showUserInfo() {
		((AQuery) aQuery.find(R.id.phoneText)).text(ParkApplication.userName);
		((AQuery) aQuery.find(R.id.tv_chepai)).text(ParkApplication.carNo);
		((AQuery) aQuery.find(R.id.moneyText)).text(
				(TextUtils.isEmpty(ParkApplication.remain) ? "0" : ParkApplication.remain) + "元");
		// The dot is shown whenever isRed holds any non-empty text, whatever that text is.
		findViewById(R.id.msgRedImgView).setVisibility(
				TextUtils.isEmpty(ParkApplication.isRed) ? View.GONE : View.VISIBLE);

		Constants.UserName = ParkApplication.userName;
		Constants.UserCarid = ParkApplication.carNo == null ? "" : ParkApplication.carNo;
		// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id, so a
		// missing id leaves UserId at 0. For example, "1024" gives 1024 and "" gives 0.
		try {
			Constants.UserId = Integer.parseInt(ParkApplication.userId);
		} catch (NumberFormatException e) {
			Constants.UserId = 0;
		}
	}

	/** 与首页相同的用户信息接口：余额、车牌和会员卡在支付、绑卡后会变 */
	private void loadUserInfo() {
		// When offline, nothing is requested and the cached values already painted by showUserInfo
		// stay on screen.
		if (!isNetConn()) {
			return;
		}
		// Falls back to the phone number saved through ShareUtil when none is cached in memory.
		String phone = TextUtils.isEmpty(ParkApplication.userName) ? ShareUtil.getString("phone")
				: ParkApplication.userName;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);
		params.put("phone", phone);
		aQuery.ajax("http://interface.carlot.example/index.php/User/Member/userinfo", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						try {
							// Only a reply with ChkApi "1" and ChkInfo 1 updates anything. A null
							// reply from a failed request, or any other code, leaves the cached
							// values as they are.
							if (json != null && json.getString("ChkApi").equals("1") && json.getInt("ChkInfo") == 1) {
								// Fields are copied one by one. If a key is missing, getString
								// throws part-way: the fields already copied keep their new values
								// and the repaint below is skipped.
								JSONObject ob = json.getJSONObject("info");
								ParkApplication.userName = ob.getString("UserName");
								ParkApplication.userId = ob.getString("UserId");
								ParkApplication.remain = ob.getString("UserScore");
								// The plate is upper-cased before it is cached, so "abc123" is
								// stored and shown as "ABC123".
								ParkApplication.carNo = ob.getString("CardNo").toUpperCase();
								ParkApplication.QRCode = ob.getString("Qr");
								ParkApplication.CardNOQr = ob.getString("CardNOQr");
								ParkApplication.CardNOdate = ob.getString("BindDate");
								showUserInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 月卡订单条数：lx 1 停车、2 洗车 */
	private void loadReserveCount(final int lx) {
		// Always asks for page 1 with 10 per page; only the total in pageinfo.count is used, not
		// the rows.
		String url = "http://api.parking-service.example/upload/home/interface/member/ReserveList.php?appid="
				+ ParkApplication.appId + "&appkey=" + ParkApplication.appKey + "&page=1&perpage=10&uid="
				+ ParkApplication.userId + "&LX=" + lx;
		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json == null) {
					return;
				}
				// A reply without pageinfo counts as 0, and optInt also gives 0 when count is
				// missing or not a number.
				int count = json.optJSONObject("pageinfo") == null ? 0
						: json.optJSONObject("pageinfo").optInt("count");
				// Any lx other than 1 is stored as the wash-card count; only 1 and 2 are ever
				// passed.
				if (lx == 1) {
					Constants.monthly_cardRecordsCount = count;
				} else {
					Constants.washcar_cardRecordsCount = count;
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		case R.id.rightImgView:// 扫一扫
			open(QrScanActivity.class);
			break;
		case R.id.qrcodeImgView:
		case R.id.qrcodeCardText:// 会员二维码
			if (TextUtils.isEmpty(ParkApplication.QRCode)) {
				showToast("您还没有绑定会员卡!");
			} else {
				open(UserQrActivity.class);
			}
			break;
		case R.id.tv_chepai:// 修改车牌
			// isPay is shared static state; it is cleared here, before the plate page opens,
			// rather than left at whatever an earlier flow set.
			ParkApplication.isPay = false;
			open(ModifyCarPlateActivity.class);
			break;
		case R.id.rl_remain:// 余额充值
			open(RechargeActivity.class);
			break;
		case R.id.vipcardText:
			open(VipCardActivity.class);
			break;
		case R.id.bankCodeText:
			open(LianLianBindActivity.class);
			break;
		case R.id.voucherText:// 停车券：仅查看
			ParkApplication.isPay = false;
			ParkApplication.isComePayFeeActivityPage = false;
			open(YouHuiQuanActivity.class);
			break;
		case R.id.parkRecordText:// 消费充值
			// The values returned by the two record calls are stored in Constants just before the
			// consume-pay page opens.
			Constants.xiaoFieRecordsCount = ConsumePayRecordUtils.getConsumeList(this);
			Constants.chongZhiRecordsCount = ConsumePayRecordUtils.getRechargeList(this);
			open(ConsumePayActivity.class);
			break;
		case R.id.msgPushRLayout:
			open(MsgPushActivity2.class);
			break;
		case R.id.collectText:// 收藏夹：返回时重新打开个人中心
			Constants.is_shouchang_from_vip = true;
			onIntentClass(activity, CollectionActivity.class, true);
			break;
		case R.id.activeText:
			open(ActiveAreaActivity.class);
			break;
		case R.id.dingdanText:
			open(MyDingDanActivity.class);
			break;
		case R.id.dianpingText:// 我的点评：返回时重新打开个人中心
			onIntentClass(activity, MyDianPingActivity.class, true);
			break;
		case R.id.settingText:
			open(SettingActivity.class);
			break;
		}
	}

	/**
	 * Used for every entry except the collection and MyDianPingActivity pages, which pass true to
	 * onIntentClass.
	 */
	private void open(Class<?> cls) {
		onIntentClass(activity, cls, false);
	}
}

/*
 * Home screen that loads the member profile, the open parking order and a carousel of promotional
 * web pages, and registers a push alias for the signed-in user. setContentLayout registers a
 * connectivity receiver; each time that receiver sees mobile or Wi‑Fi connected it calls
 * parseUserInfo, which chains into parseHasOrderBill, and parseShowWebView, which fills the static
 * webviewListDatas and then calls getAdapter to build the pager. Push alias setup runs separately:
 * setAlias posts to hanler, hanler calls JPush, and mAliasCallback either reports the alias to the
 * server on a new thread or reposts a retry. Profile data travels through ParkApplication's static
 * fields, and onResume re-reads the bill from them.
 */
package cn.com.vellera.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.Constant;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.define.AutoScrollViewPager;
import cn.com.vellera.define.CustomProgressDialog;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.msgpush.util.ExampleUtil;
import cn.com.vellera.mine.vipcard.QrScanActivity;
import cn.com.vellera.mine.vipcard.UserQrActivity;
import cn.com.vellera.pay.PayFeeActivity;
import cn.com.vellera.util.HttpUtil;
import cn.com.vellera.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obmelix.lib.utils.StatisticsUtil;
import com.obmelix.lib.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：MainActivity
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends BaseActivitys {
	
	/**
	 * 推送
	 */
	public static boolean isForeground = false;

	/** 是否继续自动轮播 */
	private boolean isContinue = true;

	/**
	 * One inflated page per entry of webviewListDatas at the same index; AdvAdapter hands these
	 * prebuilt views to the pager by position.
	 */
	private ArrayList<View> viewList;
	private AutoScrollViewPager viewpager;// viewpager图片轮播

	/**
	 * Static and replaced on every carousel response that has entries; null until the first such
	 * response, so the auto-scroll handler and AdvAdapter depend on getAdapter having run.
	 */
	public static List<WebViewEntity> webviewListDatas;

	private LinearLayout pointLLayout;// 小圆点容器
	private View mLoading;// 加载中视图
	private View mLoadingText;
	private ProgressBar progressBar;// 进度条
	/**
	 * Index of the indicator dot that is currently enabled; starts at 0 to match the first dot,
	 * which getAdapter enables.
	 */
	protected int lastPosition;
	private int webviewCount;// WEBview的条数
	/**
	 * Shared by every carousel WebView: set true when a link is followed or a page is configured,
	 * and cleared once a page reports progress 100.
	 */
	private boolean blockLoadingNetworkImage;

	private RelativeLayout findcarRLayout;// 找车按钮
	private RelativeLayout mineinfoRLayout;// 个人中心按钮

	private NetConnReceiver mconnectionreceiver;
	public SharedPreferences settings;

	private ImageView scanImgView;// 标题右侧扫描按钮
	private ImageView myQrCodeImgView;// 会员二维码

	/**
	 * Holds only the most recently built carousel page; initWebView configures whatever this field
	 * points to, and onDestroy destroys only this one.
	 */
	public WebView webview;

	/**
	 * Message code used by hanler both for the first alias attempt and for the delayed retry after
	 * a timeout.
	 */
	private static final int MSG_SET_ALIAS = 10;

	/**
	 * Cleared each time a page is built; the back-key listener reads it and acts only when it
	 * holds more than one entry.
	 */
	private List<String> history = new ArrayList<String>();

	// 按两次退出程序提示
	public long mExitTime;

	/**
	 * The carousel handler reposts its message only while this is true.
	 */
	private boolean isRunning = false;

	// 轮播自动翻页
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Advances the pager by one page and wraps from the last index to 0; with 3 entries,
			// item 2 goes to 0 and item 0 goes to 1.
			if (viewpager.getCurrentItem() == webviewListDatas.size() - 1) {
				viewpager.setCurrentItem(0);
			} else {
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			}
			// Reschedules itself every 3000 ms, so one message keeps the rotation going while
			// isRunning stays true.
			if (isRunning) {
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};

	@Override
	public void setContentLayout() {
		// The activity is added to ParkApplication's list here and removed in onDestroy, so
		// quitActivity can close it.
		setContentView(R.layout.home_main);
		ParkApplication.addActivity(activity);
		aQuery = new AQuery(activity);
		customDialog = new CustomProgressDialog(this);
		// Only this receiver calls parseUserInfo and parseShowWebView in this class, so data
		// loading depends on it being registered.
		registerNetReceiver();
			
		// The device IMEI obtained through ExampleUtil becomes the second half of the push alias.
		String alias = ExampleUtil.getImei(getApplicationContext(), "");			
			
		// Uses ParkApplication.userId as it stands at layout time; if it is still empty, setAlias
		// only shows a toast.
		setAlias(ParkApplication.userId,alias);
	}
	
	/**
	 * 推送别名信息
	 * @param user_id
	 * @param imei
	 */
	private void setAlias(String user_id,String imei) {		
		// The alias is the user id followed directly by the IMEI; for example, user id "42" and
		// IMEI "123" give "42123". If either part is null or empty, a toast is shown and nothing
		// is sent.
		if(null!=user_id&&user_id.length()>0){
			if(null!=imei&&imei.length()>0){
				StringBuilder bulider = new StringBuilder();
				bulider.append(user_id).append(imei).toString();
				String myAlias=bulider.toString();
				Log.e("slx", "myAlias111");
				Log.e("slx", "myAlias"+myAlias);
				// An alias that fails ExampleUtil's format check stops here, before any message
				// reaches hanler.
				if (!ExampleUtil.isValidTagAndAlias(myAlias)) {
					//Toast默认显示时间
					Toast.makeText(context, "别名格式不对", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				// Going through hanler instead of calling JPush directly lets the first attempt
				// and the 60-second retry share one path.
				hanler.sendMessage(hanler.obtainMessage(MSG_SET_ALIAS, myAlias));
			}else{
				Toast.makeText(context, "alias不能为空", Toast.LENGTH_SHORT)
				.show();
			}
			
		}else{
			Toast.makeText(context, "alias不能为空", Toast.LENGTH_SHORT)
			.show();
		}

		
	}

	// 设置别名
	private Handler hanler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Tags are passed as null, so this call sets only the alias; mAliasCallback receives
			// the result code.
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.e("slx", "(String) msg.obj"+(String) msg.obj);
				// The alias travels in msg.obj, so both the first attempt and the retry must post
				// a String there.
				JPushInterface.setAliasAndTags(context, (String) msg.obj, null,
						mAliasCallback);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Result codes: 0 means success; 6002 is handled as a timeout and retried. Any other code is
	 * ignored, and nothing is retried for it.
	 */
	private TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, final String alias, Set<String> tags) {
			
			switch (code) {
			case 0:
				Log.e("slx", "别名设置成功");
				// passAlias waits for the string returned by HttpUtil.post, so it runs on a new
				// thread and not on the callback's thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.e("slx", "alias.length()"+alias.length());
						passAlias(alias);
					}
				}).start();
				
				break;
			case 6002:
				// 延迟 60 秒来调用 Handler 设置别名
				Log.i("slx", "别名设置超时，60秒后重试");
				// A retry is scheduled 60,000 ms later only when ExampleUtil reports a connection;
				// otherwise this attempt ends with only a log line.
				if (ExampleUtil.isConnected(getApplicationContext())) {					
					hanler.sendMessageDelayed(
							hanler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i("lxc", "No network");
				}

				break;
			}
		}

	};

	
	/**
	 * Sends uid, phone, alias and the fixed values type 1 and os 1 to the server, then logs the
	 * response's code: 0 success, 1 error, anything else maintenance.
	 */
	private void passAlias(String alias) {
		String strBulider = null;
		
		JSONObject json = new JSONObject();
		try {
			// userId must be numeric text; otherwise parseInt throws NumberFormatException, the
			// catch below handles it, and no request is sent.
			json.put("uid", Integer.parseInt(ParkApplication.userId));
			json.put("phone", ParkApplication.userName);
			json.put("alias",alias);
			json.put("type", 1);
			json.put("os", 1);
			String jsonStr = json.toString();
			if(null!=jsonStr&&jsonStr.length()>0){
			    strBulider = HttpUtil.post(jsonStr, "http://api.carlot.example/member/noticealias.php");
				// A response that is not JSON throws JSONException, so the code branches below are
				// skipped and only the stack trace is printed.
				JSONObject object5 = new JSONObject(strBulider.toString());
				Log.i("lxc", "我要解析的json串为："+object5);	
				if(object5!=null && object5.length() > 0){
	        		int code = object5.getInt("code");
	        		if(code==0){
	        			Log.e("slx", "noticealias---->0成功");
					}else if(code==1){
						Log.e("slx", "noticealias----->1错误");
					}else{
						Log.e("slx", "noticealias----->2系统维护中");
					}
	        	}
		}
	} catch (NumberFormatException e) {
		e.printStackTrace();
	} catch (JSONException e) {
		e.printStackTrace();
	}
		
			}		

	/**
	 * Sizes the pager and the two buttons from the screen size: on a 1080×1920 screen the pager is
	 * 1080×480 (height/4) and each button is 540×274 (width/2, height/7, with the remainder
	 * dropped).
	 */
	@Override
	public void initView() {
		((AQuery) aQuery.find(R.id.backImgView)).visibility(View.GONE);

		((AQuery) aQuery.find(R.id.has_order_rl)).clicked(context, "onClickEvent");// 已有订单未结算按钮
		((AQuery) aQuery.find(R.id.my_qrcode_rl)).clicked(context, "onClickEvent");// 我的会员二维码按钮

		scanImgView = (ImageView) findViewById(R.id.rightImgView);
		scanImgView.setBackgroundResource(R.drawable.scan);
		scanImgView.setVisibility(View.VISIBLE);
		scanImgView.setOnClickListener(this);

		myQrCodeImgView = (ImageView) findViewById(R.id.my_qrcode_iv);// menu中的中心的二维码图标 设置闪烁效果
		babyMyQrCodeAnimation();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		viewpager = (AutoScrollViewPager) findViewById(R.id.viewpager);// 轮播图片
		ViewGroup.LayoutParams viewpagerLParams = viewpager.getLayoutParams();
		viewpagerLParams.width = width;
		viewpagerLParams.height = height / 4;
		viewpager.setLayoutParams(viewpagerLParams);

		findcarRLayout = (RelativeLayout) findViewById(R.id.find_car_rl);// 找车
		findcarRLayout.setOnClickListener(this);
		ViewGroup.LayoutParams findcarLParams = findcarRLayout.getLayoutParams();
		findcarLParams.width = width / 2;
		findcarLParams.height = height / 7;
		findcarRLayout.setLayoutParams(findcarLParams);

		mineinfoRLayout = (RelativeLayout) findViewById(R.id.mine_info_rl);// 个人中心
		mineinfoRLayout.setOnClickListener(this);
		ViewGroup.LayoutParams mineinfoLParams = mineinfoRLayout.getLayoutParams();
		mineinfoLParams.width = width / 2;
		mineinfoLParams.height = height / 7;
		mineinfoRLayout.setLayoutParams(mineinfoLParams);

		/** 小圆点容器 */
		pointLLayout = (LinearLayout) findViewById(R.id.ll_point_group);

		// ParkApplication.isFirstUpdate is cleared after the first check, so this block runs once
		// per process.
		if (ParkApplication.isFirstUpdate) {
			UmengUpdateAgent.setDeltaUpdate(true);// 增量更新,请开发者设置
			UmengUpdateAgent.setUpdateOnlyWifi(false);// 只在wifi下更新,请开发者设置
			UmengUpdateAgent.update(this);// 进行app的更新检查
			ParkApplication.isFirstUpdate = false;// 标志已做过首次检查
		}
		// These three calls run on every initView whatever the flag above says.
		UmengUpdateAgent.setDeltaUpdate(true);// 增量更新,请开发者设置
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 只在wifi下更新,请开发者设置
		UmengUpdateAgent.update(this);// 进行app的更新检查

		// 设置该 API 来对程序中指定的某个特殊的 View 是否采用硬件加速的功能
		Utils.enableHardwareAccelerated(this);

		// The map cache cleanup runs only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			clearBitmapMapData();// 进来之前删缓存的地理信息数据
		}

		Log.e("slx", "MainIsLoginActivity");

	}

	/**
	 * The title scan button opens the scanner without a network check; the order, find-car and
	 * mine buttons go through onIntentHasNet, which requires a connection.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rightImgView:
			onIntentClass(activity, QrScanActivity.class, false);
			break;
		case R.id.has_order_rl:
			onIntentHasNet(PayFeeActivity.class);
			break;
		case R.id.find_car_rl:// 找车,地图界面
			onIntentHasNet(MapActivity.class);
			break;
		case R.id.mine_info_rl:// 我的
			onIntentHasNet(MineActivity.class);
			break;
		case R.id.my_qrcode_rl:
			if (!isNetConn()) {
				showToastNetError();
			} else {
				// ParkApplication.QRCode is filled by parseUserInfo, so the QR screen opens only
				// after a profile with a bound card has loaded.
				if (!TextUtils.isEmpty(ParkApplication.QRCode)) {// 检查是否绑定
					onIntentClass(activity, UserQrActivity.class, false);
				} else {
					showToast("您还没有绑定会员卡!");
				}
			}
			break;
		}
	}

	/**
	 * Shows the network-error toast and does not navigate when there is no connection; otherwise
	 * it opens cls.
	 */
	public void onIntentHasNet(Class<?> cls) {
		if (!isNetConn()) {
			showToastNetError();
		} else {
			onIntentClass(activity, cls, false);
		}
	}

	public void parseUserInfo(String phone) {

		// Without a connection this returns silently, with no toast, unlike parseHasOrderBill.
		if (isNetConn()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", ParkApplication.appId);
			params.put("appkey", ParkApplication.appKey);
			params.put("phone", phone);

			String url = "http://interface.carlot.example/index.php/User/Member/userinfo";
			Log.i("miao", "【UserInfo：URL】" + url);
			aQuery.ajax(url,
					params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							Log.i("miao", "【UserInfo：JSON】" + json);

							if (null != json) {
								try {
									String ChkApi = json.getString("ChkApi");
									int ChkInfo = json.getInt("ChkInfo");
									// Only ChkApi "1" with ChkInfo 1 updates the profile; ChkInfo
									// other than 1 shows the network-error toast, and ChkApi "2"
									// is ignored.
									if (ChkApi.equals("1")) {
										if (ChkInfo == 1) {
											JSONObject ob = json.getJSONObject("info");
											Constant.UserName = ob.getString("UserName");
											ParkApplication.RegDate = ob.getString("RegDate");
											ParkApplication.Noagree = ob.getString("noagree");
											ParkApplication.CardNOdate = ob.getString("BindDate");
											ParkApplication.userName = ob.getString("UserName");
											ParkApplication.userId = ob.getString("UserId");
											ParkApplication.remain = ob.getString("UserScore");
											// The card number is stored upper-cased.
											ParkApplication.carNo = ob.getString("CardNo").toUpperCase();
											ParkApplication.QRCode = ob.getString("Qr");
											ParkApplication.Sex = ob.getString("Sex");
											ParkApplication.name = ob.getString("name");
											ParkApplication.CardNOQr = ob.getString("CardNOQr");
											// The bill request uses the UserId just stored, so it
											// always follows a successful profile load.
											parseHasOrderBill(Integer.valueOf(ParkApplication.userId));// 获取我的账单信息
										} else {
											showToastNetError();
										}
									} else if (ChkApi.equals("2")) {
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					});
		}
	}

	/**
	 * 拉取账单方法
	 */
	private void parseHasOrderBill(int uid) {

		// Server contract: Msg "1" is an unpaid order with a fee, "2" a car still parked (order
		// number shown, no payment), "3" no order; ChkApi "2" or a null response hides the order
		// panel.
		if (!isNetConn()) {
			showToastNetError();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", ParkApplication.appId);
			params.put("appkey", ParkApplication.appKey);
			params.put("uid", uid);
			String url = "http://interface.carlot.example/index.php/User/Park/getorder";
			Log.i("miao", "【GetOrder：URL】" + url);
			aQuery.ajax(url,
					params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							Log.i("miao", "【GetOrder：JSON】" + json);
							// A missing key throws JSONException partway through, so labels
							// already set stay and showOrderBill is not called.
							try {
								if (null != json) {
									String ChkApi = json.getString("ChkApi");
									String Msg = json.getString("Msg");
									if (ChkApi.equals("1")) {
										Log.e("miao", "【】key验证成功");
										if (Msg.equals("1")) {// 拉取账单成功
											Log.e("miao", "【】Msg:1 拉取账单成功");
											JSONObject obj = json.getJSONObject("info");
											((AQuery) aQuery.find(R.id.order_bill_tv)).text("¥ " + obj.getString("ShParkFee"));
											((AQuery) aQuery.find(R.id.no_pay_tv)).text("未支付");
											((AQuery) aQuery.find(R.id.tv_order)).text("金    额：");
											// ParkName over 10 characters is cut to its first 10
											// plus "..."; a 14-character name shows 10 characters
											// and the ellipsis, while a 7-character name shows
											// unchanged.
											int length = 0;
											if (obj.getString("ParkName") != null) {
												length = obj.getString("ParkName").length();
											}
											if (length <= 10) {
												String title_up = obj.getString("ParkName").substring(0, length);
												((AQuery) aQuery.find(R.id.nopay_money_tv)).text(title_up);
											} else {
												((AQuery) aQuery.find(R.id.nopay_money_tv)).text(obj.getString("ParkName").substring(0, 10) + "...");
											}
											((AQuery) aQuery.find(R.id.order_time_tv)).text(obj.getString("StartTime"));
											showOrderBill(true);// 我的账单有数据
										} else if (Msg.equals("2")) {// 账单仅查看不能交费页面
											Log.e("miao", "【】Msg:2 账单仅查看不能交费页面");
											((AQuery) aQuery.find(R.id.tv_order)).text("订单号：");
											JSONObject obj = json.getJSONObject("info");
											String orderno = obj.getString("OrderNo");
											String time = obj.getString("StartTime");
											((AQuery) aQuery.find(R.id.order_bill_tv)).text(orderno);
											int length = 0;
											if (obj.getString("ParkName") != null) {
												length = obj.getString("ParkName").length();
											}
											if (length <= 10) {
												String title_up = obj.getString("ParkName").substring(0, length);
												((AQuery) aQuery.find(R.id.nopay_money_tv)).text(title_up);
											} else {
												((AQuery) aQuery.find(R.id.nopay_money_tv)).text(obj.getString("ParkName").substring(0, 10) + "...");
											}
											((AQuery) aQuery.find(R.id.no_pay_tv)).text("未出场");
											((AQuery) aQuery.find(R.id.order_time_tv)).text(time);
											showOrderBill(true);// 我的账单有数据
										} else if (Msg.equals("3")) {
											Log.e("miao", "【】Msg:3 未拉取到账单");
											showOrderBill(false);// 我的账单没数据
										}
									} else if (ChkApi.equals("2")) {
										Log.e("miao", "【】key验失败");
										showOrderBill(false);// 我的账单没数据
									}
								} else {
									showOrderBill(false);// 我的账单没数据
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	/**
	 * Exactly one of the has-order and no-order panels is visible after each call.
	 */
	public void showOrderBill(boolean ishasOrder) {
		if (ishasOrder) {
			((AQuery) aQuery.find(R.id.has_order_rl)).visibility(View.VISIBLE);
			((AQuery) aQuery.find(R.id.no_order_rl)).visibility(View.GONE);
		} else {
			((AQuery) aQuery.find(R.id.has_order_rl)).visibility(View.GONE);
			((AQuery) aQuery.find(R.id.no_order_rl)).visibility(View.VISIBLE);
		}
	}

	/** 我的二维码闪烁动画方法 */
	private void babyMyQrCodeAnimation() {
		AnimationSet as = new AnimationSet(true);

		// Fades from opaque to transparent over 2000 ms, then back, without end, so the icon
		// blinks once every 4 seconds.
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(2000);
		aa.setRepeatCount(Animation.INFINITE); // 无限重复
		aa.setRepeatMode(Animation.REVERSE); // 重复方式为逆序

		as.addAnimation(aa);

		myQrCodeImgView.startAnimation(as);
	}

	public void getImageResourceFormUrl(String imgUrl, View img) {
		BitmapAjaxCallback cb = new BitmapAjaxCallback();
		Drawable drawable = getResources().getDrawable(R.drawable.parkinfo_desc_img);// 得到img图片的id
		// Draws the placeholder drawable into a bitmap of its own intrinsic size; drawables that
		// are not opaque get ARGB_8888 so transparency is kept, and opaque ones get RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		// The placeholder bitmap is shown through preset while AQuery fetches imgUrl into the
		// view.
		cb.preset(bitmap).url(imgUrl).animation(-1).ratio(1);
		((AQuery) aQuery.id(img)).image(cb);
	}

	/** 实列化controls,容器的adapter */
	public void getAdapter() {
		// Builds one WebView page and one indicator dot per entry, attaches the adapter and touch
		// and page listeners, then starts auto-scroll.
		webviewCount = webviewListDatas.size();
		// With one page the dots are hidden, since there is nothing to switch between.
		if (webviewCount == 1) {// 如果只有一张图就不需要点了
			pointLLayout.setVisibility(View.GONE);
		}
		if (webviewCount != 0) {

			viewList = new ArrayList<View>();// 实例化存储数据的集合
			// Old dots are removed first because each connectivity change can rebuild the
			// carousel.
			pointLLayout.removeAllViewsInLayout();// 移除容器
			for (int i = 0; i < webviewCount; i++) {
				// 添加图片
				View view = LayoutInflater.from(context).inflate(R.layout.home_webview, null);
				webview = (WebView) view.findViewById(R.id.webviewpage);
				mLoading = view.findViewById(R.id.loading);
				mLoadingText = view.findViewById(R.id.loading_text);
				progressBar = (ProgressBar) view.findViewById(R.id.progress);
				webview.setBackgroundColor(0);
				// initWebView configures the webview field and captures mLoading and progressBar,
				// so all three must point to this page's views before the call.
				initWebView();
				history.clear();
				webview.clearView();// 清除页面内容
				// Only the first page gets the area parameter; href X becomes X?areaid= followed
				// by ParkApplication.citySheng.
				if (i == 0) {// 第一页附加地区参数
					webview.loadUrl(webviewListDatas.get(i).getHrefUrl() + "?areaid=" + ParkApplication.citySheng);
					Log.e("slx", ParkApplication.citySheng+"正式地址");
				} else {
					webview.loadUrl(webviewListDatas.get(i).getHrefUrl());
				}
				viewList.add(view);

				/**
				 * 向容器中添加点
				 */
				ImageView point = new ImageView(this);

				// Each dot wraps its selector background and has a 20 px right margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 20;

				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.selector_point_bg);// 设置小圆点的背景图片
				// Only the first dot starts enabled, matching lastPosition 0.
				if (i == 0) {
					point.setEnabled(true);// 默认第一张是选中的状态
				} else {
					point.setEnabled(false);
				}
				pointLLayout.addView(point);// 向容器中添加小点
			}

			// The page gap is read from a dimension resource and converted to pixels.
			viewpager.setPageMargin((int) getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));
			viewpager.setAdapter(new AdvAdapter());

			viewpager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			// 设置监听器，从而实现小圆点的同步
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				/**
				 * 当页面被选中的时候回调此方法
				 */
				@Override
				public void onPageSelected(int position) {
					// lastPosition must index an existing dot; it starts at 0, the dot enabled
					// when the pages are built.
					pointLLayout.getChildAt(position).setEnabled(true);// 当前页的点变成确认状态
					pointLLayout.getChildAt(lastPosition).setEnabled(false);// 上一点变成非确认状态
					lastPosition = position;// 把当前的position设置为上一页位置
				}

				/**
				 * ViewPager滑动过程中的回调方法
				 */
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				/**
				 * ViewPager中某一页的状态改变的回调方法
				 */
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// 设置监听当手指一按住时取消自动轮播，手指一松开，开始自动轮播
			viewpager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Pressing or dragging sets isContinue false; lifting or any other action sets
					// it true again.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 点击Viewpager时，取消自动播放
						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:
						// 当手指松开时，恢复自动播放
						isContinue = true;
						break;
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						break;
					default:
						isContinue = true;
						break;
					}
					// Returning false leaves the touch to the pager, so swiping still works.
					return false;
				}
			});
		} else {
			Log.e("slx", "cn.com.vellera.Constants.islocation=false;");
		}
		Log.e("slx", "new AdvAdapter()");
		// Reached whether or not any pages were built.
		viewpager.startAutoScroll(5000);
	}

	/**
	 * 轮播首页webview初始化
	 * 
	 */
	public void parseShowWebView() {
		// Only ChkApi "2" with a nonzero count is treated as carousel data; any other response
		// leaves the current carousel as it is.
		String url = "http://www.carlot.example/interface/member/ActivityNew.php";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);

		aQuery.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					Log.e("slx", "json---->" + json);
					if (json != null) {
						String ChkApi = json.getString("ChkApi");
						if (ChkApi.equals("2")) {
							int activitycount = json.getInt("count");
							if (activitycount != 0) {
								JSONArray arrays = json.getJSONArray("info");
								webviewListDatas = new ArrayList<WebViewEntity>();
								Log.e("slx", activitycount + "aaa");
								// count drives the loop, so it must not exceed the length of info;
								// otherwise getJSONObject throws, the catch runs and getAdapter is
								// skipped.
								for (int i = 0; i < activitycount; i++) {
									Log.e("slx", activitycount + "bbb");
									JSONObject weburlobject = arrays.getJSONObject(i);
									WebViewEntity webview = new WebViewEntity();
									webview.setSrcUrl(weburlobject.getString("src"));
									Log.e("slx", "src111" + weburlobject.getString("src"));
									webview.setHrefUrl(weburlobject.getString("href"));
									Log.e("slx", "href111" + weburlobject.getString("href"));
									webviewListDatas.add(webview);
								}
								((AQuery) aQuery.find(R.id.parkpager_iv)).visibility(View.GONE);
								((AQuery) aQuery.find(R.id.viewpager_ic)).visibility(View.VISIBLE);
								getAdapter();// 控件,容器的初始化
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 页面恢复方法
	 */
	@Override
	public void onResume() {
		// The bill is re-fetched on every resume; userId must be numeric text for Integer.valueOf.
		super.onResume();
		parseHasOrderBill(Integer.valueOf(ParkApplication.userId));// 获取我的账单信息
		
		// Public static flag: true between onResume and onPause.
		isForeground = true;
		StatisticsUtil.onResume(this);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync(); 
		JPushInterface.onResume(this);
	}

	/** WebView初始化 */
	private void initWebView() {
		// Scroll bars are hidden and JavaScript, DOM storage, app cache and file access are turned
		// on.
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);// use html meta viewport tag.
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// Of the two cache modes set here, LOAD_DEFAULT is the one in effect because it is set
		// last.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		// 1024 × 1024 × 50 = 52,428,800 bytes, a 50 MB app cache limit.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);// zoom out the html.
		webSettings.setSupportMultipleWindows(false);// multiple windows.
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(false);// false 不阻止加载网络图片
		blockLoadingNetworkImage = true;
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Copied into finals so each page's chrome client keeps updating its own loading view and
		// progress bar after the fields move to later pages.
		final View pageLoading = mLoading;
		final ProgressBar pageProgressBar = progressBar;
		webview.setWebChromeClient(new WebChromeClient() {

			/**
			 * 加载中显示进度条，加载完成后隐藏
			 */
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The loading view is shown on every progress update and hidden at exactly 100.
				if (pageLoading.getVisibility() != View.VISIBLE) {
					pageLoading.setVisibility(View.VISIBLE);
				}
				pageProgressBar.setProgress(progress);
				if (progress == 100) {
					pageLoading.setVisibility(View.GONE);
				}
				// Image blocking is lifted only once per navigation, because the flag is cleared
				// here.
				if (progress >= 100 && blockLoadingNetworkImage) {
					// 加载完成后恢复网络图片加载
					webview.getSettings().setBlockNetworkImage(false);
					blockLoadingNetworkImage = false;
				}

			}
		});

		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				if (mLoadingText.getVisibility() != View.GONE) {
					progressBar.getProgress();
				}
				return false;
			}
		});

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself; network images stay
				// blocked until the chrome client sees progress reach 100.
				webview.getSettings().setBlockNetworkImage(true);
				blockLoadingNetworkImage = true;
				return false;
			}
		});

		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only when the WebView can go back and history has more than one
				// entry; otherwise it falls through to the activity's double-press exit.
				if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
					if (history.size() > 1) {
						history.remove(0);
						webview.loadUrl(history.get(0));
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * 广告图片适配器
	 * 
	 */
	private final class AdvAdapter extends PagerAdapter {

		AdvAdapter() {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the prebuilt View objects themselves, so identity comparison is enough.
			return view.equals(object);
		}

		@Override
		public int getCount() {
			// Count comes from webviewListDatas while pages come from viewList, so both must have
			// the same size, as getAdapter ensures.
			return webviewListDatas.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Adds the prebuilt page instead of inflating one, so the same view and WebView return
			// when the pager re-creates a position.
			view.addView(viewList.get(position));
			// 在页面上设置点击事件
			viewList.get(position).findViewById(R.id.loading_text)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isNetConn()) {
								showToastNetError();
							} else {
								String srcUrl = webviewListDatas.get(position).getSrcUrl();
								Log.e("slx", "srcUrl1");
								Log.e("slx", "srcUrl" + srcUrl);
								// An empty srcUrl makes the tap do nothing; otherwise srcUrl S
								// with user id 42 opens S?uid=42.
								if (!srcUrl.equals("")) {
									// 这里的url是从网络数据库获取的地址
									Intent intent = new Intent(MainActivity.this, WebActiveActivity.class);
									intent.putExtra("url", srcUrl + "?uid="+ ParkApplication.userId);
									startActivity(intent);
								}
							}
						}
					});
			return viewList.get(position);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager restores nothing after re-creation.
			return null;
		}
	}

	/** 透明渐变动画 */
	public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis) {
		// fillAfter keeps the final alpha after the animation ends.
		AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
		alpha.setDuration(durationMillis);
		alpha.setFillAfter(true);
		return alpha;
	}

	/** 滑动动画 */
	public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long durationMillis) {
		// fillAfter keeps the view at the end offset after the animation ends.
		TranslateAnimation translate = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translate.setDuration(durationMillis);
		translate.setFillAfter(true);
		return translate;
	}

	/** 程序网络连接状态监听器 */
	private void registerNetReceiver() {
		// Listens for connectivity changes; the receiver is unregistered in onDestroy.
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mconnectionreceiver = new NetConnReceiver();
		registerReceiver(mconnectionreceiver, mFilter);
	}

	class NetConnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null NetworkInfo counts as disconnected; only when neither mobile nor Wi‑Fi is
			// connected is the network treated as unavailable.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				showToast("网络不可用");
			} else {
				showToast("网络状态良好");
				Log.e("miao", "【用户帐号】" + getSharedString("phone"));
				// Each connected broadcast reloads the profile (and with it the bill) and rebuilds
				// the carousel, using the phone number from shared preferences.
				parseUserInfo(getSharedString("phone"));// 初始加载我的帐号信息--userInfo
														// 拉取我的帐单信息--getOrderBill
				parseShowWebView();
			}
		}
	}

	private void clearBitmapMapData() {// 地理信息缓存数据清除
		// Runs only when external storage is mounted, and deletes on a new thread so the UI thread
		// does not wait on file I/O.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new Thread() {
				@Override
				public void run() {
					Util.delAllFile(new File(Environment.getExternalStorageDirectory() + File.separator + "Amap/GridMapV1").getAbsolutePath());
				}
			}.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
		StatisticsUtil.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before super.onDestroy, and the receiver is
		// released afterwards.
		if (webview != null) {
			webview.stopLoading();
			webview.destroy();
		}
		super.onDestroy();
		unregisterReceiver(mconnectionreceiver);
		ParkApplication.delActivity(this);// 从Activity列表中移除
	}

	/**
	 * 重写activity返回键的展示效果
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the prompt; a prompt at
			// 10,000 ms followed by a press at 11,500 ms (1,500 ms apart) quits, while one at
			// 12,500 ms shows the prompt again.
			if (System.currentTimeMillis() - mExitTime > 2000) {// 距上次按返回键超过2秒
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				mExitTime = System.currentTimeMillis();
			} else {
				ParkApplication.quitActivity();// 关闭所有Activity
				super.onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Drives the app's home, registration, password-reset and settings screens under Robolectric,
 * against a StubServer whose JSON state the tests read for SMS codes, captchas and users, and
 * sometimes edit. Each test builds screens the way a person reaches them and clicks their views.
 * It then runs the main looper's clock with idle, or polls with until while the server answers on
 * its own thread, and checks toasts, started intents and the server's state. Helpers such as home,
 * settings and registStep2 chain screens together. follow builds each next screen from the intent
 * the previous one started, so the intents must be taken in the order the app started them.
 */
package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Objects;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.findcar.constant.Constant;
import cn.com.vellera.findcar.db.MyDBOpenHelper;
import cn.com.vellera.findcar.entity.OfflineMap;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.login.forget_pwd.ForgetPwdActivity;
import cn.com.vellera.login.regist.Regist1Activity;
import cn.com.vellera.login.regist.Regist2Activity;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.main.PopXianXing;
import cn.com.vellera.main.WebActiveActivity;
import cn.com.vellera.main.WebFragmentActivity1;
import cn.com.vellera.main.WebFragmentActivity2;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.vipcard.QrScanActivity;
import cn.com.vellera.mine.vipcard.UserQrActivity;
import cn.com.vellera.pay.PayFeeActivity;
import cn.com.vellera.setting.SettingActivity;
import cn.com.vellera.setting.about_info.AboutInfoActivity;
import cn.com.vellera.setting.city_list.CityListActivity;
import cn.com.vellera.setting.offline_map.OfflineMapActivity;
import cn.com.vellera.util.LimitedCarNumberUtil;
import cn.com.vellera.util.ShareUtil;
import cn.jpush.android.api.JPushInterface;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import stubserver.StubServer;

/** The jobs of the home, account and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * A new server for each test, started before it and stopped after it, so each test gets its
	 * own server instance and state.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		// JUnit runs this even when the test failed, so a failed test doesn't leave the server
		// running for the next one.
		server.stop();
	}

	/** A person taps the field and types. */
	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		// Makes getCurrentFocus on the activity return this field, as after a real tap, before
		// setText sets off any text listeners.
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	private JSONObject state() {
		return server.state();
	}

	private String sms(String phone) {
		// The "sms" object is keyed by phone number; fastjson gives null for an absent key, so
		// null means no code was sent to that phone yet.
		JSONObject sms = state().getJSONObject("sms").getJSONObject(phone);
		return sms == null ? null : sms.getString("code");
	}

	/** The captcha the server draws after old; a person taps the image (a refresh may hit the image cache). */
	private String captchaAfter(Activity a, String old) throws Exception {
		// With no old captcha, tap starts at 0, so the first pass only waits for the captcha the
		// screen loads itself. With an old one, every pass taps the image, up to three times,
		// because a tap can be answered from the image cache with the same captcha. For example,
		// if old is "ab12" and the first tap brings "ab12" again, the second tap is tried.
		for (int tap = old == null ? 0 : 1; tap <= 3 && Objects.equals(old, state().getString("authcode")); tap++) {
			if (tap > 0) {
				a.findViewById(R.id.picyanzheng_iv).performClick();
			}
			// Each wait is up to 100 rounds of 20 ms app time, ending early once the server's
			// authcode differs from old.
			for (int i = 0; i < 100 && Objects.equals(old, state().getString("authcode")); i++) {
				idle(20);
				// The real sleep gives the server's thread time to answer, because idle only moves
				// the looper's clock.
				Thread.sleep(10);
			}
		}
		// Fails when three taps never brought a new captcha.
		assertNotEquals(old, state().getString("authcode"));
		return state().getString("authcode");
	}

	@Test
	public void forgottenPasswordIsResetWithCaptchaAndSmsCode() throws Exception {
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		String captcha = captchaAfter(a, null);
		// The image must be shown before the tap that asks for a new captcha, so the refresh path
		// is tested and not the first load.
		until(() -> ((ImageView) a.findViewById(R.id.picyanzheng_iv)).getDrawable() != null);
		captcha = captchaAfter(a, captcha);
		type(a, R.id.forgetpwdtel_edit, "13800138000");
		type(a, R.id.picyanzheng_et, captcha);
		TextView getCode = (TextView) a.findViewById(R.id.timeText);
		getCode.performClick();
		// The button is checked as disabled so the request is known to have been taken by the
		// screen, not only by the server.
		until(() -> sms("13800138000") != null && !getCode.isEnabled());
		type(a, R.id.forgetpwdyzm_edit, sms("13800138000"));
		type(a, R.id.forgetnewpwd_edit, "abc123");
		EditText password = (EditText) a.findViewById(R.id.forgetnewpwd_edit);
		// The eye checkbox toggles the field between plain text and masked; two clicks must bring
		// the mask back.
		a.findViewById(R.id.eyeCheckBox).performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.eyeCheckBox).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.forgetpwd_config).performClick();
		// On success the screen finishes. It hands the phone back in its result under USER, and
		// the seed's first user, this phone, now has the new password.
		until(a::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", shadowOf(a).getResultIntent().getStringExtra("USER"));
		assertEquals("abc123", state().getJSONArray("users").getJSONObject(0).getString("password"));
	}

	/**
	 * Polls because the toast comes only after the server answers on another thread.
	 */
	private static void waitForToast(String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordResetRefusesAWrongCaptchaABadPasswordAndAWrongOrOldCode() throws Exception {
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		String captcha = captchaAfter(a, null);
		type(a, R.id.forgetpwdtel_edit, "13800138000");
		// Picks a value sure to differ from the real captcha: "0000", or "1111" when the real one
		// is "0000".
		type(a, R.id.picyanzheng_et, captcha.equals("0000") ? "1111" : "0000");
		a.findViewById(R.id.timeText).performClick();
		waitForToast("验证码不正确");
		// A refused captcha must not lead to an SMS being sent.
		assertEquals(null, sms("13800138000"));
		type(a, R.id.picyanzheng_et, captcha);
		a.findViewById(R.id.timeText).performClick();
		until(() -> sms("13800138000") != null);
		String code = sms("13800138000");
		type(a, R.id.forgetpwdyzm_edit, code);
		// "abc[12" has a character that is neither digit nor letter. The toast is read at once,
		// without waiting, so this check happens in the click itself.
		type(a, R.id.forgetnewpwd_edit, "abc[12");
		a.findViewById(R.id.forgetpwd_config).performClick();
		assertEquals("密码为6-16位的数字或字母", ShadowToast.getTextOfLatestToast());
		// After real time and app time have passed, the stored code is unchanged, so the refused
		// password neither sent a new code nor used up the old one.
		Thread.sleep(200);
		idle(20);
		assertEquals(code, sms("13800138000"));
		type(a, R.id.forgetnewpwd_edit, "abc123");
		// The same trick as the captcha: a code that can't match the real one.
		type(a, R.id.forgetpwdyzm_edit, code.equals("0000") ? "1111" : "0000");
		a.findViewById(R.id.forgetpwd_config).performClick();
		waitForToast("验证码错误");
		// Moving the code's send time back 11 minutes (11 * 60 * 1000 = 660000 ms) makes the right
		// code expired; the edit is made while holding the monitor of the object state() returns.
		synchronized (state()) {
			JSONObject sent = state().getJSONObject("sms").getJSONObject("13800138000");
			sent.put("sent", sent.getLongValue("sent") - 11 * 60 * 1000);
		}
		type(a, R.id.forgetpwdyzm_edit, code);
		a.findViewById(R.id.forgetpwd_config).performClick();
		waitForToast("验证码已过期");
		// None of the refusals reset anything: the screen stays open and the user's password is
		// still null.
		assertFalse(a.isFinishing());
		assertEquals(null, state().getJSONArray("users").getJSONObject(0).getString("password"));
	}

	/** Registration's first step for the phone, with the SMS code the server sends; the second step opens. */
	private Regist2Activity registStep2(String phone) throws Exception {
		Regist1Activity r1 = Robolectric.buildActivity(Regist1Activity.class).setup().get();
		type(r1, R.id.phoneEdit, phone);
		r1.findViewById(R.id.timeText).performClick();
		until(() -> sms(phone) != null && !r1.findViewById(R.id.timeText).isEnabled());
		type(r1, R.id.vertifycodeEdit, sms(phone));
		r1.findViewById(R.id.regist_next).performClick();
		return follow(r1, Regist2Activity.class);
	}

	/**
	 * Linear search of the server's users by UserName; null when no user has that phone.
	 */
	private JSONObject user(String phone) {
		for (Object u : state().getJSONArray("users")) {
			if (phone.equals(((JSONObject) u).getString("UserName"))) {
				return (JSONObject) u;
			}
		}
		return null;
	}

	@Test
	public void registrationTakesPhoneCodePasswordAndAPlateFromTheProvincePicker() throws Exception {
		Regist2Activity a = registStep2("13700137000");
		type(a, R.id.passwordEdit, "pass1234");
		a.findViewById(R.id.plateno_rl).performClick();
		// Lets the picker's showing run before its visibility is checked.
		idle(100);
		View picker = a.findViewById(R.id.ll_popupLayout);
		assertEquals(View.VISIBLE, picker.getVisibility());
		GridView provinces = (GridView) a.findViewById(R.id.gv_provice);
		// The grid is not laid out here, so item 1's view is built straight from the adapter and
		// its button clicked; that item sets the province to 沪 and closes the picker.
		provinces.getAdapter().getView(1, null, provinces).findViewById(R.id.btn_province_item).performClick();
		assertEquals("沪", ((TextView) a.findViewById(R.id.plateno_rl)).getText().toString());
		assertEquals(View.GONE, picker.getVisibility());
		type(a, R.id.carcodeEdit, "b12345");
		// Gives the plate field's upper-casing time to run before submitting; the stored plate is
		// the province plus the upper-cased text, "沪" + "B12345".
		idle(300);
		a.findViewById(R.id.regist_config).performClick();
		until(a::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("沪B12345", user("13700137000").getString("CardNo"));
		assertEquals("pass1234", user("13700137000").getString("password"));
	}

	/** A plate typed quickly keeps every character, the letters upper-cased. */
	@Test
	public void aPlateTypedQuicklyKeepsAllItsCharactersUpperCased() throws Exception {
		Regist2Activity a = registStep2("13700137000");
		EditText plate = (EditText) a.findViewById(R.id.carcodeEdit);
		// Each character arrives 100 ms after the last, and 400 ms are allowed at the end. Every
		// character must survive whatever delayed work the field does, giving "B12" from "b", "1"
		// and "2".
		type(a, R.id.carcodeEdit, "b");
		idle(100);
		plate.append("1");
		idle(100);
		plate.append("2");
		idle(400);
		assertEquals("B12", plate.getText().toString());
	}

	@Test
	public void registrationRefusesABadPlateAndATakenPhone() throws Exception {
		// This phone is already a user, so the server must refuse it once the plate passes.
		Regist2Activity a = registStep2("13800138000");
		type(a, R.id.passwordEdit, "pass1234");
		((TextView) a.findViewById(R.id.plateno_rl)).setText("京");
		type(a, R.id.carcodeEdit, "A1");
		a.findViewById(R.id.regist_config).performClick();
		// "A1" is too short; the toast is read at once, so the plate check runs before any
		// request.
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.carcodeEdit, "A54321");
		a.findViewById(R.id.regist_config).performClick();
		waitForToast("手机号已注册");
		// A taken phone sends the user back to step 1, and the user count stays at 2.
		follow(a, Regist1Activity.class);
		assertEquals(2, state().getJSONArray("users").size());
	}

	/** An empty plate is asked about first; a plate someone else has is left off the new user. */
	@Test
	public void registrationWithoutAPlateAsksFirstAndATakenPlateIsLeftOff() throws Exception {
		Regist2Activity a = registStep2("13700137000");
		type(a, R.id.passwordEdit, "pass1234");
		// No plate typed, so a confirm dialog comes before any request; its positive button goes
		// on with an empty CardNo.
		a.findViewById(R.id.regist_config).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("车牌号为空，是否继续注册", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(a::isFinishing);
		assertEquals("", user("13700137000").getString("CardNo"));
		Regist2Activity b = registStep2("13600136000");
		type(b, R.id.passwordEdit, "pass1234");
		((TextView) b.findViewById(R.id.plateno_rl)).setText("京");
		// A plate already held by a user: registration still succeeds, and the new user is stored
		// without a plate.
		type(b, R.id.carcodeEdit, "A12345");
		b.findViewById(R.id.regist_config).performClick();
		waitForToast("注册成功，但车牌号已有人使用，请联系客服400-555-0100，查询详情");
		assertEquals("", user("13600136000").getString("CardNo"));
	}

	/** The next screen the app starts from the given one, brought up as Android would. */
	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call moves
		// on to the next started screen. setup takes the built screen through create, start and
		// resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Lets the clock run (frames included: home's choreographer is paused). */
	private static void idle(long millis) {
		// Runs every main-looper task due within the time given. With the choreographer paused in
		// home, frames are also drawn only as this clock runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Settings as a person reaches them from the start: home, 我的, 设置. */
	private SettingActivity settings() throws Exception {
		// Always as the seed user 13800138000.
		MainActivity main = home("13800138000");
		main.findViewById(R.id.mine_info_rl).performClick();
		MineActivity mine = follow(main, MineActivity.class);
		mine.findViewById(R.id.settingText).performClick();
		return follow(mine, SettingActivity.class);
	}

	/** From the app's start with a saved login (as the login saves it), through the splash to home. */
	private MainActivity home(String phone) throws Exception {
		// Frames come only as the clock runs, so an endless animation on home can't hold the clock
		// still.
		ShadowChoreographer.setPaused(true);
		// The same preference keys the login writes, so the splash goes straight on to home.
		ShareUtil.setString(ShareUtil.USER_INFO, "phone", phone);
		ShareUtil.setBoolean(ShareUtil.USER_INFO, "islogin", true);
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		idle(2000);
		// peek, not get, leaves the intent for follow to take.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = follow(splash, MainActivity.class);
		// the system's sticky network state, which a new receiver is handed
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return main;
	}

	/** BACK pressed and let go, the key-up tracked when the key-down asked for it, as Android does. */
	private static void pressBack(Activity a) {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Activity.onKeyDown for BACK may call startTracking, which sets FLAG_START_TRACKING on
		// the down event. The up event is given FLAG_TRACKING only then, because onKeyUp acts on
		// BACK only for a tracked, not cancelled key.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		a.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeFlags(up,
				(down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0 ? KeyEvent.FLAG_TRACKING : 0));
	}

	private static String next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Takes and removes the next started intent, giving its class name, or null when nothing
		// was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** A page without a detail link opens nothing. */
	@Test
	public void carouselPageOpensItsDetailWithTheUserIdAndGoesBack() throws Exception {
		MainActivity main = home("13800138000");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Both carousel pages must be built from the server's activities before each is checked.
		until(() -> pager.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			View page = pager.getChildAt(i);
			String shown = shadowOf((WebView) page.findViewById(R.id.webviewpage)).getLastLoadedUrl();
			String src = null;
			// The page's activity is the one whose href starts the URL the page loaded; its src is
			// the detail link.
			for (Object item : state().getJSONArray("activities")) {
				if (shown.startsWith(((JSONObject) item).getString("href"))) {
					src = ((JSONObject) item).getString("src");
				}
			}
			page.findViewById(R.id.loading_text).performClick();
			Intent detail = shadowOf(main).getNextStartedActivity();
			// An empty src means the page opens nothing when clicked.
			if (src.isEmpty()) {
				assertEquals(null, detail);
				continue;
			}
			assertEquals(WebActiveActivity.class.getName(), detail.getComponent().getClassName());
			// 1001 is the id of user 13800138000, added as the uid query.
			assertEquals(src + "?uid=1001", detail.getStringExtra("url"));
			WebActiveActivity a = Robolectric.buildActivity(WebActiveActivity.class, detail).setup().get();
			assertEquals(src + "?uid=1001", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
			// BACK must finish the detail screen, not only navigate inside the web view.
			pressBack(a);
			assertTrue(a.isFinishing());
		}
	}

	/** The order banner (PayJobsTest follows it to the order), 找车, 我的 and the scan icon. */
	@Test
	public void orderBannerFindCarMineAndScanOpenTheirScreens() throws Exception {
		MainActivity main = home("13800138000");
		// The banner shows only once the server reports an order.
		until(() -> main.findViewById(R.id.has_order_rl).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.has_order_rl).performClick();
		// next() removes each intent, so each assertion sees only the screen the click just before
		// it started.
		assertEquals(PayFeeActivity.class.getName(), next(main));
		main.findViewById(R.id.find_car_rl).performClick();
		assertEquals(MapActivity.class.getName(), next(main));
		main.findViewById(R.id.mine_info_rl).performClick();
		assertEquals(MineActivity.class.getName(), next(main));
		main.findViewById(R.id.rightImgView).performClick();
		assertEquals(QrScanActivity.class.getName(), next(main));
	}

	@Test
	public void memberQrShowsTheUsersCodeOrTellsThereIsNone() throws Exception {
		MainActivity main = home("13800138000");
		main.findViewById(R.id.my_qrcode_rl).performClick();
		UserQrActivity qr = follow(main, UserQrActivity.class);
		assertEquals("http://www.carlot.example/qr/1001.png", ((TextView) qr.findViewById(R.id.tv)).getText().toString());
		assertTrue(((ImageView) qr.findViewById(R.id.identity)).getDrawable() != null);
		// 13900139000 has no member card, so the click gives a toast and starts nothing.
		MainActivity other = home("13900139000");
		other.findViewById(R.id.my_qrcode_rl).performClick();
		assertEquals("您还没有绑定会员卡!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(other));
	}

	@Test
	public void networkChangesAreToldAndBackTwiceLeaves() throws Exception {
		MainActivity main = home("13800138000");
		// The answer to the broadcast home sent at its start.
		until(() -> "网络状态良好".equals(ShadowToast.getTextOfLatestToast()));
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored later.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		// No active network, and both mobile and Wi-Fi disconnected.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.find_car_rl).performClick();
		// While offline, 找车 is refused with a toast and nothing is started.
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(main));
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> "网络状态良好".equals(ShadowToast.getTextOfLatestToast()));
		// No clock runs between the two presses, so the second falls inside the exit window: the
		// first only warns, the second finishes.
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/** A device without mobile network, and one without Wi-Fi, tell the network state all the same. */
	@Test
	public void aDeviceWithoutMobileNetworkOrWifiTellsTheNetworkState() throws Exception {
		MainActivity main = home("13800138000");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// A null NetworkInfo for a type stands for a device without that radio; each case must
		// still give a toast, not fail.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> "网络状态良好".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void webPagesLoadTheirUrlAndGoBack() {
		for (Class<? extends Activity> page : Arrays.asList(WebFragmentActivity1.class, WebFragmentActivity2.class)) {
			String url = "http://www.carlot.example/active/" + page.getSimpleName() + ".html";
			// Each page loads the URL from its "url" extra.
			Activity a = Robolectric.buildActivity(page, new Intent().putExtra("url", url)).setup().get();
			assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
			a.findViewById(R.id.backImgView).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void restrictionPopupShowsTodaysAndTomorrowsDigits() {
		// A bare Activity only hosts the popup; the popup reads the day's digits itself.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new PopXianXing(a).showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER);
		View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		String[] expected = { LimitedCarNumberUtil.getLimitedNumbersToday(),
				LimitedCarNumberUtil.getLimitedNumbersTodayAfterDays(1) };
		int[] rows = { R.id.xianxing_view1, R.id.xianxing_view2 };
		for (int day = 0; day < 2; day++) {
			ViewGroup row = (ViewGroup) popup.findViewById(rows[day]);
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < row.getChildCount(); i++) {
				Drawable d = ((ImageView) row.getChildAt(i)).getDrawable();
				// Each digit image is named by the resource it was made from; an image without a
				// drawable adds nothing.
				shown.append(d == null ? "" : a.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId()));
			}
			// A day without restriction shows number_000. Otherwise "1和6" must show as
			// "number_1number_dnumber_6", the middle image coming from 和.
			assertEquals(expected[day].equals("不限行") ? "number_000"
					: expected[day].replaceAll("(\\d)和(\\d)", "number_$1number_dnumber_$2"), shown.toString());
		}
		popup.findViewById(R.id.close).performClick();
		// The close button dismisses the popup.
		assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** Beijing's rule: weekdays only, the digits of each weekday moving back one day every 13 weeks. */
	@Test
	public void restrictedDigitsRotateEveryThirteenWeeks() {
		// The first two are a Monday and a Friday of one 13-week period, and the third is a
		// Sunday. The fourth falls in a later period, where the weekdays' digits have moved. The
		// last is a Monday exactly 65 weeks, five 13-week shifts, after the first, so the five
		// digit pairs have come round to 1和6 again.
		assertEquals("1和6", LimitedCarNumberUtil.getLimitedNumbers("2012-10-08"));
		assertEquals("5和0", LimitedCarNumberUtil.getLimitedNumbers("2012-10-12"));
		assertEquals("不限行", LimitedCarNumberUtil.getLimitedNumbers("2012-10-14"));
		assertEquals("2和7", LimitedCarNumberUtil.getLimitedNumbers("2013-01-09"));
		assertEquals("1和6", LimitedCarNumberUtil.getLimitedNumbers("2014-01-06"));
	}

	@Test
	public void settingsShowCityAndVersionAndKeepTheLocationSwitch() throws Exception {
		// A static field that chosenCityBecomesTheCurrentCity sets, so it is cleared here; with no
		// city chosen, settings show 北京市.
		ParkApplication.CurrentCity = "";
		SettingActivity a = settings();
		assertEquals("北京市", ((TextView) a.findViewById(R.id.cityText)).getText().toString());
		assertEquals("V1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
		CheckBox autoLocation = (CheckBox) a.findViewById(R.id.dingweiCheckBox);
		assertTrue(autoLocation.isChecked());
		autoLocation.performClick();
		// A new settings screen reads the switch as off, so the change was stored, not just shown.
		assertFalse(((CheckBox) settings().findViewById(R.id.dingweiCheckBox)).isChecked());
	}

	@Test
	public void offlineMapOfACityDownloadsAndOlderStoredMapsShowAsOutdated() throws Exception {
		// The download writes to external storage, which must report itself mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity s = settings();
		MyDBOpenHelper db = new MyDBOpenHelper(s);
		ContentValues old = new ContentValues();
		old.put(Constant.MAPTITLE, "上海市");
		old.put(Constant.MAPVERSION, "20140101");
		// A Shanghai map stored with an old version number, so its row must read 有更新.
		db.getWritableDatabase().insert(Constant.JSON_TABLENAME, null, old);
		db.close();
		s.findViewById(R.id.lixianMapRelative).performClick();
		OfflineMapActivity a = follow(s, OfflineMapActivity.class);
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		assertEquals("有更新", stateOf(list, "上海市"));
		assertEquals("下载", stateOf(list, "天津市"));
		list.performItemClick(null, position(list, "天津市"), 0);
		// The state changes at once on the click, then moves by 10% within 100 ms of app time.
		assertEquals("下载中 0%", stateOf(list, "天津市"));
		idle(100);
		assertEquals("下载中 10%", stateOf(list, "天津市"));
		until(() -> "已下载".equals(stateOf(list, "天津市")));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Amap/offlinemap/天津市.dat").exists());
		a.finish();
		// A fresh screen reads 已下载 too, so the state comes from what was stored, not from the
		// first screen's memory.
		OfflineMapActivity again = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		assertEquals("已下载", stateOf((ListView) again.findViewById(R.id.offlineListView), "天津市"));
	}

	private static int position(ListView list, String city) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((OfflineMap) list.getItemAtPosition(i)).getMapTitle().equals(city)) {
				return i;
			}
		}
		// Fails, naming the city, when no row has that title.
		throw new AssertionError(city);
	}

	/** The state a person reads on the city's row. */
	private static String stateOf(ListView list, String city) {
		// The row is built straight from the adapter because the list isn't laid out; it always
		// shows the adapter's current data.
		View row = list.getAdapter().getView(position(list, city), null, list);
		return ((TextView) row.findViewById(R.id.stateText)).getText().toString();
	}

	@Test
	public void chosenCityBecomesTheCurrentCity() throws Exception {
		ParkApplication.CurrentCity = "";
		SettingActivity s = settings();
		s.findViewById(R.id.cityChangeRelative).performClick();
		CityListActivity a = follow(s, CityListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.cityListView);
		// Row 1 is 上海市; choosing it sets the current city and closes the list.
		list.performItemClick(null, 1, 1);
		assertEquals("上海市", ParkApplication.CurrentCity);
		assertTrue(a.isFinishing());
		// The settings screen was never paused by follow, so its resume is called directly, and
		// onResume refreshes the city text.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(s); // back on the settings screen
		assertEquals("上海市", ((TextView) s.findViewById(R.id.cityText)).getText().toString());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.guanyuRelative).performClick();
		AboutInfoActivity a = follow(s, AboutInfoActivity.class);
		assertTrue(((TextView) a.findViewById(R.id.version)).getText().toString().startsWith("软件版本：1.0\n"));
		a.findViewById(R.id.ib_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void updateCheckAnswersEitherWayAndFeedbackOpens() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.jianchaRelative).performClick();
		// The first toast shows at once; the answer comes after 20 ms of app time.
		assertEquals("正在检查更新，请稍候...", ShadowToast.getTextOfLatestToast());
		idle(20);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		// A static field read by the update check; it is cleared in finally so other tests find no
		// update.
		UmengUpdateAgent.available = new UpdateResponse("2.0", "新的停车场地图");
		try {
			s.findViewById(R.id.jianchaRelative).performClick();
			idle(20);
			assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			UmengUpdateAgent.available = null;
		}
		s.findViewById(R.id.yijianRelative).performClick();
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void logOutClearsThePushAliasAndTheLoginAndOpensLogin() throws Exception {
		// The device id the push alias is made of.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
		SettingActivity s = settings();
		// The alias is the user id then the device id: "1001" + "a1b2c3".
		until(() -> "1001a1b2c3".equals(JPushInterface.alias));
		s.findViewById(R.id.log_off).performClick();
		idle(20);
		// Logging off clears the alias and the saved login, finishes settings and starts the login
		// screen.
		assertEquals("", JPushInterface.alias);
		assertFalse(ShareUtil.getBoolean(ShareUtil.USER_INFO, "islogin"));
		assertTrue(s.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Walks the app's start under Robolectric against a StubServer started for each test. The server's
 * state() JSON both answers the app and records what it did: sent codes, users, orders and push
 * aliases. afterSplash moves the main looper's clock across the splash delay and returns the next
 * intent. askCode clicks send and reads the code back from the server. home saves a login through
 * ShareUtil before the splash, so the splash leads to MainActivity. Answers arrive on other
 * threads, so every check after a request goes through Waits.until.
 */
package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.until;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.util.ShareUtil;
import stubserver.StubServer;

/** The start: splash, SMS code, login, the saved login, and what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// With the choreographer paused, frame callbacks run only as idleFor moves the clock,
		// which Waits.until does step by step.
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the clock run (frames included: the choreographer is paused) until done. */
	private static String text(Activity activity, int id) {
		// Works only for ids that are TextViews, EditText included, and returns the current text
		// as a String for equals and contains.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The splash after its 2 s: the intent of the screen it opens. */
	private static Intent afterSplash() throws Exception {
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		// Wall time passes here while the looper clock stands still; only idleFor moves the clock.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// At 1900 ms of looper time nothing has started yet; 100 ms more reaches the 2000 ms the
		// splash waits.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The splash finishes itself after starting the next screen, which is LoginActivity or
		// MainActivity depending on the saved login.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Types the phone and asks for a code; answers the code that the server sent. */
	private String askCode(LoginActivity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
		login.findViewById(R.id.timeText).performClick();
		// The server records each code under the phone number in its sms object, so the key's
		// arrival means the request was handled.
		until(() -> server.state().getJSONObject("sms").containsKey(phone));
		return server.state().getJSONObject("sms").getJSONObject(phone).getString("code");
	}

	/** An SMS as the network delivers it (GSM SMS-DELIVER PDU, UCS-2 text). */
	private static Intent sms(String from, String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0, 4, (byte) from.length(), (byte) 0x81 });
		// Phone digits go in swapped pairs, and an odd count is padded with F. So 10690000 becomes
		// bytes 01 96 00 00, and 12345 becomes 21 43 F5.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// The body goes in UTF-16BE, and the length byte after the header counts its bytes, two
		// per character here.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(new byte[] { 0, 8, 0x41, 0x60, 0x30, 0x21, 0, 0, 0, (byte) text.length });
		pdu.write(text);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { pdu.toByteArray() });
	}

	/** Starts with a saved login (as LoginActivity saves it) and follows the splash to home. */
	private ActivityController<MainActivity> home(String phone) throws Exception {
		// These are the keys LoginActivity writes on success, as the login test asserts, so the
		// splash treats the user as logged in.
		ShareUtil.setString("userinfo", "phone", phone);
		ShareUtil.setBoolean("userinfo", "islogin", true);
		Intent next = afterSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void firstStartShowsTheSplashForTwoSecondsThenTheLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void aCodeIsSentCountedDownAndFilledInFromTheSms() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.phoneEdit)).setText("1380013800");
		login.findViewById(R.id.timeText).performClick();
		// Ten digits are refused locally: the toast shows and the server's sms object stays empty.
		assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.state().getJSONObject("sms").isEmpty());

		String code = askCode(login, "13800138000");
		assertTrue(code.matches("\\d{4}"));
		// The label counts down on the looper clock, so until must move the clock to reach 59; the
		// link stays disabled meanwhile.
		until(() -> text(login, R.id.timeText).contains("重新发送(59)"));
		assertFalse(login.findViewById(R.id.timeText).isEnabled());
		// The code reaches the edit from an incoming SMS broadcast, not by typing.
		login.sendBroadcast(sms("10690000", "您的验证码是" + code + "，10分钟内有效"));
		until(() -> text(login, R.id.vertifycodeEdit).equals(code));
	}

	@Test
	public void logInWithPhoneAndCodeOpensHomeAndSavesTheLogin() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		String code = askCode(login, "13900139000");
		EditText codeEdit = (EditText) login.findViewById(R.id.vertifycodeEdit);
		// Builds a wrong code of the same shape by adding one and wrapping, so 9999 becomes 0000
		// and 0420 becomes 0421; it never equals the real code.
		codeEdit.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		login.findViewById(R.id.onkey_login).performClick();
		until(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code must leave the user on the login screen.
		assertNull(shadowOf(login).peekNextStartedActivity());

		codeEdit.setText(code);
		login.findViewById(R.id.onkey_login).performClick();
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
		assertEquals("13900139000", prefs.getString("phone", null));
		assertTrue(prefs.getBoolean("islogin", false));
		// The server's data gives this phone the id 1002, while 13800138000 gets 1001 in the next
		// test.
		assertEquals("1002", ParkApplication.userId);
	}

	@Test
	public void aSavedLoginGoesThroughUserinfoToHomeWithTheUsersOrder() throws Exception {
		// Cleared so the value seen afterwards can only come from the user info fetched for the
		// saved login.
		ParkApplication.userId = null;
		MainActivity main = home("13800138000").get();
		assertEquals("1001", ParkApplication.userId);
		assertEquals("京A12345", ParkApplication.carNo);
		// The order panel appears only after the order answer arrives, showing amount, state and
		// park from the server's order data.
		until(() -> main.findViewById(R.id.has_order_rl).getVisibility() == View.VISIBLE);
		assertEquals("¥ 15.00", text(main, R.id.order_bill_tv));
		assertEquals("未支付", text(main, R.id.no_pay_tv));
		assertEquals("中关村广场地下停车场", text(main, R.id.nopay_money_tv));
		assertEquals(View.GONE, main.findViewById(R.id.no_order_rl).getVisibility());
	}

	/** A saved login whose profile lacks a field goes on from the splash to home all the same. */
	@Test
	public void aSavedLoginWhoseProfileLacksAFieldStillGoesHome() throws Exception {
		// With CardNOQr removed from the first user, home() must still find MainActivity as the
		// splash's target.
		server.state().getJSONArray("users").getJSONObject(0).remove("CardNOQr");
		home("13800138000");
	}

	@Test
	public void homeShowsTheInParkOrderOrNoneTheCarouselAndSendsThePushAlias() throws Exception {
		// The push alias checked below is the user id followed by this ANDROID_ID: 1002 plus
		// a1b2c3.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
		JSONObject order = new JSONObject();
		// A shallow copy of the first order, given to user 1002 as an order still in the park.
		order.putAll(server.state().getJSONArray("orders").getJSONObject(0));
		order.put("UserId", "1002");
		order.put("OrderNo", "P201406050002");
		order.put("state", "inpark");
		server.state().getJSONArray("orders").add(order);

		ActivityController<MainActivity> controller = home("13900139000");
		MainActivity main = controller.get();
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> "未出场".equals(text(main, R.id.no_pay_tv)));
		assertEquals("P201406050002", text(main, R.id.order_bill_tv));
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		until(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.parkpager_iv).getVisibility());
		// users[1] is the record for user 1002, where the alias is written.
		until(() -> "1002a1b2c3".equals(server.state().getJSONArray("users").getJSONObject(1).getString("alias")));

		// Changed under the state object's lock because the server reads the state on its own
		// threads.
		synchronized (server.state()) {
			order.put("state", "paid");
		}
		// Pausing and resuming makes home ask again; it must now find the order paid and show the
		// no-order panel.
		controller.pause().resume();
		until(() -> main.findViewById(R.id.no_order_rl).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.has_order_rl).getVisibility());
	}
}

/*
 * Runs one task on each screen in com.cn.quaretia against a StubServer per test. The screens cover
 * card application and purchase, find-my-car history and widget, the menu, the parking and
 * car-wash lists, reservations, top-up and profile. start() resets the static state they share
 * through Constants, ParkApplication and AppState: login, my position, card status and card-info
 * flags. stop() zeroes the position again after the server stops. Screens that load from the
 * server are awaited with untilIdle on a visible result. Navigation is checked with next(), which
 * returns the class name of the activity the screen started, and text() reads a TextView's text.
 */
package com.cn.quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.untilIdle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zallenex.AppState;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.mine.recharge.RechargeActivity;
import stubserver.StubServer;

/** One job of each other-version screen of com.cn.quaretia, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldScreens2Test {
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		Constants.isLogin = false;
		ParkApplication.mLat = 0;
		ParkApplication.mLon = 0;
		AppState.distanceChanged = false;
		// Both card fields go back to "-1", the value the reservation test sets cardStatus back to
		// before opening its second screen.
		AppState.cardStatus = "-1";
		AppState.cardId = "-1";
		AppState.restoreCardInfo = false;
		AppState.cardInfoDone = false;
	}

	@After
	public void stop() {
		server.stop();
		// The position is zeroed after each test as well, so later test classes do not see it.
		ParkApplication.mLat = 0;
		ParkApplication.mLon = 0;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String next(Activity activity) {
		// If the screen started nothing, the call on the null intent fails the test at once.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aCardApplicationGoesOnToThePurchaseWithItsFields() {
		Card_info activity = Robolectric.buildActivity(Card_info.class).setup().get();
		// Each view id is kept as a string beside its text and parsed back in the loop; the
		// password appears twice to match its confirmation.
		String[][] fields = { { "" + R.id.textBox1, "李四" }, { "" + R.id.dz_ymd, "朝阳区建国路1号" },
				{ "" + R.id.mm_ymd, "123456" }, { "" + R.id.wxts1_ymd, "123456" },
				{ "" + R.id.view_sm_cfh, "110101199001011234" }, { "" + R.id.wxts3_ymd, "13812345678" },
				{ "" + R.id.view_youbian, "100020" } };
		for (String[] field : fields) {
			((EditText) activity.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
		}
		((EditText) activity.findViewById(R.id.wxts1_ymd)).setText("654321");
		// With the confirmation changed to differ from the password, the button starts nothing.
		activity.findViewById(R.id.btn_ljgm).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.wxts1_ymd)).setText("123456");
		// With matching passwords the purchase page opens, carrying the typed fields as extras.
		activity.findViewById(R.id.btn_ljgm).performClick();
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		assertEquals(Card_goumai.class.getName(), purchase.getComponent().getClassName());
		assertEquals("李四", purchase.getStringExtra("Name"));
		assertEquals("110101199001011234", purchase.getStringExtra("Shenfenhao"));
	}

	@Test
	public void thePurchasePageSendsBackToTheApplicationRefilled() {
		// These are the extras the purchase page reads, as the application page sends them.
		Intent intent = new Intent().putExtra("Name", "李四").putExtra("Dizhi", "朝阳区建国路1号")
				.putExtra("PassWord", "123456").putExtra("Shenfenhao", "110101199001011234")
				.putExtra("Shoujihao", "13812345678").putExtra("Youbian", "100020");
		Card_goumai activity = Robolectric.buildActivity(Card_goumai.class, intent).setup().get();
		assertEquals("李四", text(activity, R.id.textView1));
		activity.findViewById(R.id.btn_returnhomeml).performClick();
		// The return button opens the application page again and sets restoreCardInfo.
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(Card_info.class.getName(), back.getComponent().getClassName());
		assertTrue(AppState.restoreCardInfo);

		// Built with that intent, the application page fills its fields back from the extras.
		Card_info info = Robolectric.buildActivity(Card_info.class, back).setup().get();
		assertEquals("朝阳区建国路1号", text(info, R.id.dz_ymd));
	}

	@Test
	public void findMyCarListsItsHistoryAndDeletesARecord() {
		// One record is put in the history cache and flushed before the screen opens, so the
		// screen reads it from storage.
		com.cn.park.ParkApplication.historyCache.putRecord("http://www.carfinder.example/a", "国贸B2层;0");
		com.cn.park.ParkApplication.historyCache.flush();
		Fanxiangxunche2 activity = Robolectric.buildActivity(Fanxiangxunche2.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.info).getVisibility());
		ListView history = (ListView) activity.findViewById(R.id.history);
		assertEquals(1, history.getAdapter().getCount());

		// The listener is called directly; the positive button confirms the deletion, and its
		// posted work runs on idle.
		history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.getAdapter().getCount());
		// A new HistoryCache reads no records, so the deletion reached storage, not only the list.
		assertTrue(new com.cn.utils.HistoryCache().getRecords().isEmpty());
	}

	@Test
	public void findMyCarTurnsItsTimerOff() {
		Fanxiangxunche2 activity = Robolectric.buildActivity(Fanxiangxunche2.class).setup().get();
		ImageButton toggle = (ImageButton) activity.findViewById(R.id.toggle_button);
		toggle.performClick();
		// The default is true, so only a written false passes.
		assertFalse(activity.getSharedPreferences("ParkPrefsFile", 0).getBoolean("xuncheTimerStaus", true));
		assertEquals(R.drawable.toggle_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theWidgetShowsTheParkingPlaceAndOpensTheSpotScan() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// The parking place is stored in the "settings" preferences before the widget is created,
		// so the widget shows it.
		context.getSharedPreferences("settings", 0).edit().putString("parkCarAddressInfo", "国贸B2层12区").commit();
		org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(
				android.appwidget.AppWidgetManager.getInstance(context));
		int id = widgets.createWidgets(com.cn.utils.AppWidgetFindCarProvider.class, R.layout.findcar_widget, 1)[0];
		assertEquals("国贸B2层12区",
				((TextView) widgets.getViewFor(id).findViewById(R.id.widget_address)).getText().toString());

		// With type "park" the widget's screen starts the code scanner for a result at once, with
		// request code 0.
		Intent intent = new Intent().putExtra("type", "park");
		Fanxiangxunche2ForWidget activity = Robolectric.buildActivity(Fanxiangxunche2ForWidget.class, intent)
				.setup().get();
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(com.google.zxing.client.android.CaptureActivity.class.getName(),
				scan.intent.getComponent().getClassName());
		assertEquals(0, scan.requestCode);
	}

	@Test
	public void theOldMenuShowsTheCardStateAndOpensFindMyCar() {
		// Logged in with a card id set, the menu heads its first view with the card information
		// title.
		Constants.isLogin = true;
		AppState.cardId = "WY1001";
		MainMenu activity = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals("无忧卡信息", text(activity, R.id.view_first));
		activity.findViewById(R.id.btn_fanxsc).performClick();
		assertEquals(Fanxiangxunche2.class.getName(), next(activity));
		activity.findViewById(R.id.btn_duzhi).performClick();
		// The same click also sets menuType to 1, the value the offer screens read.
		assertEquals(Yuyuetingche.class.getName(), next(activity));
		assertEquals(1, AppState.menuType);
		// Back does not simply finish; it opens MapActivity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MapActivity.class.getName(), next(activity));
	}

	@Test
	public void theParkingMapShowsMeAndTheSavedParksAndAnyKeyGoesToTheOfferList() throws Exception {
		// 39.9080, 116.4700 in microdegrees is the GeoPoint(39908000, 116470000) checked below.
		ParkApplication.setMyPosition(39.9080, 116.4700); // as the map's fix keeps it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		cn.com.vellera.mine.collection.parkcar.ParkCarEntity park = new cn.com.vellera.mine.collection.parkcar.ParkCarEntity();
		park.setTitle("国贸停车场");
		park.setLat(39.9090);
		park.setLon(116.4680);
		// The park is written with PullBookParser, the serializer the screen's reading side is
		// expected to match.
		java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "points.xml").toPath(),
				new cn.com.vellera.mine.collection.tool.PullBookParser().serialize(java.util.Arrays.asList(park)).getBytes("UTF-8"));

		PointOfTingCheChang activity = Robolectric.buildActivity(PointOfTingCheChang.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Two overlays: one for my position and one for the saved parks.
		assertEquals(2, activity.mapView.getOverlays().size());
		com.amap.mapapi.map.MapView map = activity.mapView;
		android.graphics.Point me = map.getProjection().toPixels(new com.amap.mapapi.core.GeoPoint(39908000, 116470000), null);
		assertTrue(map.getWidth() > 0);
		// My position projects to the centre pixel, so the map is centred on me; the width check
		// first rules out a map with no size.
		assertEquals(map.getWidth() / 2, me.x);
		assertEquals(map.getHeight() / 2, me.y);
		assertEquals(1, AppState.points.size());
		android.graphics.Point parkPixel = map.getProjection().toPixels(new com.amap.mapapi.core.GeoPoint(39909000, 116468000), null);
		// The park 0.001° north and 0.002° west still falls inside the map's bounds.
		assertTrue(parkPixel.x >= 0 && parkPixel.x < map.getWidth() && parkPixel.y >= 0 && parkPixel.y < map.getHeight());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Yuyuetingche.class.getName(), next(activity));
	}

	@Test
	public void carWashesAreListedNearestFirstAndOneOpens() throws Exception {
		// The list's distances are worked from these coordinates, set directly here.
		ParkApplication.mLat = 39.9080;
		ParkApplication.mLon = 116.4700;
		final Qichemeirong activity = Robolectric.buildActivity(Qichemeirong.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		untilIdle(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are numbered from 1 and sorted by distance, so the site at my own position comes
		// first with distance "0.0".
		assertEquals("1.蓝天汽车美容", ((java.util.Map) list.getAdapter().getItem(0)).get("MC"));
		assertEquals("0.0", ((java.util.Map) list.getAdapter().getItem(0)).get("juli"));
		shadowOf(list).performItemClick(0);
		assertEquals(Yuyuexiche.class.getName(), next(activity));
		// Opening a row stores its XCID in AppState.selectedXcid, which the detail screen reads.
		assertEquals("302", AppState.selectedXcid);
	}

	@Test
	public void theCarWashDetailShowsItAndDialsIt() throws Exception {
		AppState.selectedXcid = "302";
		final Yuyuexiche activity = Robolectric.buildActivity(Yuyuexiche.class).setup().get();
		// The detail screen loads from the server, so the test waits until the name is filled.
		untilIdle(() -> text(activity, R.id.nameText).length() > 0);
		assertEquals("蓝天汽车美容", text(activity, R.id.nameText));
		assertEquals("朝阳区建国路88号", text(activity, R.id.addressText));
		activity.findViewById(R.id.bookButton).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// The book button only opens the dialer with the site's number; it does not place a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65556677", dial.getData().toString());
	}

	@Test
	public void monthlyOffersComePageByPage() throws Exception {
		AppState.menuType = 0;
		final Yuyuetingche activity = Robolectric.buildActivity(Yuyuetingche.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.resultList);
		// The first page holds 7 offers; the next page holds the remaining 2, numbered from 8, and
		// the count reads 9 in all, page 2.
		untilIdle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		activity.findViewById(R.id.nextButton).performClick();
		untilIdle(() -> list.getAdapter().getCount() == 2);
		assertEquals("8.五道口停车场", ((java.util.Map) list.getAdapter().getItem(0)).get("MC"));
		assertEquals("共9条，第2页", text(activity, R.id.countText));
	}

	@Test
	public void theOffersOfACarParkAreAskedFor() throws Exception {
		AppState.menuType = 1;
		AppState.selectedCcid = "201";
		// With menuType 1 and a car park id set, the title shows the mode and the screen asks the
		// server for that park's offers.
		final Yuyuexiangqing activity = Robolectric.buildActivity(Yuyuexiangqing.class).setup().get();
		assertEquals("错时停车", text(activity, R.id.titleText));
		// The progress bar goes away once the server has answered.
		untilIdle(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		activity.findViewById(R.id.title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLoggedOutReservationAsksToLogIn() {
		YuyueYanzheng activity = Robolectric.buildActivity(YuyueYanzheng.class).setup().get();
		// Logged out, the submit button is hidden and the tip asks for a login.
		assertEquals(View.GONE, activity.findViewById(R.id.rv_submit).getVisibility());
		assertEquals("点击此处登录", text(activity, R.id.rv_tip));
		activity.findViewById(R.id.rv_tip).performClick();
		assertEquals(LoginActivity.class.getName(), next(activity));
	}

	@Test
	public void aReservationOpensOnceTheUsersCardAndBalanceAreKnown() throws Exception {
		Constants.isLogin = true;
		AppSettings.userId = "1001";
		// The server's user 1001 is given a card number, so the screen finds a card holder.
		server.state().getJSONArray("users").getJSONObject(0).put("KH", "WY1001");
		AppState.cpId = "401";
		// a card holder whose balance (100) is short of the price
		AppState.reservePrice = 150.0;
		final YuyueYanzheng shortOfIt = Robolectric.buildActivity(YuyueYanzheng.class).setup().get();
		// A price of 150 against a balance of 100 is refused: the tip and the submit button both
		// stay hidden.
		untilIdle(() -> text(shortOfIt, R.id.rv_statuc).startsWith("您卡内的余额不足"));
		assertEquals(View.GONE, shortOfIt.findViewById(R.id.rv_tip).getVisibility());
		assertEquals(View.GONE, shortOfIt.findViewById(R.id.rv_submit).getVisibility());

		// cardStatus goes back to "-1" before the second screen, so the final check shows that
		// screen set it.
		AppState.cardStatus = "-1";
		AppState.reservePrice = 15.0;
		final YuyueYanzheng activity = Robolectric.buildActivity(YuyueYanzheng.class).setup().get();
		// At 15, within the balance of 100, the submit button shows; the screen has stored the
		// balance and the card number.
		untilIdle(() -> activity.findViewById(R.id.rv_submit).getVisibility() == View.VISIBLE);
		assertEquals(100.0, AppState.balance, 0.001);
		assertEquals("WY1001", AppState.cardStatus);
	}

	@Test
	public void aShortBalanceOffersTopUpInsteadOfPaying() throws Exception {
		AppSettings.userId = "1001";
		AppState.serviceType = 0;
		AppState.price = 300.0;
		// The preset 500 is replaced by the server's balance, shown as 100.0; a price of 300
		// exceeds it.
		AppState.balance = 500.0;
		final Yuyuegoumai activity = Robolectric.buildActivity(Yuyuegoumai.class).setup().get();
		untilIdle(() -> "余额不足".equals(text(activity, R.id.price_status)));
		assertEquals("100.0", text(activity, R.id.rv_balance));
		// When the balance is short, the pay button becomes a top-up button that opens
		// RechargeActivity.
		assertEquals("立即充值", text(activity, R.id.rv_pay));
		activity.findViewById(R.id.rv_pay).performClick();
		assertEquals(RechargeActivity.class.getName(), next(activity));
	}

	@Test
	public void theProfileIsSavedAsTyped() {
		AppState.userName = "张三";
		VIPComplete activity = Robolectric.buildActivity(VIPComplete.class).setup().get();
		// The name field is filled from AppState.userName.
		assertEquals("张三", text(activity, R.id.uv_name));
		((EditText) activity.findViewById(R.id.uv_email)).setText("zs@mail.example");
		// Saving copies the typed email into AppState and finishes the screen.
		activity.findViewById(R.id.uv_save).performClick();
		assertEquals("zs@mail.example", AppState.email);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSplashOverlayCoversTheScreen() {
		// Creating the service shows its floating view at once; the test checks the flag, that the
		// view is attached and its version text.
		SplashService service = Robolectric.buildService(SplashService.class).create().get();
		assertTrue(service.isShown);
		assertTrue(service.floatView.isAttachedToWindow());
		assertEquals("停车", ((TextView) service.floatView.findViewById(R.id.tv_version)).getText().toString());
	}
}

/*
 * Drives the car-wash screens under Robolectric against a StubServer started fresh for each test,
 * covering the site detail screen, favourites, the small and big car wash card lists, and card
 * ordering. start() resets the static state the app keeps across activities: the wash point list
 * and its saved washpoints.xml, the login flag, and the map position. It then gives the GPS a fix,
 * so each test begins logged out with no position the app knows of. openSite() builds the WashItem
 * from the server's own "washes" record, converting its coordinates through MapUtil, and returns
 * once the small-car card section shows. Tests that need a login call home() first; order tests
 * feed the intent from orderBigCard() into a newly built WashCarOrderActivity and read the
 * server's card record through card().
 */
package cn.com.vellera;

import static cn.com.vellera.ParkJobsTest.home;
import static cn.com.vellera.ParkJobsTest.next;
import static cn.com.vellera.ParkJobsTest.photoWidth;
import static cn.com.vellera.ParkJobsTest.row;
import static cn.com.vellera.ParkJobsTest.text;
import static cn.com.vellera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.mapapi.core.GeoPoint;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.WashItem;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.map.RoutePlanActivity;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.collection.CollectionActivity;
import cn.com.vellera.near.NearSearchActivity;
import cn.com.vellera.util.MapUtil;
import cn.com.vellera.washcar.WashCarActivity;
import cn.com.vellera.washcar.activity.WashCarOrderActivity;
import cn.com.vellera.washcar.activity.WashCarOrderResultActivity;
import stubserver.StubServer;

/** The car-wash jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WashJobsTest {
	/** My position as the GPS gives it (GCJ-02), 260 m south-west of wash site 501. */
	private static final double MY_LAT = 39.980, MY_LON = 116.316;
	/**
	 * One server per test, started in start() and stopped in stop(), so card counts and orders
	 * changed by one test are not seen by the next.
	 */
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		ParkJobsTest.Pictures.forgetInFlight();
		// External storage must read as mounted for the app's files there; the saved wash point
		// file is then removed so no points written by an earlier test are read back.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "washpoints.xml").delete();
		Constants.washcarPointList.clear();
		// Every test starts logged out; those that need a user call home(), after which order
		// buttons lead to the order screen instead of LoginActivity.
		Constants.isLogin = false;
		// my position: the GPS has it; the app knows it once the map has fixed it
		MapJobsTest.fix(MY_LAT, MY_LON);
		// With both map coordinates zero and myLocation null, the app has no position until the
		// map screen fixes one, which is why fixOnTheMap() waits on myLocation.
		AppSettings.bMapLat = AppSettings.bMapLon = 0;
		ParkApplication.myLocation = null;
	}

	/** Home -> 找车: the map fixes my position. */
	private static void fixOnTheMap(MainActivity home) throws Exception {
		// Going through the map screen is what copies the GPS fix into ParkApplication.myLocation;
		// the wait ends only once that field, cleared in start(), is set again.
		home.findViewById(R.id.find_car_rl).performClick();
		next(home, MapActivity.class);
		until(() -> ParkApplication.myLocation != null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Returns the server's washCards record whose YWID matches; tests read its YKSL after an order
	 * and set it to "0" to leave no cards.
	 */
	private JSONObject card(String ywid) {
		return ParkJobsTest.record(server, "washCards", "YWID", ywid);
	}

	/** The screen of wash site 501, opened with the site as the map's wash search reads it. */
	private WashCarActivity openSite() throws Exception {
		JSONObject site = ParkJobsTest.record(server, "washes", "XCID", "501");
		// WD is the record's latitude and JD its longitude; after conversion each is scaled by 1E6
		// and truncated to int, the microdegree form GeoPoint holds.
		double lat = site.getDoubleValue("WD"), lon = site.getDoubleValue("JD");
		WashItem wash = new WashItem(site.getString("XCID"), new GeoPoint((int) (MapUtil.gLat2bLat(lat, lon) * 1E6),
				(int) (MapUtil.gLon2bLon(lat, lon) * 1E6)), site.getString("MC"), site.getString("DZ"));
		// The setters copy the address, both prices, photo and phone from the same record, so
		// every text the screen shows can be matched against server data.
		wash.setAddress(site.getString("DZ"));
		wash.setdPrice(site.getDoubleValue("DCJG"));
		wash.setxPrice(site.getDoubleValue("XCJG"));
		wash.setTp(site.getString("TP"));
		wash.setDhh(site.getString("DHH"));
		// My position goes in unconverted, as int microdegrees of the GPS values, for example
		// 39.980 becoming 39980000; the screen works out the site distance from it.
		final WashCarActivity activity = Robolectric.buildActivity(WashCarActivity.class,
				new Intent().putExtra("p_point", wash)
				.putExtra("my_location_lat", (int) (MY_LAT * 1E6)).putExtra("my_location_lon", (int) (MY_LON * 1E6)))
				.setup().get();
		// The screen fills its card lists after a server reply; a visible small-car section is
		// taken as the sign they have loaded, so callers can read lists and texts at once.
		until(() -> activity.findViewById(R.id.rl_smallcar_card).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void aWashSiteShowsItsPricesDistancePhonePhotoAndWaysOn() throws Exception {
		// The map is opened first so the app holds a fixed position, as it would for a user
		// arriving from the map.
		fixOnTheMap(home());
		final WashCarActivity activity = openSite();
		assertEquals("中关村洗车中心", text(activity, R.id.tv_washcar_name_detile));
		assertEquals("30.0", text(activity, R.id.tv_washcar_small_price));
		assertEquals("25.0", text(activity, R.id.tv_washcar_big_price));
		// The 260 m between my fix and the site is shown as 0.26, that is, in kilometres.
		assertEquals("0.26", text(activity, R.id.tv_washcar_distance));
		assertEquals("010-62001234", text(activity, R.id.tv_washcar_phone));
		// The photo loads in the background, so the test polls until the image view's picture is
		// 120 pixels wide.
		until(() -> photoWidth((ImageView) activity.findViewById(R.id.washcar_img)) == 120);
		activity.findViewById(R.id.wash_phone_call).performClick();
		// The phone button starts an intent whose data is "tel:" followed by the site's number.
		assertEquals("tel:010-62001234", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.ib_zhoubiansousuo).performClick();
		Intent near = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearSearchActivity.class.getName(), near.getComponent().getClassName());
		// The expected latitude is built the way openSite() builds the site's point: converted
		// from the coordinates 39.9822, 116.3170, scaled by 1E6 and truncated. It is kept as a
		// double because the nearby search reads "lat" as a double extra.
		double siteLat = (int) (MapUtil.gLat2bLat(39.9822, 116.3170) * 1E6);
		assertEquals(siteLat, near.getDoubleExtra("lat", 0), 0);

		activity.findViewById(R.id.washcar_go_btn).performClick();
		// The route screen is started only after work that does not finish within the click, so
		// the test waits for a started activity before taking it with next().
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		RoutePlanActivity route = next(activity, RoutePlanActivity.class);
		assertEquals("中关村洗车中心", route.getIntent().getStringExtra("endName"));
		// The route screen gets the latitude in degrees, so the microdegree value is divided back
		// by 1E6; the 1E-6 tolerance allows for what the int truncation dropped.
		assertEquals(siteLat / 1E6, route.getIntent().getDoubleExtra("endPointLat", 0), 1E-6);
	}

	@Test
	public void aSiteWithAThirteenCharacterNameAndAShortAddressOpensAndOtherKeysLeaveItOpen() throws Exception {
		// The server's record is changed before the screen opens: a 13-character name and a
		// 3-character address.
		JSONObject site = ParkJobsTest.record(server, "washes", "XCID", "501");
		site.put("MC", "中关村洗车中心海淀第一分店");
		site.put("DZ", "海淀区");
		Constants.carwash_info_flag = 1; // as the map's wash search opens it
		WashCarActivity activity = openSite();
		assertEquals("中关村洗车中心海淀第一分店", text(activity, R.id.tv_washcar_address));
		// A volume-up key press must leave the screen open; only its finishing state is checked.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aFavouredWashSiteIsListedInTheFavouritesAndOpensFromThereWithTheMapsPosition() throws Exception {
		MainActivity home = home();
		fixOnTheMap(home);
		WashCarActivity activity = openSite();
		// The favourite button reports success at once with a toast, without waiting on the
		// server.
		activity.findViewById(R.id.ib_washcar_shoucang1).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The home activity is still live, so the test can go from it to MineActivity and on to
		// the favourites screen.
		home.findViewById(R.id.mine_info_rl).performClick();
		MineActivity mine = next(home, MineActivity.class);
		mine.findViewById(R.id.collectText).performClick();
		CollectionActivity favourites = next(mine, CollectionActivity.class);
		// After the right-hand radio button the list holds a single row, the site just favoured.
		favourites.findViewById(R.id.rightRadioBtn).performClick();
		ListView list = (ListView) favourites.findViewById(R.id.dataLstv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中关村洗车中心", ((TextView) row(list, 0).findViewById(R.id.store_park_name)).getText());
		// Clicking the row starts the site screen only after further work, hence the wait before
		// next().
		list.performItemClick(row(list, 0), 0, 0);
		until(() -> shadowOf(favourites).peekNextStartedActivity() != null);
		WashCarActivity again = next(favourites, WashCarActivity.class);
		assertEquals("中关村洗车中心", text(again, R.id.tv_washcar_name_detile));
		assertEquals("010-62001234", text(again, R.id.tv_washcar_phone));
		// Opened from favourites, the site still shows 0.26, so this route also computes the
		// distance from the position the map fixed.
		assertEquals("0.26", text(again, R.id.tv_washcar_distance));
		again.findViewById(R.id.washcar_go_btn).performClick();
		until(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("中关村洗车中心", next(again, RoutePlanActivity.class).getIntent().getStringExtra("endName"));
	}

	@Test
	public void theSmallAndBigCarWashCardsAreListedApart() throws Exception {
		WashCarActivity activity = openSite();
		ListView small = (ListView) activity.findViewById(R.id.ls_smallcar_card);
		ListView big = (ListView) activity.findViewById(R.id.ls_bigcar_card);
		// The server has two small-car cards and one big-car card for this site, and each list
		// shows only its own kind.
		assertEquals(2, small.getAdapter().getCount());
		assertEquals(1, big.getAdapter().getCount());
		View first = row(small, 0);
		assertEquals("包含10次洗车", ((TextView) first.findViewById(R.id.OnsaleNum)).getText());
		assertEquals("(剩余10张)", ((TextView) first.findViewById(R.id.countText)).getText());
		assertEquals("￥199", ((TextView) first.findViewById(R.id.tv_card_price)).getText());
		// Only the first small-car row shows the discount marker; the second shows neither the
		// marker nor an orderable button.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_youhui).getVisibility());
		assertEquals(View.INVISIBLE, row(small, 1).findViewById(R.id.iv_youhui).getVisibility());
		assertEquals("订完", ((TextView) row(small, 1).findViewById(R.id.orderBtn)).getText());
		// The row() views are checked first. Once the list has laid out both children, the first
		// displayed row must still read 订购, so a reused view must not keep the second row's
		// sold-out label.
		until(() -> small.getChildCount() == 2); // as laid out, the rows' views reused:
		assertEquals("订购", ((TextView) small.getChildAt(0).findViewById(R.id.orderBtn)).getText());
		assertEquals("￥299", ((TextView) row(big, 0).findViewById(R.id.tv_card_price)).getText());
	}

	/** What the big-car card's order button opens. */
	private static Intent orderBigCard(WashCarActivity activity) {
		// Clicks the order button of the first and only big-car row and returns the intent that
		// started, or null if none; when logged out this is the login screen.
		row((ListView) activity.findViewById(R.id.ls_bigcar_card), 0).findViewById(R.id.orderBtn).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aWashCardIsBoughtForAnOrderCode() throws Exception {
		// Logging in first makes the order button open the order screen, and the phone field is
		// filled from the logged-in user.
		home();
		final WashCarOrderActivity order = Robolectric.buildActivity(WashCarOrderActivity.class,
				orderBigCard(openSite())).setup().get();
		assertEquals("大型车套餐", text(order, R.id.tv_washcard_name));
		assertEquals("13800138000", text(order, R.id.et_washphonenum));
		order.findViewById(R.id.tijiao_order).performClick();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		WashCarOrderResultActivity result = next(order, WashCarOrderResultActivity.class);
		assertEquals("中关村洗车中心", text(result, R.id.carwash_park_name));
		assertEquals("大型车套餐", text(result, R.id.carwash_card_type_name));
		// The order code shown begins with the card's YWID, 7003.
		assertEquals("70030001", text(result, R.id.carwash_order_code_name));
		// The purchase also changes the server's card record; its YKSL is read back as a string.
		assertEquals("4", card("7003").getString("YKSL"));
	}

	@Test
	public void aWashCardIsOrderedForTheTypedPhoneAndAServerErrorShowsTheFailure() throws Exception {
		home();
		final WashCarOrderActivity order = Robolectric.buildActivity(WashCarOrderActivity.class,
				orderBigCard(openSite())).setup().get();
		((EditText) order.findViewById(R.id.et_washphonenum)).setText("15900159000");
		// The typed number replaces the one filled in, and the server must receive the typed one.
		order.findViewById(R.id.tijiao_order).performClick();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		// The result screen's intent is taken off the queue, so the second order's outcome is not
		// confused with it.
		shadowOf(order).getNextStartedActivity();
		assertEquals("15900159000", server.state().getJSONArray("cardOrders").getJSONObject(0).getString("Phone"));
		server.state().remove("cardOrders"); // the order route fails: an error page, not 200
		order.findViewById(R.id.tijiao_order).performClick();
		// The latest dialog right after the click is the progress dialog. The wait needs it
		// dismissed and a different alert showing the failure message.
		final Dialog spinner = ShadowDialog.getLatestDialog();
		until(() -> !spinner.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != spinner
				&& "订购失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void aWashCardOrderNeedsALoginAMobileNumberAndACardLeft() throws Exception {
		WashCarActivity activity = openSite();
		// Before any login the order button leads to LoginActivity instead of the order screen.
		assertEquals(LoginActivity.class.getName(), orderBigCard(activity).getComponent().getClassName());
		// home() logs in, and the same site screen is reused, so its order button now yields the
		// order screen's intent.
		home();
		final WashCarOrderActivity order = Robolectric.buildActivity(WashCarOrderActivity.class,
				orderBigCard(activity)).setup().get();
		((EditText) order.findViewById(R.id.et_washphonenum)).setText("1380013800");
		// A ten-digit number is refused with a toast before anything is sent; an eleven-digit one
		// passes this check below.
		order.findViewById(R.id.tijiao_order).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.et_washphonenum)).setText("13800138000");
		// With YKSL at "0" on the server, no card is left; the refusal comes back from the server,
		// so the test waits for the alert.
		card("7003").put("YKSL", "0");
		order.findViewById(R.id.tijiao_order).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "没有多余的包月业务".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// After the refusal no activity has been started.
		assertEquals(null, shadowOf(order).getNextStartedActivity());
	}
}

/*
 * Drives the park-detail and monthly-card screens through Robolectric against a local StubServer
 * whose JSON state each test reads and edits. Helpers build one screen from the intent the
 * previous screen started, as a user would reach it: home from a saved login, the map, a park's
 * page, then an order or result screen. `next` consumes that started intent. `until` polls a
 * condition while background answers arrive. Static state is reset in `start` so that no test sees
 * another's leftovers: AQuery's in-flight picture requests, favourites, login flags and recorded
 * shares.
 */
package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.BitmapAjaxCallback;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.vellera.application.Constant;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.map.MapActivity;
import cn.com.vellera.map.entity.MapParkItemEntity;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.collection.CollectionActivity;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.parkinfo.ParkNextActivity;
import cn.com.vellera.parkinfo.YuekaOrderActivity;
import cn.com.vellera.parkinfo.YuekaOrderResultActivity;
import cn.com.vellera.parkinfo.parkcar_card.ParkCarCardActivity;
import cn.com.vellera.parkinfo.parkcar_card.ParkCarCardResultActivity;
import cn.com.vellera.util.ShareUtil;
import stubserver.StubServer;

/** The park-detail and monthly-card jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {
	private StubServer server;
	private MainActivity home;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Without this, a picture request left unfinished by an earlier test could be joined by
		// this test's request for the same picture, and that picture would never arrive.
		Pictures.forgetInFlight();
		// Mounted external storage lets the app reach the storage directory, and the file deleted
		// below lives there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "points.xml").delete();
		// Favourites are cleared both in memory and on disk, so counts such as the single entry
		// asserted in aParkIsFavouredOnlyOnce start from zero.
		Constant.ParkCarList.clear();
		Constants.parkcarPointList.clear();
		// Both classes carry a login flag, so both are cleared; `home(phone)` logs in again
		// through the splash.
		Constant.isLogin = Constants.isLogin = false;
		// The share test reads `shares.get(0)`, which must be this test's share.
		UMSocialService.shares.clear();
		// Pins the device's position, from which the park's shown distance ("112m") is worked out.
		MapJobsTest.fix(MapJobsTest.MY_LAT, MapJobsTest.MY_LON);
	}

	@After
	public void stop() {
		// Runs after every test, including one that already stopped the server itself.
		server.stop();
	}

	/**
	 * AQuery joins a request for a picture to the same picture's request in flight; one lost with
	 * an earlier test would hold this test's picture back for good, so those are forgotten.
	 */
	static final class Pictures extends BitmapAjaxCallback {
		/**
		 * Called from `start` before any screen requests a picture.
		 */
		static void forgetInFlight() {
			clearTasks();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen the given one started, as a person sees it next. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent also removes it, so a later `next` or `peekNextStartedActivity` sees
		// only screens started afterwards.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// `setup()` runs create, start and resume, so the new screen has sent its requests by the
		// time it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The rows a list shows, laid out. */
	static View row(ListView list, int position) {
		// With no view to reuse, the adapter inflates a fresh row on each call, so rows not yet
		// laid out can be checked and no view is shared between calls.
		return list.getAdapter().getView(position, null, list);
	}

	/** The width of the picture an image view shows at last (the server's photos are 120 wide). */
	static int photoWidth(ImageView view) {
		// Returns 0 while nothing is shown, so a polling caller simply keeps waiting instead of
		// failing.
		Drawable shown = view.getDrawable();
		if (shown == null) {
			return 0;
		}
		// When a layered drawable is shown, the last layer is the picture on top, and that layer
		// is the one measured.
		if (shown instanceof LayerDrawable) {
			shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1);
		}
		return ((BitmapDrawable) shown).getBitmap().getWidth();
	}

	/** The server's record of the given list with the given key value. */
	static JSONObject record(StubServer server, String list, String key, String value) {
		// The scan returns the first item whose field equals the value, and null if none does; the
		// JSON objects are the server's live state, so editing one changes what the server
		// answers.
		for (Object item : server.state().getJSONArray(list)) {
			if (((JSONObject) item).getString(key).equals(value)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	private JSONObject card(String ywid) {
		return record(server, "monthlyCards", "YWID", ywid);
	}

	/** The park's page once its monthly cards are in. */
	private static ParkInfoActivity loaded(final ParkInfoActivity activity) throws Exception {
		// The page counts as loaded in either of two cases: the card list has rows, or the card
		// section has been hidden, as happens for a park with no cards.
		until(() -> ((ListView) activity.findViewById(R.id.monthCardLstv)).getAdapter().getCount() > 0
				|| activity.findViewById(R.id.monthCardLLayout).getVisibility() != View.VISIBLE);
		return activity;
	}

	/** Home -> 找车 -> the bubble of park 101 -> 详情. */
	private ParkInfoActivity fromHome() throws Exception {
		return fromHome("13800138000");
	}

	private ParkInfoActivity fromHome(String phone) throws Exception {
		// Keeps `home` so that tests can go on from the home screen, as the favourites test does.
		home = home(phone);
		home.findViewById(R.id.find_car_rl).performClick();
		final MapActivity map = next(home, MapActivity.class);
		// Markers arrive from the server after the map opens, so tapping the park earlier would
		// hit nothing.
		until(() -> !MapJobsTest.markers().isEmpty());
		MapJobsTest.tapPark(map, 39.983, 116.316);
		// The info window must be showing before its details link can be clicked.
		until(() -> map.findViewById(R.id.map_window).isShown());
		map.findViewById(R.id.detailsText).performClick();
		return loaded(next(map, ParkInfoActivity.class));
	}

	/** A park's page opened with the park as the map hands it on (for the rules of other parks). */
	private ParkInfoActivity openPark(String id) throws Exception {
		JSONObject detail = new JSONObject();
		// Wraps the server's park record under "List" and round-trips it through JSON into the
		// same entity type the map passes as "markinfo". This lets any park be opened without the
		// map.
		detail.put("List", record(server, "parks", "ID", id));
		Intent intent = new Intent().putExtra("markinfo", JSON.parseObject(detail.toJSONString(), MapParkItemEntity.class));
		return loaded(Robolectric.buildActivity(ParkInfoActivity.class, intent).setup().get());
	}

	/** The app's start with user 1001's saved login: the splash, its userinfo call, home. */
	static MainActivity home() throws Exception {
		return home("13800138000");
	}

	/** The app's start with a saved login of this phone (home without a user when it is unknown). */
	static MainActivity home(String phone) throws Exception {
		// Pauses the choreographer, so frame callbacks run only as the looper's clock is advanced,
		// as `idleFor` does below.
		ShadowChoreographer.setPaused(true);
		// The splash reads this saved phone and login flag. An unknown phone leaves home without a
		// user, and `orderFirstCard` then opens nothing.
		ShareUtil.setString("userinfo", "phone", phone);
		ShareUtil.setBoolean("userinfo", "islogin", true);
		final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Moves the clock on two seconds, past the splash's delay, before waiting for it to start
		// home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Peeks without consuming the intent, leaving it for `next` to take.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, MainActivity.class);
	}

	@Test
	public void aParkShowsItsNameAddressSpacesPricesDistanceAndPhoto() throws Exception {
		final ParkInfoActivity activity = fromHome();
		assertEquals("中关村广场地下停车场", text(activity, R.id.nameText));
		assertEquals("海淀区中关村大街27号", text(activity, R.id.addressText));
		assertEquals("空车位:120", text(activity, R.id.nullcarText));
		assertEquals("总车位:300", text(activity, R.id.allcarText));
		assertEquals("5元/小时", text(activity, R.id.todaypayText));
		assertEquals("2元/小时", text(activity, R.id.nightpayText));
		assertEquals("112m", text(activity, R.id.distanceText));
		// The photo loads later, so this waits until a 120-wide bitmap is shown rather than
		// asserting at once.
		until(() -> photoWidth((ImageView) activity.findViewById(R.id.descImgView)) == 120);
	}

	@Test
	public void aFavouredParkIsListedInTheFavouritesAndOpensFromThere() throws Exception {
		ParkInfoActivity activity = fromHome();
		// Favouring the park changes the button's text at once; the check below needs no wait.
		activity.findViewById(R.id.collectText).performClick();
		assertEquals("已收藏", text(activity, R.id.collectText));
		home.findViewById(R.id.mine_info_rl).performClick();
		MineActivity mine = next(home, MineActivity.class);
		mine.findViewById(R.id.collectText).performClick();
		CollectionActivity favourites = next(mine, CollectionActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.dataLstv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中关村广场地下停车场", ((TextView) row(list, 0).findViewById(R.id.store_park_name)).getText());
		// Clicking a row opens the park's page asynchronously, hence the wait for a started screen
		// before `next`.
		list.performItemClick(row(list, 0), 0, 0);
		until(() -> shadowOf(favourites).peekNextStartedActivity() != null);
		ParkInfoActivity again = loaded(next(favourites, ParkInfoActivity.class));
		assertEquals("中关村广场地下停车场", text(again, R.id.nameText));
		assertEquals("空车位:120", text(again, R.id.nullcarText));
		assertEquals("112m", text(again, R.id.distanceText));
	}

	@Test
	public void aParkIsFavouredOnlyOnce() throws Exception {
		// Both pages are built from park 101's record, so the second page must already know it is
		// favoured.
		openPark("101").findViewById(R.id.collectText).performClick();
		ParkInfoActivity again = openPark("101");
		assertEquals("已收藏", text(again, R.id.collectText));
		again.findViewById(R.id.collectText).performClick();
		assertEquals("已经收藏过此停车场，不能重复收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Constant.ParkCarList.size());
	}

	@Test
	public void aParkIsSharedWithItsFreeSpacesAndLink() throws Exception {
		ParkInfoActivity activity = fromHome();
		activity.findViewById(R.id.shareText).performClick();
		// Item 1 of the share dialog is asserted below to be the WEIXIN_CIRCLE target. The
		// recorded share joins target, title, text, link and image with "|".
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("WEIXIN_CIRCLE|Hi!中关村广场地下停车场还有空车位120个|Hi!中关村广场地下停车场还有空车位120个"
				+ "|http://www.parkapp.example/space.php?do=parking_detail&id=101"
				+ "|http://www.parkapp.example/upload/park/101.png", UMSocialService.shares.get(0));
	}

	/**
	 * Parallel arrays: index i holds the icon and the label of the slot for i + 1 hours ahead.
	 */
	private static final int[] HOUR_ICONS = { R.id.onehourImgView, R.id.twohourImgView, R.id.threehourImgView,
			R.id.fourhourImgView, R.id.fivehourImgView };
	private static final int[] HOUR_TEXTS = { R.id.onehourText, R.id.twohourText, R.id.threehourText,
			R.id.fourhourText, R.id.fivehourText };

	/** The colour the slot of the given coming hour shows, once the hours are in. */
	private static int hourColour(final ParkInfoActivity activity, int slot) throws Exception {
		// The fifth label is read as the sign that all five slots are filled; earlier ones would
		// not prove it.
		until(() -> !text(activity, R.id.fivehourText).isEmpty());
		// The slot's colour is read from the ColorDrawable the image view holds.
		return ((ColorDrawable) ((ImageView) activity.findViewById(HOUR_ICONS[slot])).getDrawable()).getColor();
	}

	private static int colour(int id) {
		// Resolves a colour resource so that expected colours are compared as ints with the shown
		// drawable.
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	@Test
	public void theNextFiveHoursShowTheParksOccupancy() throws Exception {
		ParkInfoActivity activity = fromHome();
		int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 5; i++) {
			assertEquals(colour(R.color.green_park), hourColour(activity, i));
			// The labels wrap past midnight, and 24 itself stays. For example, with now = 22, i =
			// 1 gives 24 (not over 24) so "24时", and i = 2 gives 25 > 24, so 22 + 2 − 23 = 1,
			// "1时".
			assertEquals((now + i + 1 > 24 ? now + i - 23 : now + i + 1) + "时", text(activity, HOUR_TEXTS[i]));
		}
	}

	@Test
	public void fewFreeSpacesShowYellowNoneRedAndAParkWithoutColourGrey() throws Exception {
		// Each park record gives one slot a different occupancy: park 102 slot 0, park 103 slot 4,
		// park 104 slot 2.
		assertEquals(colour(R.color.yellow_park), hourColour(openPark("102"), 0));
		assertEquals(colour(R.color.red_park), hourColour(openPark("103"), 4));
		assertEquals(colour(R.color.gray_park), hourColour(openPark("104"), 2));
	}

	@Test
	public void theMonthlyCardsShowThreeAndExpandToAll() throws Exception {
		ParkInfoActivity activity = fromHome();
		ListView cards = (ListView) activity.findViewById(R.id.monthCardLstv);
		// The park has four cards, but only three show before the list is expanded.
		assertEquals(3, cards.getAdapter().getCount());
		View first = row(cards, 0);
		assertEquals("单月卡", ((TextView) first.findViewById(R.id.typeText)).getText());
		assertEquals("(剩余3张)", ((TextView) first.findViewById(R.id.countText)).getText());
		assertEquals("￥300", ((TextView) first.findViewById(R.id.priceText)).getText());
		assertEquals("2027-01-31", ((TextView) first.findViewById(R.id.stopDateText)).getText());
		// Row 2 is the sold-out card, whose button reads "订完".
		assertEquals("订完", ((TextView) row(cards, 2).findViewById(R.id.orderBtn)).getText());
		// Once laid out, the list reuses row views. Child 0 must still read "订购", so a reused row
		// does not keep another card's sold-out text.
		until(() -> cards.getChildCount() == 3); // as laid out, the rows' views reused:
		assertEquals("订购", ((TextView) cards.getChildAt(0).findViewById(R.id.orderBtn)).getText());
		activity.findViewById(R.id.moreRLayout).performClick();
		// The same click toggles the list: four rows and "收起全部包月", then back to three and
		// "展开全部包月".
		assertEquals(4, cards.getAdapter().getCount());
		assertEquals("年卡", ((TextView) row(cards, 3).findViewById(R.id.typeText)).getText());
		assertEquals("收起全部包月", text(activity, R.id.moreText));
		activity.findViewById(R.id.moreRLayout).performClick();
		assertEquals(3, cards.getAdapter().getCount());
		assertEquals("展开全部包月", text(activity, R.id.moreText));
	}

	@Test
	public void soldOutCardsAndParksWithoutCardsOfferNothing() throws Exception {
		// Logs in first, so that the refusal below comes from the card being sold out and not from
		// the missing login.
		home();
		ParkInfoActivity activity = openPark("101");
		row((ListView) activity.findViewById(R.id.monthCardLstv), 2).findViewById(R.id.orderBtn).performClick();
		assertEquals("该月卡已售罄", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Park 103 has no cards, so its card section is made invisible rather than gone.
		assertEquals(View.INVISIBLE, openPark("103").findViewById(R.id.monthCardLLayout).getVisibility());
	}

	/** The order screen of park 101's first card, from home (null when nothing opens). */
	private YuekaOrderActivity orderFirstCard(String phone) throws Exception {
		ParkInfoActivity activity = fromHome(phone);
		row((ListView) activity.findViewById(R.id.monthCardLstv), 0).findViewById(R.id.orderBtn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when the page started nothing, as for a phone the server does not know.
		return intent == null ? null : Robolectric.buildActivity(YuekaOrderActivity.class, intent).setup().get();
	}

	@Test
	public void aMonthlyCardIsBoughtForAnOrderCode() throws Exception {
		final YuekaOrderActivity order = orderFirstCard("13800138000");
		assertEquals("单月卡", text(order, R.id.tv_card_name));
		assertEquals("2027年01月01日", text(order, R.id.tv_start_date));
		assertEquals("13800138000", text(order, R.id.et_phonenum));
		order.findViewById(R.id.tijiao_order).performClick();
		// Submitting calls the server, and the result screen starts only after its answer.
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		YuekaOrderResultActivity result = next(order, YuekaOrderResultActivity.class);
		assertEquals("中关村广场地下停车场", text(result, R.id.park_name));
		assertEquals("单月卡", text(result, R.id.card_type_name));
		assertEquals("50010001", text(result, R.id.order_code_name));
		// Buying takes one card from the server's count, 3 to 2, and files the order under user
		// 1001.
		assertEquals("2", card("5001").getString("YKSL"));
		assertEquals("1001", server.state().getJSONArray("cardOrders").getJSONObject(0).getString("UserId"));
		result.findViewById(R.id.bt_backbutton).performClick();
		Intent back = shadowOf(result).getNextStartedActivity();
		assertEquals(ParkInfoActivity.class.getName(), back.getComponent().getClassName());
		// With CLEAR_TOP, going back returns to the park's page already on the stack.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // the park's page below, not a new one
	}

	@Test
	public void anOrderNeedsALoginAndAMobileNumber() throws Exception {
		// An unknown phone means no login, so ordering opens nothing.
		assertNull(orderFirstCard("13700137000"));
		YuekaOrderActivity order = orderFirstCard("13800138000");
		// Each pair is a typed phone and the toast it must raise: empty; ten digits; eleven digits
		// starting with 12.
		String[][] typed = { { "", "请输入手机号" }, { "1380013800", "请填写正确的手机号" },
				{ "12800138000", "请填写正确的手机号" } };
		for (String[] phone : typed) {
			((EditText) order.findViewById(R.id.et_phonenum)).setText(phone[0]);
			order.findViewById(R.id.tijiao_order).performClick();
			assertEquals(phone[1], ShadowToast.getTextOfLatestToast());
		}
		// Drains anything queued, so the unchanged count of 3 shows that no refused phone reached
		// the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", card("5001").getString("YKSL"));
	}

	@Test
	public void theServersRefusalsShowTheirMessages() throws Exception {
		final YuekaOrderActivity order = orderFirstCard("13800138000");
		JSONArray users = server.state().getJSONArray("users");
		JSONArray cards = server.state().getJSONArray("monthlyCards");
		// Each refusal removes or zeroes one record the order depends on, then restores it at the
		// same index before the next step.
		Object user = users.remove(0);
		submit(order, "请求不合法");
		users.add(0, user);
		Object card = cards.remove(0);
		submit(order, "传入的参数有误");
		cards.add(0, card);
		card("5001").put("YKSL", "0");
		submit(order, "没有多余的包月业务");
		card("5001").put("YKSL", "3");
		order.findViewById(R.id.tijiao_order).performClick();
		// Waits for the spinner to close before checking that the result screen started.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(YuekaOrderResultActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// A further submit is refused with "订购失败". The count stays at 2, so only the one
		// successful order took a card.
		submit(order, "订购失败");
		assertEquals("2", card("5001").getString("YKSL"));
	}

	@Test
	public void aCardIsOrderedForTheTypedPhoneAndAStoppedServerEndsTheSpinner() throws Exception {
		final YuekaOrderActivity order = orderFirstCard("13800138000");
		((EditText) order.findViewById(R.id.et_phonenum)).setText("15900159000");
		order.findViewById(R.id.tijiao_order).performClick();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		// Consumes the result screen's intent, so `submit`'s later `assertNull` sees only what the
		// stopped server causes.
		shadowOf(order).getNextStartedActivity();
		assertEquals("15900159000", server.state().getJSONArray("cardOrders").getJSONObject(0).getString("Phone"));
		server.stop();
		// With the server stopped, the order must still end its spinner and show "订购失败".
		submit(order, "订购失败");
	}

	private static void submit(YuekaOrderActivity order, final String message) throws Exception {
		order.findViewById(R.id.tijiao_order).performClick();
		// Waits for both the toast and the closed spinner; checking for a started screen while the
		// spinner still shows could pass too early.
		until(() -> message.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void theFullPriceTableAndServicesOfAPark() throws Exception {
		Intent intent = new Intent().putExtra("park_id", "101").putExtra("park_name", "中关村广场地下停车场");
		final ParkNextActivity activity = Robolectric.buildActivity(ParkNextActivity.class, intent).setup().get();
		until(() -> activity.findViewById(R.id.park_details).getVisibility() == View.VISIBLE);
		assertEquals("停车场类型:非露天停车场地下", text(activity, R.id.park_type));
		assertEquals("总车位数:300位", text(activity, R.id.park_count));
		assertEquals("空车位数:120位", text(activity, R.id.free_count));
		assertEquals("营业时间:00:00-24:00", text(activity, R.id.park_openTime));
		assertEquals("优惠信息:夜间首小时免费", text(activity, R.id.prcieRemarks));
		assertEquals("收费类型:包月包年", text(activity, R.id.park_payType));
		assertEquals("白天 :5元/小时", text(activity, R.id.PriceDefaultA_Day));
		assertEquals("包年 :3000元", text(activity, R.id.PricePackageA_Year));
		assertEquals("夜间 :4元/小时", text(activity, R.id.PriceDefaultB_Night));
		// Park 101 has no third price row, so that row is GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.PriceDefaultC_LinearLayout).getVisibility());
		assertEquals(10, ((LinearLayout) activity.findViewById(R.id.park_provideService)).getChildCount());
		// a park without details in park.json: those of its own record
		final ParkNextActivity other = Robolectric.buildActivity(ParkNextActivity.class,
				new Intent().putExtra("park_id", "103")).setup().get();
		until(() -> other.findViewById(R.id.park_details).getVisibility() == View.VISIBLE);
		assertEquals("营业时间:08:00-22:00", text(other, R.id.park_openTime));
		assertEquals("白天 :4元/小时", text(other, R.id.PriceDefaultA_Day));
	}

	@Test
	public void aParkDetailPausedBeforeItsAnswerShowsItOnceResumed() throws Exception {
		final ActivityController<ParkNextActivity> page = Robolectric.buildActivity(ParkNextActivity.class,
				new Intent().putExtra("park_id", "101")).create().start().resume().pause();
		page.resume();
		until(() -> page.get().findViewById(R.id.park_details).getVisibility() == View.VISIBLE);
		assertEquals("总车位数:300位", text(page.get(), R.id.park_count));
	}

	@Test
	public void anUnknownParkFailsToLoadAndAnUnknownStateHidesTheFreeCount() throws Exception {
		final ParkNextActivity unknown = Robolectric.buildActivity(ParkNextActivity.class,
				new Intent().putExtra("park_id", "999")).setup().get();
		// Unknown park 999 makes the request fail, and the page shows "加载失败。".
		until(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));
		final ParkNextActivity closed = Robolectric.buildActivity(ParkNextActivity.class,
				new Intent().putExtra("park_id", "102").putExtra("park_state", 0)).setup().get();
		until(() -> closed.findViewById(R.id.park_details).getVisibility() == View.VISIBLE);
		assertEquals("空车位数:未知", text(closed, R.id.free_count));
		assertEquals("未知", text(openPark("104"), R.id.nullcarText));
	}

	@Test
	public void theParkCardScreenBuysACardTheSameWay() throws Exception {
		home();
		// The extras stand in for the park page's card row. TYPE "2" is asserted to show as "季度卡".
		Intent intent = new Intent().putExtra("YWID", "5002").putExtra("PRICE", "850").putExtra("TYPE", "2")
				.putExtra("BEGINDATE", "2027-01-01").putExtra("ENDDATE", "2027-03-31")
				.putExtra("PARK_ID", "101").putExtra("PARK_NAME", "中关村广场地下停车场").putExtra("PARK_ADDRESS", "海淀区中关村大街27号");
		final ParkCarCardActivity order = Robolectric.buildActivity(ParkCarCardActivity.class, intent).setup().get();
		assertEquals("季度卡", text(order, R.id.tv_card_name));
		order.findViewById(R.id.tijiao_order).performClick();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		ParkCarCardResultActivity result = next(order, ParkCarCardResultActivity.class);
		assertEquals("季度卡", text(result, R.id.card_type_name));
		assertEquals("50020001", text(result, R.id.order_code_name));
		// Card 5002's count drops to 1 on the server after the purchase.
		assertEquals("1", card("5002").getString("YKSL"));
	}
}

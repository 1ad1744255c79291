/*
 * Exercises the personal-centre screens under Robolectric against a stub server, one user journey
 * per test: hub, member card, plate, top-up, coupons, records, card orders, notices, favourites,
 * promotions and a few plain screens. A seed user is logged in by copying its server record into
 * ParkApplication's static fields; screens are opened by clicking and then building the activity
 * the click started, and untilIdle waits for asynchronous replies. Assertions check both the
 * screen and server.state(), the stub's live JSON, which tests also edit to set up data. Static
 * fields in Constants and ParkApplication outlive a test, so start and stop reset the ones the
 * tests change.
 */
package cn.com.vellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.vellera.Waits.untilIdle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lianlian.securepay.SecurePayService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.mine.codemanager.CodeManagerActivity;
import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.tool.PullBookParser;
import cn.com.vellera.mine.creditcard.CreditManagActivity;
import cn.com.vellera.mine.message.MessageActivity;
import cn.com.vellera.mine.msgpush.MsgPushActivity;
import cn.com.vellera.mine.msgpush.MsgPushActivity2;
import cn.com.vellera.mine.utils.ConsumePayRecordUtils;
import cn.com.vellera.mine.youhuiquan.YouHuiQuanHelpActivity;
import cn.com.vellera.parkinfo.ParkInfoActivity;
import cn.com.vellera.util.ShareUtil;
import stubserver.StubServer;

/** The personal centre's jobs, from the hub "我的" as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * A new stub per test; stopped in stop so the next test can start its own.
	 */
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// External storage reports mounted, so the favourites file can be written and read under
		// its root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These record counters are static and filled as the hub loads; zeroing them keeps counts
		// from an earlier test out of the waits that read them.
		Constants.xiaoFieRecordsCount = Constants.chongZhiRecordsCount = 0;
		Constants.monthly_cardRecordsCount = Constants.washcar_cardRecordsCount = 0;
		Constants.is_shouchang_from_vip = false;
		// The key the stub accepts; tests that set another key get the refusal answers.
		ParkApplication.appKey = "YOUR_APP_KEY";
		ParkApplication.isRed = "";
		// Every test starts as user 1001; a test may log in someone else on top.
		login("1001");
	}

	@After
	public void stop() {
		server.stop();
		SecurePayService.setPaySucceeds(false);
		Constants.xichecang_flag = Constants.tingchecang_flag = false;
		Constants.carwash_info_flag = Constants.park_info_flag = 0;
	}

	/** The device as a saved login of this user leaves it. */
	private void login(String id) {
		// user throws AssertionError for an unknown id, so a bad id fails the test here rather
		// than later.
		JSONObject u = user(id);
		// The phone is also saved in the preferences, as a saved login leaves it.
		ShareUtil.setString("userinfo", "phone", u.getString("UserName"));
		ParkApplication.userId = id;
		ParkApplication.userName = u.getString("UserName");
		ParkApplication.carNo = u.getString("CardNo");
		ParkApplication.remain = u.getString("UserScore");
		ParkApplication.QRCode = u.getString("Qr");
		ParkApplication.CardNOQr = u.getString("CardNOQr");
		ParkApplication.CardNOdate = u.getString("BindDate");
	}

	private JSONObject user(String id) {
		for (Object u : server.state().getJSONArray("users")) {
			if (((JSONObject) u).getString("UserId").equals(id)) {
				return (JSONObject) u;
			}
		}
		throw new AssertionError(id);
	}

	private static void later(long millis) {
		// Runs main-looper tasks due within millis of virtual time; work posted with a delay, such
		// as the delayed upper-casing or a load-more, runs only this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the view and opens the screen that the click starts. */
	private static <T extends Activity> T open(Activity from, int id) throws Exception {
		// The click must start an activity; if it starts none, follow finds no intent and throws.
		from.findViewById(id).performClick();
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from) throws Exception {
		// Takes the next started intent and builds that exact class with it through setup, so the
		// new screen is created, started and resumed.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Unchecked: the caller's T must match the class the click started, or the assignment at
		// the call site fails.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String nextName(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static ActivityController<MineActivity> hub() {
		// The controller is returned rather than the activity so tests can pause and resume the
		// hub to make it reload.
		return Robolectric.buildActivity(MineActivity.class).setup();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	// ---------- 1. the hub ----------

	@Test
	public void theHubShowsTheUserAndOpensEachRowsScreen() throws Exception {
		ParkApplication.isRed = "1001_3";
		ActivityController<MineActivity> hub = hub();
		MineActivity mine = hub.get();
		assertEquals("13800138000", text(mine, R.id.phoneText));
		assertEquals("京A12345", text(mine, R.id.tv_chepai));
		assertEquals("100.00元", text(mine, R.id.moneyText));
		assertTrue(shown(mine, R.id.msgRedImgView));
		assertEquals(1001, Constants.UserId);
		assertEquals("京A12345", Constants.UserCarid);

		// Each entry pairs a view id with the tail of the class its click starts, separated by a
		// space; ids are ints, so they parse back from the string.
		String[] rows = { R.id.rightImgView + " vipcard.QrScanActivity", R.id.qrcodeImgView + " vipcard.UserQrActivity",
				R.id.tv_chepai + " modifycar.ModifyCarPlateActivity", R.id.rl_remain + " recharge.RechargeActivity",
				R.id.vipcardText + " vipcard.VipCardActivity", R.id.bankCodeText + " pay.lianlianpay.LianLianBindActivity",
				R.id.voucherText + " youhuiquan.YouHuiQuanActivity", R.id.parkRecordText + " consume_pay.ConsumePayActivity",
				R.id.qrcodeCardText + " vipcard.UserQrActivity", R.id.msgPushRLayout + " msgpush.MsgPushActivity2",
				R.id.activeText + " active_area.ActiveAreaActivity", R.id.dingdanText + " my_dingdan.MyDingDanActivity",
				R.id.settingText + " setting.SettingActivity" };
		for (String row : rows) {
			String[] r = row.split(" ");
			mine.findViewById(Integer.parseInt(r[0])).performClick();
			// nextName takes the intent away, so each row checks only the screen its own click
			// opened.
			assertTrue(row, nextName(mine).endsWith("." + r[1]));
		}
		// With no QR code the card row shows a toast instead of opening a screen.
		ParkApplication.QRCode = "";
		mine.findViewById(R.id.qrcodeCardText).performClick();
		assertEquals("您还没有绑定会员卡!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mine).getNextStartedActivity());

		ParkApplication.isRed = "";
		user("1001").put("UserScore", "80.00");
		// Pausing and resuming makes the hub fetch the balance again, which now reads the 80.00
		// set on the server.
		hub.pause().resume();
		assertFalse(shown(mine, R.id.msgRedImgView));
		untilIdle(() -> "80.00元".equals(text(mine, R.id.moneyText)));
	}

	// ---------- 2. member card ----------

	@Test
	public void aMemberCardIsBoundByScanningAndUnboundAfterConfirming() throws Exception {
		// User 1002 has no card bound, so the card screen shows the bind prompt and no number.
		login("1002");
		Activity card = open(hub().get(), R.id.vipcardText);
		assertTrue(shown(card, R.id.tv_bind));
		assertFalse(shown(card, R.id.tv_card_number));

		card.findViewById(R.id.iv_bind).performClick();
		// peek leaves the intent for follow; the same intent is needed later to deliver the scan's
		// result.
		Intent scanIntent = shadowOf(card).peekNextStartedActivityForResult().intent;
		Activity scan = follow(card);
		((EditText) scan.findViewById(R.id.scanCodeEdit)).setText("VC2002");
		scan.findViewById(R.id.scanOkBtn).performClick();
		untilIdle(() -> scan.isFinishing());
		assertEquals("VC2002", user("1002").getString("CardNOQr"));
		// The scan's result code comes back to the card screen, which then shows the newly bound
		// number.
		shadowOf(card).receiveResult(scanIntent, shadowOf(scan).getResultCode(), null);
		assertEquals("VC2002", text(card, R.id.tv_card_number));
		// Only the date's prefix is checked, since the bind date is the current date.
		assertTrue(text(card, R.id.tv_card_date).startsWith("绑卡日期：20"));

		card.findViewById(R.id.rightBtn).performClick();
		clickDialog(R.id.confirm_btn);
		// The wait needs both the server change and the screen's switch back to the bind prompt.
		untilIdle(() -> user("1002").getString("CardNOQr").isEmpty() && shown(card, R.id.tv_bind));
		assertEquals("解除绑定成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message))
				.getText().toString());
	}

	@Test
	public void theOlderCardScreenUnbindsAfterConfirming() throws Exception {
		// The older card screen reads the logged-in user's card, VC1001, without going through the
		// hub.
		Activity card = Robolectric.buildActivity(CodeManagerActivity.class).setup()
				.get();
		assertEquals("VC1001", text(card, R.id.tv_card_number));
		card.findViewById(R.id.rightBtn).performClick();
		clickDialog(R.id.confirm_btn);
		untilIdle(() -> user("1001").getString("CardNOQr").isEmpty() && shown(card, R.id.tv_bind));
	}

	/** Unbinding's answers: 2 for a key the server refuses, 3 when no card is bound. */
	@Test
	public void unbindingTellsItsFailures() throws Exception {
		Activity card = open(hub().get(), R.id.vipcardText);
		// A refused key must leave the card bound on the server.
		ParkApplication.appKey = "WRONG";
		card.findViewById(R.id.rightBtn).performClick();
		clickDialog(R.id.confirm_btn);
		untilIdle(() -> "KEY验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("VC1001", user("1001").getString("CardNOQr"));

		ParkApplication.appKey = "YOUR_APP_KEY";
		// With the key accepted again but no card bound, the unbind fails with a different toast.
		user("1001").put("CardNOQr", "");
		card.findViewById(R.id.rightBtn).performClick();
		clickDialog(R.id.confirm_btn);
		untilIdle(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---------- 4. plate ----------

	@Test
	public void thePlateIsChangedOnTheServerAndShownInTheHub() throws Exception {
		ActivityController<MineActivity> hub = hub();
		Activity plate = open(hub.get(), R.id.tv_chepai);
		assertEquals("京", text(plate, R.id.plateno_detail));
		assertEquals("A12345", text(plate, R.id.carcodeEdit));
		EditText code = (EditText) plate.findViewById(R.id.carcodeEdit);
		code.setText("b");
		// setText and append land within the delay, and after 300 ms both characters are
		// upper-cased, so the later keystroke is not lost.
		code.append("5"); // typed within the 300 ms before the upper-casing
		later(300);
		assertEquals("B5", code.getText().toString());
		// Grid index 1 plus B54321 becomes the plate stored on the server below.
		changePlate(plate, 1, "B54321");
		untilIdle(() -> plate.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Closing with result code 2 is what tells the caller the plate changed.
		assertEquals(2, shadowOf(plate).getResultCode());
		assertEquals("沪B54321", user("1001").getString("CardNo"));
		user("1001").put("UserScore", "90.00");
		// Resuming the hub reloads the user, so both the new balance and the new plate appear.
		hub.pause().resume();
		untilIdle(() -> "90.00元".equals(text(hub.get(), R.id.moneyText)));
		assertEquals("沪B54321", text(hub.get(), R.id.tv_chepai));
	}

	/** Picks the province at the grid index (none when -1), types the rest and confirms. */
	private static void changePlate(Activity plate, int province, String rest) {
		// the field has the focus, as on a device (Robolectric keeps the activity's focus apart)
		shadowOf(plate).setCurrentFocus(plate.findViewById(R.id.carcodeEdit));
		if (province >= 0) {
			plate.findViewById(R.id.plateno_detail).performClick();
			// Lets 200 ms of delayed work run before the province grid is looked up.
			later(200);
			GridView grid = (GridView) plate.findViewById(R.id.gv_provice);
			// The grid's adapter builds the row view directly, so its button can be clicked
			// without a laid-out grid.
			grid.getAdapter().getView(province, null, grid).findViewById(R.id.btn_province_item).performClick();
		}
		((EditText) plate.findViewById(R.id.carcodeEdit)).setText(rest);
		plate.findViewById(R.id.modify_plate_btn).performClick();
		// The change only goes out after the confirm dialog's button is clicked.
		clickDialog(R.id.config);
	}

	/** CarNumber.php's answers 1 (key refused), 11 (not a plate: typed in lower case), 12 (another user's plate). */
	@Test
	public void thePlateAnswersEachGiveTheirMessage() throws Exception {
		Activity plate = open(hub().get(), R.id.tv_chepai);
		// Each case is a key, the typed rest of the plate and the message expected in the alert.
		String[][] cases = { { "WRONG", "B11111", "验证失败" }, { "YOUR_APP_KEY", "b22222", "车牌号不合法" },
				{ "YOUR_APP_KEY", "B99999", "您当前绑定的车牌已经被绑定，请联系客服400-000-0000，查询详情。" } };
		// With province -1 the current province stays, so the third case types B99999 and sends
		// the plate 1002 now holds.
		user("1002").put("CardNo", "京B99999");
		for (String[] c : cases) {
			ParkApplication.appKey = c[0];
			changePlate(plate, -1, c[1]);
			// The wait matches on the message, so a dialog left from the previous case cannot
			// satisfy the next one.
			untilIdle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& c[2].equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// None of the refused changes reaches the server, and the screen stays open for another
		// try.
		assertEquals("京A12345", user("1001").getString("CardNo"));
		assertFalse(plate.isFinishing());
	}

	// ---------- 5. top-up ----------

	@Test
	public void aTopUpIsPaidThroughThePayServiceAndRaisesTheBalance() throws Exception {
		Activity amount = open(hub().get(), R.id.rl_remain);
		// The 50 button fills the amount field, which the pay screen then shows with its unit.
		amount.findViewById(R.id.btn_50).performClick();
		assertEquals("50", text(amount, R.id.jine));
		Activity pay = open(amount, R.id.rechage);
		assertEquals("50元", text(pay, R.id.rechargeMoneyText));

		// The pay service fails by default, so the first attempt shows an unfinished-payment
		// dialog and the balance stays at 100.00.
		pay.findViewById(R.id.lianlianPayBtn).performClick();
		untilIdle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("支付未完成，交易状态码:1006",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("100.00", user("1001").getString("UserScore"));

		// With payment succeeding, the balance becomes 100.00 + 50 = 150.00 and the screen closes.
		SecurePayService.setPaySucceeds(true);
		pay.findViewById(R.id.lianlianPayBtn).performClick();
		untilIdle(() -> pay.isFinishing());
		assertEquals("150.00", user("1001").getString("UserScore"));
		assertEquals(2, server.state().getJSONArray("payRecords").size());
	}

	/** The amount rules: empty, zero, and at most two decimals. */
	@Test
	public void theTopUpAmountMustBePositiveWithTwoDecimalsAtMost() throws Exception {
		Activity amount = open(hub().get(), R.id.rl_remain);
		EditText jine = (EditText) amount.findViewById(R.id.jine);
		// Each case is the typed amount and the toast it must give; neither case may start the pay
		// screen.
		String[][] cases = { { "", "请输入充值金额!" }, { "0.00", "充值金额不能为0!" } };
		for (String[] c : cases) {
			jine.setText(c[0]);
			amount.findViewById(R.id.rechage).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(amount).getNextStartedActivity());
		// The field keeps at most two decimals, so typing 12.345 leaves 12.34.
		jine.setText("12.345");
		assertEquals("12.34", jine.getText().toString());
	}

	// ---------- 6. coupons ----------

	@Test
	public void theCouponListShowsTheUsersUsableCoupons() throws Exception {
		Activity coupons = open(hub().get(), R.id.voucherText);
		ListView list = (ListView) coupons.findViewById(R.id.youhuika_list);
		// Only one coupon row is expected, the usable one with a value of 5.
		untilIdle(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5", ((TextView) row.findViewById(R.id.tv_youhuijine)).getText().toString());
		assertFalse(shown(coupons, R.id.bt_no_select));

		Activity help = Robolectric.buildActivity(YouHuiQuanHelpActivity.class).setup().get();
		assertEquals(5, ((ListView) help.findViewById(R.id.youhuihelp_list)).getAdapter().getCount());
	}

	// ---------- 7. consumption and top-up records ----------

	@Test
	public void theRecordsListPaidOrdersPageByPageAndTheTopUps() throws Exception {
		// Nine paid copies of the first order, numbered P201406040001 to P201406040009.
		for (int i = 1; i <= 9; i++) {
			JSONObject o = (JSONObject) server.state().getJSONArray("orders").getJSONObject(0).clone();
			o.put("OrderNo", "P20140604000" + i);
			o.put("state", "paid");
			server.state().getJSONArray("orders").add(o);
		}
		MineActivity mine = hub().get();
		// The counters are private statics, so they are read by reflection with a null target.
		Field consumed = ConsumePayRecordUtils.class
				.getDeclaredField("comsume_count");
		consumed.setAccessible(true);
		Field recharged = ConsumePayRecordUtils.class
				.getDeclaredField("recharge_count");
		recharged.setAccessible(true);
		// Opening the hub loads the counts, 9 consumption records and 1 top-up, before the records
		// screen is opened.
		untilIdle(() -> consumed.getInt(null) == 9 && recharged.getInt(null) == 1);
		Activity records = open(mine, R.id.parkRecordText);
		ListView list = (ListView) records.findViewById(R.id.mylist);
		// The first page shows 8 records plus a footer row.
		untilIdle(() -> list.getAdapter().getCount() == 8 + 1);
		records.findViewById(R.id.load_more_bottom).performClick();
		// The load-more runs after a delay, so 2000 ms are let pass; the second page adds the
		// ninth record.
		later(2000);
		untilIdle(() -> list.getAdapter().getCount() == 9 + 1);
		records.findViewById(R.id.load_more_bottom).performClick();
		later(2000);
		// A third load-more finds nothing left and says so in a toast.
		assertEquals("消费记录已全部加载 ", ShadowToast.getTextOfLatestToast());
		// Clicking the footer row must start nothing.
		list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9); // the footer row
		assertNull(shadowOf(records).getNextStartedActivity());

		// Row 8 is the last record row and opens the detail of order P201406040001.
		list.performItemClick(null, 8, 8);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals("P201406040001", detail.getStringExtra("payment_recode_id"));

		// The right tab lists top-ups: one record plus the footer.
		records.findViewById(R.id.rightRadioBtn).performClick();
		untilIdle(() -> list.getAdapter().getCount() == 1 + 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("20140520093000", ((TextView) row.findViewById(R.id.dingdanhaoma_record)).getText().toString());
	}

	// ---------- 8. monthly-card orders ----------

	/** The orders held and a wash card bought since (as ParkRoutes keeps it), page by page. */
	@Test
	public void theMonthlyCardOrdersOfParkingAndWashingOpenTheirDetail() throws Exception {
		// Ten clones of the first reservation with IDs 60 to 69, giving 11 monthly-card orders
		// with the seed.
		for (int i = 0; i < 10; i++) {
			JSONObject r = (JSONObject) server.state().getJSONArray("reserves").getJSONObject(0).clone();
			r.put("ID", "6" + i);
			server.state().getJSONArray("reserves").add(r);
		}
		// One wash-card order for user 1001, making 2 wash orders with the seed one.
		server.state().getJSONArray("cardOrders").add(new JSONObject().fluentPut("OrderCode", "70010001")
				.fluentPut("YWID", "7001").fluentPut("UserId", "1001").fluentPut("SiteName", "亮车坊洗车店").fluentPut("Price", "120")
				.fluentPut("BookTime", "2027-01-01 10:00:00").fluentPut("ValidBeginDate", "2027-01-01")
				.fluentPut("ValidEndDate", "2027-03-31"));
		MineActivity mine = hub().get();
		// Opening the hub loads both counts before the orders screen is opened.
		untilIdle(() -> Constants.monthly_cardRecordsCount == 11 && Constants.washcar_cardRecordsCount == 2);
		Activity orders = open(mine, R.id.dingdanText);
		ListView list = (ListView) orders.findViewById(R.id.dataLstv);
		// The first page holds 10 orders plus a footer; load-more adds the eleventh after its
		// delay.
		untilIdle(() -> list.getAdapter().getCount() == 10 + 1);
		orders.findViewById(R.id.load_more_bottom).performClick();
		later(2000);
		untilIdle(() -> list.getAdapter().getCount() == 11 + 1);
		list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11); // the footer row
		assertNull(shadowOf(orders).getNextStartedActivity());
		// Row 10 is the one order not cloned here, so it opens the seed reservation's id.
		list.performItemClick(null, 10, 10);
		assertEquals("501", shadowOf(orders).getNextStartedActivity().getStringExtra("yueka_recode_id"));

		// The right tab lists the wash orders: two rows plus the footer.
		orders.findViewById(R.id.rightRadioBtn).performClick();
		untilIdle(() -> list.getAdapter().getCount() == 2 + 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("亮车坊洗车店", ((TextView) row.findViewById(R.id.park_name)).getText().toString());
	}

	// ---------- 9. messages ----------

	@Test
	public void noticesAreMarkedUnreadUntilOpenedAndTheReadingIsKept() throws Exception {
		ActivityController<MineActivity> hub = hub();
		hub.get().findViewById(R.id.msgPushRLayout).performClick();
		Intent toList = shadowOf(hub.get()).getNextStartedActivity();
		ActivityController<? extends Activity> first = Robolectric.buildActivity(
				MsgPushActivity2.class, toList).setup();
		ListView list = (ListView) first.get().findViewById(R.id.xListView);
		// The footer hides once every notice is loaded, which marks the end of the load.
		untilIdle(() -> first.get().findViewById(R.id.load_more_bottom).getVisibility() == View.GONE);
		assertEquals(3 + 1, list.getAdapter().getCount());
		// Three notices plus the footer; only the newest shows the unread dot.
		assertEquals(Arrays.asList(true, false, false), tips(list, 3));
		// While a notice is unread the hub shows its red dot after resuming.
		hub.pause().resume();
		assertTrue(shown(hub.get(), R.id.msgRedImgView));

		list.performItemClick(null, 0, 0);
		Activity detail = follow(first.get());
		untilIdle(() -> "停车券使用说明".equals(text(detail, R.id.messageTitle)));
		assertEquals("停车券可在停车交费时抵扣相应面值。", text(detail, R.id.messageContext));
		// The list screen is destroyed so the next build starts fresh from the server.
		first.pause().stop().destroy();

		// A fourth notice arrives after the others were read.
		server.state().getJSONArray("notices").add(JSONObject.parseObject(
				"{\"id\":\"4\",\"title\":\"新停车场加盟\",\"body\":\"b\",\"time\":\"2014-06-08 08:00\"}"));
		Activity again = Robolectric.buildActivity(MsgPushActivity2.class, toList)
				.setup().get();
		ListView list2 = (ListView) again.findViewById(R.id.xListView);
		untilIdle(() -> again.findViewById(R.id.load_more_bottom).getVisibility() == View.GONE);
		assertEquals(4 + 1, list2.getAdapter().getCount());
		// Only the new notice shows the dot, and isRed now records 4 for user 1001 instead of 3.
		assertEquals(Arrays.asList(true, false, false, false), tips(list2, 4));
		assertTrue(ParkApplication.isRed.contains("1001_4") && !ParkApplication.isRed.contains("1001_3"));
	}

	/** Whether each of the first rows shows the unread dot. */
	private static List<Boolean> tips(ListView list, int rows) {
		List<Boolean> tips = new ArrayList<Boolean>();
		for (int i = 0; i < rows; i++) {
			// Builds each row through the adapter, so the check does not need the list laid out.
			tips.add(list.getAdapter().getView(i, null, list).findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		}
		return tips;
	}

	@Test
	public void theNoticeListLoadsMorePagesAndRefreshesWhenPulled() throws Exception {
		// Seven more notices, ten in all.
		for (int i = 4; i <= 10; i++) {
			server.state().getJSONArray("notices").add(JSONObject.parseObject("{\"id\":\"" + i
					+ "\",\"title\":\"t" + i + "\",\"body\":\"b\",\"time\":\"2014-06-10\"}"));
		}
		Activity msgs = open(hub().get(), R.id.msgPushRLayout);
		ListView list = (ListView) msgs.findViewById(R.id.xListView);
		// The first page shows 8 notices plus the footer.
		untilIdle(() -> list.getAdapter().getCount() == 8 + 1);
		msgs.findViewById(R.id.load_more_bottom).performClick();
		later(2000);
		untilIdle(() -> msgs.findViewById(R.id.load_more_bottom).getVisibility() == View.GONE);
		// All ten are loaded after one load-more, and the footer hides.
		assertEquals(10 + 1, list.getAdapter().getCount());

		MsgPushActivity old = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
		ListView xlist = (ListView) old.findViewById(R.id.xListView);
		// The older list screen counts two extra rows besides the ten notices.
		untilIdle(() -> xlist.getAdapter() != null && xlist.getAdapter().getCount() == 10 + 2);
		// One notice is removed on the server so a refresh shows a smaller count.
		server.state().getJSONArray("notices").remove(0);
		long t = SystemClock.uptimeMillis();
		// A press at y=10 released at y=400 is a pull-down that makes the list refresh, leaving 9
		// notices plus the two extra rows.
		xlist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		xlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 400, 0));
		untilIdle(() -> xlist.getAdapter().getCount() == 9 + 2);
	}

	// ---------- 10. favourites ----------

	@Test
	public void aFavouriteParkOpensItsPageAndADeletionIsSaved() throws Exception {
		// Two favourites, 101 and 102, written to points.xml at the storage root in the parser's
		// own format.
		ParkCarEntity a = new ParkCarEntity(), b = new ParkCarEntity();
		a.setTitle("中关村广场地下停车场");
		a.setId("101");
		a.setAddress("海淀区中关村大街27号");
		b.setTitle("海龙大厦停车场");
		b.setId("102");
		b.setAddress("海淀区中关村大街1号");
		File root = Environment.getExternalStorageDirectory();
		write(new File(root, "points.xml"), new PullBookParser().serialize(Arrays.asList(a, b)));

		MineActivity mine = hub().get();
		Activity saved = open(mine, R.id.collectText);
		// Opening favourites finishes the hub.
		assertTrue(mine.isFinishing());
		ListView list = (ListView) saved.findViewById(R.id.dataLstv);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		untilIdle(() -> shadowOf(saved).peekNextStartedActivity() != null);
		assertEquals(ParkInfoActivity.class.getName(), nextName(saved));
		// Opening a favourite's page also records its id in Constants.id.
		assertEquals("102", Constants.id);

		// A new instance reads the file again, so it starts with both favourites.
		Activity saved2 = Robolectric.buildActivity(saved.getClass()).setup().get();
		ListView list2 = (ListView) saved2.findViewById(R.id.dataLstv);
		list2.getOnItemLongClickListener().onItemLongClick(list2, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The looper runs the deletion before the list and file are checked: one row remains, and
		// the file now starts with the 102 park.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list2.getAdapter().getCount());
		assertEquals("海龙大厦停车场",
				new PullBookParser().parse(new FileInputStream(new File(root, "points.xml"))).get(0).getTitle());

		// Going back starts the hub again, since it was finished on the way in.
		saved2.findViewById(R.id.backImgView).performClick();
		assertEquals(MineActivity.class.getName(), nextName(saved2));
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	// ---------- 11. promotions ----------

	@Test
	public void aPromotionPageOpensItsTarget() throws Exception {
		Activity area = open(hub().get(), R.id.activeText);
		ListView list = (ListView) area.findViewById(R.id.activeAreaLstv);
		// Two promotions plus two extra rows.
		untilIdle(() -> list.getAdapter().getCount() == 2 + 2);
		// Row 2 is not a promotion, so clicking its text starts nothing; row 1 opens its page's
		// url.
		list.getAdapter().getView(2, null, list).findViewById(R.id.loading_text).performClick();
		assertNull(shadowOf(area).getNextStartedActivity());
		list.getAdapter().getView(1, null, list).findViewById(R.id.loading_text).performClick();
		Intent page = shadowOf(area).getNextStartedActivity();
		assertEquals("http://www.carlot.example/active/summer.html", page.getStringExtra("url"));
	}

	/** Ten pages or more let the list load more; the server sent them all, so no row comes twice. */
	@Test
	public void loadingMorePromotionsAddsNoRowTwice() throws Exception {
		// Eight more promotions make ten, which lets the list offer to load more.
		for (int i = 3; i <= 10; i++) {
			server.state().getJSONArray("promotions").add(new JSONObject().fluentPut("src", "")
					.fluentPut("href", "http://www.carlot.example/active/p" + i + ".html"));
		}
		Activity area = open(hub().get(), R.id.activeText);
		ListView list = (ListView) area.findViewById(R.id.activeAreaLstv);
		untilIdle(() -> list.getAdapter().getCount() == 10 + 2);
		TextView footer = (TextView) list.getAdapter().getView(11, null, list);
		// Drags from y=400 up to y=10, at most ten, scroll to the end until the footer leaves its
		// load-more text.
		for (int i = 0; i < 10 && "加载更多".equals(footer.getText().toString()); i++) { // scrolled to the end
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 10, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 10, 0));
		}
		assertEquals("正在加载...", footer.getText().toString());
		untilIdle(() -> !"正在加载...".equals(footer.getText().toString()));
		// The load-more adds nothing, so the count stays at ten rows plus the two extra.
		assertEquals(10 + 2, list.getAdapter().getCount());
	}

	// ---------- 12. reviews, credit card, messages ----------

	@Test
	public void theReviewCreditAndMessageScreensOpenAndGoBack() throws Exception {
		MineActivity mine = hub().get();
		Activity review = open(mine, R.id.dianpingText);
		// Opening reviews finishes the hub, and going back starts the hub again and finishes the
		// review screen.
		assertTrue(mine.isFinishing());
		review.findViewById(R.id.backImgView).performClick();
		assertEquals(MineActivity.class.getName(), nextName(review));
		assertTrue(review.isFinishing());

		Activity credit = Robolectric.buildActivity(CreditManagActivity.class).setup().get();
		// The credit-card screen shows its unbind button text and closes on back; the message
		// screen stays open after setup.
		assertEquals("解除绑定", text(credit, R.id.rightBtn));
		credit.findViewById(R.id.backImgView).performClick();
		assertTrue(credit.isFinishing());
		assertFalse(Robolectric.buildActivity(MessageActivity.class).setup().get().isFinishing());
	}
}

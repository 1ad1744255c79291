/*
 * Drives the payment screens through Robolectric against a StubServer and, for the gate tests, a
 * ParkGate that shares the server's state. The user's identity, car and balance are preset in
 * ParkApplication's static fields, so screens run without logging in. Each test edits server
 * records to set up a case, acts on a screen, and then checks both what the screen shows and how
 * the server's records changed. The last tests check the gate's TCP frame decoder directly and the
 * bank-card binding through SecurePayService, whose signing outcome a test can switch and
 * `stopServer` resets.
 */
package cn.com.vellera;

import static cn.com.vellera.ParkJobsTest.next;
import static cn.com.vellera.ParkJobsTest.text;
import static cn.com.vellera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lianlian.securepay.SecurePayService;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.main.MainActivity;
import cn.com.vellera.mine.youhuiquan.YouHuiQuanActivity;
import cn.com.vellera.pay.PayDetailActivity;
import cn.com.vellera.pay.PayFeeActivity;
import cn.com.vellera.pay.PayFeeResultActivity;
import cn.com.vellera.pay.PayFeeDetailActivity;
import cn.com.vellera.pay.PayMainActivity;
import cn.com.vellera.pay.YueKaDetailActivity;
import cn.com.vellera.pay.lianlianpay.LianLianBindActivity;
import cn.com.vellera.tcp.MinaBytesDecoder;
import cn.com.vellera.util.CustomDialog;
import cn.com.vellera.tcp.TcpPayUtil;
import cn.com.vellera.tcp.entity.MobileChargeParkRequest;
import cn.com.vellera.tcp.entity.MobileRecordStatusRequest;
import stubserver.ParkGate;
import stubserver.StubServer;

/** The jobs of paying: the fee, coupons, results, details, the park gate, the bank card. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	private StubServer server;
	private ParkGate gate;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// The screens read the user, card code, plate and balance from these statics. The server's
		// records for user 1001 are what change.
		ParkApplication.userId = "1001";
		ParkApplication.userName = "13800138000";
		ParkApplication.CardNOQr = "VC1001";
		ParkApplication.carNo = "京A12345";
		ParkApplication.remain = "100.00";
		ParkApplication.Noagree = "";
	}

	@After
	public void stopServer() {
		server.stop();
		// Only the gate tests start a gate, so there may be none to stop.
		if (gate != null) {
			gate.stop();
		}
		// Resets signing to fail, which unsignedCardIsRefused relies on when no test turns it on.
		SecurePayService.setSignSucceeds(false);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private JSONObject record(String list, String field, String value) {
		return ParkJobsTest.record(server, list, field, value);
	}

	private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
		return Robolectric.buildActivity(screen, new Intent().putExtra(extra, value)).setup().get();
	}

	/** The fee screen with the user's order on it. */
	private static PayFeeActivity payFee() throws Exception {
		PayFeeActivity a = Robolectric.buildActivity(PayFeeActivity.class).setup().get();
		// The order section appears only after the server's answer, so callers get a filled-in
		// screen.
		until(() -> shown(a, R.id.ll_payorder_info));
		return a;
	}

	/** Opens the coupon screen in pick mode, picks its first coupon (or "none"), and hands the result back. */
	private static void pickCoupon(PayFeeActivity a, boolean none) throws Exception {
		a.findViewById(R.id.youhui_ll).performClick();
		// The intent the fee screen started for a result is reused both to build the coupon screen
		// and, below, to send the result back, so that the fee screen can match it to its request.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		YouHuiQuanActivity coupons = Robolectric.buildActivity(YouHuiQuanActivity.class, intent).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.youhuika_list);
		// Coupons load from the server; picking before any row exists would do nothing.
		until(() -> list.getCount() > 0);
		if (none) {
			coupons.findViewById(R.id.bt_no_select).performClick();
		} else {
			list.performItemClick(null, 0, 0);
		}
		// Picking a coupon or "none" must close the coupon screen with a result.
		assertTrue(coupons.isFinishing());
		// Delivers the coupon screen's result code and data to the fee screen, as returning from
		// it would.
		shadowOf(a).receiveResult(intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** The dialog that PayFeeResultActivity shows when the server took no payment. */
	private static String refusal() throws Exception {
		// Waits for the app's own dialog type, so an earlier dialog of another kind is not read.
		until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
	}

	/** Home: the order banner opens the fee screen with the user's current order and balance. */
	@Test
	public void orderBannerOpensTheUsersOrder() throws Exception {
		// Pauses the choreographer, so frame callbacks run only as the looper's clock moves.
		ShadowChoreographer.setPaused(true);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> shown(home, R.id.has_order_rl));
		home.findViewById(R.id.has_order_rl).performClick();
		PayFeeActivity a = next(home, PayFeeActivity.class);
		until(() -> shown(a, R.id.ll_payorder_info));
		assertEquals("中关村广场地下停车场", text(a, R.id.park_address));
		assertEquals("京A12345", text(a, R.id.chepaihao));
		assertEquals("2014-06-03 08:30", text(a, R.id.park_date));
		assertEquals("2小时30分", text(a, R.id.tv_parktime));
		assertEquals("￥15.00", text(a, R.id.park_fee));
		assertEquals("￥100.00", text(a, R.id.tv_remain));
		assertEquals("￥15.00", text(a, R.id.park_fee_actual));
	}

	/** The coupon picked on the coupon screen lowers the amount to pay; "none" clears it. */
	@Test
	public void pickedCouponLowersTheAmountAndNoneClearsIt() throws Exception {
		PayFeeActivity a = payFee();
		pickCoupon(a, false);
		// The 5.00 coupon lowers the 15.00 fee to 10.00 and sets coupon_id. "None" clears
		// coupon_id to null and restores 15.00.
		assertEquals("-￥5.00", text(a, R.id.park_youhui));
		assertEquals("￥10.00", text(a, R.id.park_fee_actual));
		assertEquals("C1", ParkApplication.coupon_id);
		pickCoupon(a, true);
		assertEquals("不使用停车券", text(a, R.id.park_youhui));
		assertEquals("￥15.00", text(a, R.id.park_fee_actual));
		assertEquals(null, ParkApplication.coupon_id);
	}

	/** Paying from the balance: the server takes the fee less the coupon; the result shows the paid order. */
	@Test
	public void payingFromTheBalanceShowsThePaidOrder() throws Exception {
		PayFeeActivity a = payFee();
		pickCoupon(a, false);
		a.findViewById(R.id.bt_pay).performClick();
		PayFeeResultActivity r = next(a, PayFeeResultActivity.class);
		until(() -> shown(r, R.id.sv_payresult));
		assertEquals("京A12345", text(r, R.id.tv_chepaihao));
		assertEquals("中关村广场地下停车场", text(r, R.id.park_name));
		assertEquals("P201406030001", text(r, R.id.order_num));
		assertEquals("￥15.00", text(r, R.id.park_fee));
		assertEquals("5元", text(r, R.id.coupons_tv));
		assertEquals("￥10.00", text(r, R.id.park_acu_fee));
		assertEquals("成功", text(r, R.id.pay_type));
		// The server took 10.00, the fee less the coupon, from the balance: 100.00 − 10.00 =
		// 90.00. The order is now "paid" and the coupon marked used.
		assertEquals("90.00", record("users", "UserId", "1001").getString("UserScore"));
		assertEquals("paid", record("orders", "OrderNo", "P201406030001").getString("state"));
		assertEquals("1", record("coupons", "coupons_id", "C1").getString("used"));
	}

	/**
	 * The server refuses a coupon whose minimum the fee doesn't reach, and a balance below the
	 * amount due; the result screen says no payment came, and nothing changes on the server.
	 */
	@Test
	public void unusableCouponAndTooSmallBalanceAreRefused() throws Exception {
		// A coupon minimum of 20 exceeds the 15.00 fee, so the server refuses it.
		record("coupons", "coupons_id", "C1").put("min_goods_amount", "20");
		PayFeeActivity a = payFee();
		pickCoupon(a, false);
		a.findViewById(R.id.bt_pay).performClick();
		PayFeeResultActivity r = next(a, PayFeeResultActivity.class);
		assertEquals("未获取到支付信息！", refusal());
		// Clears the first refusal dialog, so `refusal()` waits for the second instead of reading
		// the first again.
		ShadowDialog.reset();
		// A balance of 14.99 is one cent below the 15.00 due.
		record("users", "UserId", "1001").put("UserScore", "14.99");
		PayFeeActivity b = payFee();
		b.findViewById(R.id.bt_pay).performClick();
		PayFeeResultActivity s = next(b, PayFeeResultActivity.class);
		assertEquals("未获取到支付信息！", refusal());
		// Neither result screen showed its paid section, and the balance, order state and coupon
		// stay as they were.
		assertFalse(shown(r, R.id.sv_payresult) || shown(s, R.id.sv_payresult));
		assertEquals("14.99", record("users", "UserId", "1001").getString("UserScore"));
		assertEquals("unpaid", record("orders", "OrderNo", "P201406030001").getString("state"));
		assertEquals("0", record("coupons", "coupons_id", "C1").getString("used"));
	}

	/** A zero fee takes the screen's own path: success at once, nothing taken from the balance. */
	@Test
	public void zeroFeeSucceedsWithoutTheServer() throws Exception {
		record("orders", "OrderNo", "P201406030001").put("ShParkFee", "0.00");
		PayFeeActivity a = payFee();
		a.findViewById(R.id.bt_pay).performClick();
		PayFeeResultActivity r = next(a, PayFeeResultActivity.class);
		// Checked without waiting: a zero fee gives a result at once, with no server call, and the
		// balance stays 100.00.
		assertTrue(shown(r, R.id.sv_payresult));
		assertEquals("成功", text(r, R.id.pay_type));
		assertEquals("￥0.00元", text(r, R.id.park_acu_fee));
		assertEquals("P201406030001", text(r, R.id.order_num));
		assertEquals("100.00", record("users", "UserId", "1001").getString("UserScore"));
	}

	/** Both detail screens of a paid order, and the detail of a monthly-card order. */
	@Test
	public void paidAndMonthlyCardOrdersShowTheirDetail() throws Exception {
		JSONObject order = record("orders", "OrderNo", "P201406030001");
		// Marks the order paid with its payment fields, which both detail screens read back.
		order.put("state", "paid");
		order.put("ShParkFee", "10.00");
		order.put("PayTime", "2014-06-03 11:05");
		order.put("PayMethod", "余额支付");
		order.put("Coupons", "5元");
		PayFeeDetailActivity fee = open(PayFeeDetailActivity.class, "payment_recode_id", "P201406030001");
		until(() -> shown(fee, R.id.sv_detail));
		assertEquals("京A12345", text(fee, R.id.tv_chepaihao));
		assertEquals("2014-06-03 08:30-2014-06-03 11:00", text(fee, R.id.tv_park_time));
		// "Due" shows the full 15.00 and "paid" the 10.00 left after the 5元 coupon.
		assertEquals("15.00元", text(fee, R.id.park_fee_yingjiao));
		assertEquals("10.00元", text(fee, R.id.tv_parkfee_shijiao));
		assertEquals("5元", text(fee, R.id.coupons_tv));
		assertEquals("成功", text(fee, R.id.tv_paytype));
		assertEquals("VC1001", text(fee, R.id.tv_user_code));
		PayDetailActivity pay = open(PayDetailActivity.class, "payment_recode_id", "P201406030001");
		until(() -> shown(pay, R.id.sv_detail));
		assertEquals("中关村广场地下停车场", text(pay, R.id.park_name));
		assertEquals("2014-06-03 11:05", text(pay, R.id.pay_time));
		assertEquals("余额支付", text(pay, R.id.pay_type));
		YueKaDetailActivity card = open(YueKaDetailActivity.class, "yueka_recode_id", "501");
		until(() -> shown(card, R.id.detail));
		assertEquals("600元", text(card, R.id.Price));
		assertEquals("2014-06-30", text(card, R.id.ValidEndDate));
		assertEquals("有效订单 ", text(card, R.id.Status));
		assertEquals("已发货", text(card, R.id.VerifyStatus));
	}

	/** "Mobile entry": the gate answers the plate, charges the car in the park and pushes the charge. */
	@Test
	public void mobileEntryShowsTheGatesCharge() throws Exception {
		JSONObject car = new JSONObject();
		car.put("OrderNo", "P2");
		car.put("UserId", "1001");
		car.put("ParkId", "102");
		car.put("ParkName", "海龙大厦停车场");
		car.put("CarNo", "京B123456");
		// Starts the car 150 minutes before now, at minute precision, so the screen shows
		// "2小时30分钟".
		car.put("StartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - 150 * 60000)));
		car.put("state", "inpark");
		server.state().getJSONArray("orders").add(car);
		PayMainActivity a = gateScreen();
		// Waits until the screen has reloaded the balance in its own format, "100.0", before
		// asking the gate.
		until(() -> "100.0".equals(ParkApplication.remain));
		a.findViewById(R.id.btn_tcp).performClick();
		until(() -> "海龙大厦停车场".equals(text(a, R.id.park_address)));
		assertEquals("京B123456", text(a, R.id.chepaihao));
		assertEquals("2小时30分钟", text(a, R.id.tv_parktime));
		assertEquals("￥18.00", text(a, R.id.park_fee));
		assertEquals("￥100.0", text(a, R.id.tv_remain));
		assertTrue(shown(a, R.id.ll_payorder_info));
		// The gate turns the car's order from "inpark" to "unpaid" with an 18.00 fee, which the
		// screen then shows.
		assertEquals("unpaid", car.getString("state"));
		assertEquals("18.00", car.getString("ShParkFee"));
	}

	/** For a plate not in the park the gate pushes the record status (153): the screen asks for the order again. */
	@Test
	public void recordStatusFromTheGateReloadsTheOrder() throws Exception {
		PayMainActivity a = gateScreen();
		assertTrue(shown(a, R.id.ll_payorder_info));
		// With the order paid, the reload after the gate's status push finds nothing to pay.
		record("orders", "OrderNo", "P201406030001").put("state", "paid");
		a.findViewById(R.id.btn_tcp).performClick();
		until(() -> shown(a, R.id.tv_nopy_tishi));
		assertEquals("暂无待缴费的停车订单", text(a, R.id.tv_nopy_tishi));
		assertEquals("京B123456", text(a, R.id.chepaihao));
	}

	/** The gate's test screen, with the stand-in gate at its address, once it has the user's order. */
	private PayMainActivity gateScreen() throws Exception {
		// The gate works on the same state object as the server, so orders it changes are the ones
		// the server serves.
		gate = ParkGate.start(server.state());
		PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
		// Returns once the hint no longer starts with "正在", that is, once the first order load has
		// ended.
		until(() -> !text(a, R.id.tv_nopy_tishi).startsWith("正在"));
		return a;
	}

	/**
	 * The gate's byte stream is cut into whole frames: a frame split over two reads waits for its
	 * rest, two frames in one read both come out, and the codes above 127 read unsigned.
	 */
	@Test
	public void tcpStreamIsCutIntoWholeFrames() throws Exception {
		// Builds two complete frames, a charge (code 151) and a record status (code 153), and
		// sends them as one byte stream.
		byte[] charge = TcpPayUtil.getTcpMsg(151, new MobileChargeParkRequest("京B123456", "2024", "", "102",
				"海龙大厦停车场", "2014-06-03 08:30:00", "2014-06-03 11:00:00", 150, 1800, 7, 8, 1800).getByteArrayData());
		byte[] status = TcpPayUtil.getTcpMsg(153,
				new MobileRecordStatusRequest("京B123456", "2024", (byte) 2, 7, 8).getByteArrayData());
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(charge);
		stream.write(status);
		byte[] bytes = stream.toByteArray();
		ProtocolCodecSession session = new ProtocolCodecSession();
		// a TCP stream: reads may split frames
		session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
				InetSocketAddress.class, IoSessionConfig.class, Object.class));
		MinaBytesDecoder decoder = new MinaBytesDecoder();
		decoder.decode(session, IoBuffer.wrap(bytes, 0, 100), session.getDecoderOutput());
		// No output after 100 bytes shows the charge frame is longer than that and was kept back,
		// not emitted in part.
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		// The second read finishes the first frame and holds the whole second frame, so both come
		// out of this one call.
		decoder.decode(session, IoBuffer.wrap(bytes, 100, bytes.length - 100), session.getDecoderOutput());
		byte[] first = (byte[]) session.getDecoderOutputQueue().poll();
		byte[] second = (byte[]) session.getDecoderOutputQueue().poll();
		// Both codes are over 127: as signed bytes 151 and 153 would read as −105 and −103, so
		// these checks prove they are read unsigned.
		assertEquals(151, TcpPayUtil.getCmdCode(first));
		MobileChargeParkRequest parsed = new MobileChargeParkRequest(TcpPayUtil.getTcpEntity(first));
		assertEquals("海龙大厦停车场", parsed.getParkName());
		assertEquals(1800, parsed.getParkingFee());
		assertEquals(8, parsed.getMobileRecordID());
		assertEquals(153, TcpPayUtil.getCmdCode(second));
		assertEquals(2, new MobileRecordStatusRequest(TcpPayUtil.getTcpEntity(second)).getRecordStatus());
		// Nothing is left after exactly two frames.
		assertTrue(session.getDecoderOutputQueue().isEmpty());
	}

	/** A card signed at LianLian shows on the screen and is unbound in the same session. */
	@Test
	public void bankCardIsBoundShownAndUnbound() throws Exception {
		SecurePayService.setSignSucceeds(true);
		LianLianBindActivity a = Robolectric.buildActivity(LianLianBindActivity.class).setup().get();
		((EditText) a.findViewById(R.id.nameEdit)).setText("张三");
		((EditText) a.findViewById(R.id.idcardEdit)).setText("110101199001011234");
		((EditText) a.findViewById(R.id.bankcardEdit)).setText("6222021234567890123");
		a.findViewById(R.id.bindBtn).performClick();
		// The bank name is filled in once signing succeeds. The card's last four digits show, and
		// the unbind button replaces the form.
		until(() -> "中国工商银行".equals(text(a, R.id.tv_bank)));
		assertEquals("0123", text(a, R.id.tv_card_number));
		assertTrue(shown(a, R.id.rl_bank) && !shown(a, R.id.ll_bank) && shown(a, R.id.rightBtn));
		JSONObject user = record("users", "UserId", "1001");
		// The agreement is stored on the server's user record, which a fresh screen reads.
		assertFalse(user.getString("noagree").isEmpty());
		// A new screen loads the bound card from the server rather than from the first screen.
		LianLianBindActivity b = Robolectric.buildActivity(LianLianBindActivity.class).setup().get();
		until(() -> "0123".equals(text(b, R.id.tv_card_number)));
		b.findViewById(R.id.rightBtn).performClick();
		until(() -> shown(b, R.id.ll_bank));
		assertTrue(!shown(b, R.id.rl_bank) && !shown(b, R.id.rightBtn));
		// Unbinding clears both the user's agreement and the payment service's list for user 1001.
		assertEquals("", user.getString("noagree"));
		assertEquals("[]", SecurePayService.agreements("1001"));
		LianLianBindActivity c = Robolectric.buildActivity(LianLianBindActivity.class).setup().get();
		// Checked without waiting: after unbinding, a fresh screen shows the binding form.
		assertTrue(shown(c, R.id.ll_bank) && !shown(c, R.id.rl_bank));
	}

	/** Unless a test sets it to succeed, LianLian answers "not signed", and the screen says so. */
	@Test
	public void unsignedCardIsRefused() throws Exception {
		LianLianBindActivity a = Robolectric.buildActivity(LianLianBindActivity.class).setup().get();
		((EditText) a.findViewById(R.id.bankcardEdit)).setText("6222021234567890123");
		a.findViewById(R.id.bindBtn).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null);
		// The refusal dialog carries the payment service's status code, and the form stays in
		// place.
		assertEquals("银行卡未签约，交易状态码:1008",
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(shown(a, R.id.ll_bank) && !shown(a, R.id.rl_bank));
	}
}

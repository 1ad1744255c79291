/*
 * Relays charge answers, charge-park requests and record-status requests as in-app broadcasts.
 * Each method builds an Intent with action cn.com.vellera.tcp.msg and a msg extra naming the type
 * ("150", "151" or "153"), then adds that message's fields as extras. It then sends the Intent
 * through AppSettings.applicationContext, which must be set before any method runs. Receivers tell
 * the types apart by the msg string.
 */
package cn.com.vellera.pay;

import android.content.Intent;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.tcp.entity.MobileChargeAnswer;
import cn.com.vellera.tcp.entity.MobileChargeParkRequest;
import cn.com.vellera.tcp.entity.MobileRecordStatusRequest;

public class TcpBroadCasts {

	public static void sendMobileChargeAnswer(MobileChargeAnswer mca) {
		Intent intent = new Intent();
		intent.setAction("cn.com.vellera.tcp.msg");
		intent.putExtra("msg", "150");
		intent.putExtra("CarNo", mca.getCarNo());
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(AppSettings.applicationContext.getPackageName());
		AppSettings.applicationContext.sendBroadcast(intent);
	}

	public static void sendMobileChargeParkRequest(
			MobileChargeParkRequest mcpr) {
		Intent intent = new Intent();
		intent.setAction("cn.com.vellera.tcp.msg");
		intent.putExtra("msg", "151");
		intent.putExtra("CarNo", mcpr.getCarNo());
		intent.putExtra("UserID", mcpr.getUserID());
		intent.putExtra("UserName", mcpr.getUserName());
		intent.putExtra("ParkId", mcpr.getParkId());
		intent.putExtra("ParkName", mcpr.getParkName());
		// Extra keys, including the EnteryTime spelling, must match the keys the receivers read.
		intent.putExtra("EnteryTime", mcpr.getEnteryTime());
		intent.putExtra("ChargeTime", mcpr.getChargeTime());
		intent.putExtra("ParkTime", mcpr.getParkTime());
		intent.putExtra("ParkingFee", mcpr.getParkingFee());
		intent.putExtra("RecordID", mcpr.getRecordID());
		intent.putExtra("MobileRecordID", mcpr.getMobileRecordID());
		intent.putExtra("WaitTime", mcpr.getWaitTime());
		intent.setPackage(AppSettings.applicationContext.getPackageName());
		AppSettings.applicationContext.sendBroadcast(intent);
	}

	public static void sendMobileRecordStatusRequest(
			MobileRecordStatusRequest mrsr) {
		Intent intent = new Intent();
		intent.setAction("cn.com.vellera.tcp.msg");
		intent.putExtra("msg", "153");
		// This type carries only the record status, with no car number.
		intent.putExtra("RecordStatus", mrsr.getRecordStatus());
		intent.setPackage(AppSettings.applicationContext.getPackageName());
		AppSettings.applicationContext.sendBroadcast(intent);
	}
}

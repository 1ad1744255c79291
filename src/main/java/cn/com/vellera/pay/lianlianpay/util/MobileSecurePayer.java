/*
 * Runs each sign or pay request on its own new thread and posts the service's reply string to the
 * caller's Handler, so the reply arrives on the Handler's thread.
 */
package cn.com.vellera.pay.lianlianpay.util;

import android.app.Activity;
import android.os.Handler;

import com.lianlian.securepay.SecurePayService;

/**
 * 连连安全支付的调用入口：在后台线程把签约或支付订单交给支付服务，结果（JSON 字符串）以
 * Message(what, obj) 发回调用方的 Handler．
 */
public class MobileSecurePayer {

	/** 支付订单（用已签约的银行卡付款）；已开始处理时返回 true */
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTest) {
		return start(false, content, handler, what);
	}

	/** 单独签约（绑定银行卡）；已开始处理时返回 true */
	public boolean paySign(String content, Handler handler, int what, Activity activity, boolean isTest) {
		return start(true, content, handler, what);
	}

	private static boolean start(final boolean sign, final String content, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = sign ? SecurePayService.sign(content) : SecurePayService.pay(content);
				// obtainMessage puts the reply in msg.obj under the caller's what code; start has
				// already returned true by then, before any reply exists.
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
		return true;
	}
}

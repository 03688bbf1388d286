/*
 * Runs on its own thread: passes the pay string to ag, then posts the returned text to the
 * handler. If anything throws, it posts the exception text instead.
 */
package com.selvavik.hotel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.ag;

final class PayRunnable implements Runnable {
	final MobileSecurePayer payer;
	final Activity activity;
	final String info;
	final int payType;
	final Handler handler;

	PayRunnable(MobileSecurePayer payer, Activity activity,
			String info, int payType, Handler handler) {
		this.payer = payer;
		this.activity = activity;
		this.info = info;
		// Set to 1 whatever value is passed, so every message has what 1, the case
		// PayResultHandler parses.
		this.payType = 1;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			ag payResult = new ag(this.activity);
			String s = payResult.a(this.info);

			Message message = new Message();
			message.what = this.payType;
			message.obj = s;
			this.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = this.payType;
			// The exception text usually has no resultStatus item, so the handler reports a
			// failure.
			message.obj = e.toString();
			this.handler.sendMessage(message);
		}
	}
}

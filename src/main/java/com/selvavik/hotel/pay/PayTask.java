/*
 * Runs a payment in two steps. requestSign queues a PayInfoTask, whose SignCallback calls startPay
 * with the signed content. startPay checks that a payment client is installed, builds the pay
 * string and runs PayRunnable on a new thread; the reply comes back through PayResultHandler to
 * listener. If no client is installed, it offers a dialog that starts the installer download.
 */
package com.selvavik.hotel.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.CustomAlertDialog;

public final class PayTask {
	Activity activity;
	String productName;
	PayResultCallback listener;

	public PayTask(Activity activity, String productName,
			PayResultCallback listener) {
		super();
		this.activity = activity;
		this.productName = productName;
		this.listener = listener;
	}

	public final void requestSign() {
		PayInfoTask task = new PayInfoTask(this.activity, this.productName);
		task.addResultCallback(new SignCallback(this));
		TaskExecutor.getInstance().execute(task);
	}

	public final void startPay(String aContent, String aSign) {
		AlipayChecker alipayHelper = new AlipayChecker(this.activity);
		boolean flag1 = alipayHelper.isClientInstalled();
		boolean flag2 = alipayHelper.isWalletInstalled();
		if (flag1 || flag2) {
			String payInfo = "";
			if (!TextUtils.isEmpty(aContent)) {
				// &quot; is replaced before &amp;, so "&amp;quot;" becomes the literal text
				// "&quot;" rather than a quote.
				payInfo = aContent.replace("&quot;", "\"").replace("&amp;", "&");
			}
			payInfo += "&sign=\"" + aSign + "\"&sign_type=\"RSA\"";

			Logger.debug("Alipay", "info:" + payInfo);

			AlipayChecker payHelper2 = new AlipayChecker(this.activity);
			int payType = 0;
			if (payHelper2.isWalletInstalled()) {
				payType = 2;
			} else if (payHelper2.isClientInstalled()) {
				payType = 1;
			} else {
				// Reached only if the second check finds neither app; no callback is made in that
				// case.
				return;
			}
			MobileSecurePayer msp = new MobileSecurePayer(payType);
			Thread payThread = new Thread(new PayRunnable(msp, this.activity,
					payInfo, 1, handler));
			payThread.start();
		} else {
			// 弹框提示用户
			CustomAlertDialog dialog = new CustomAlertDialog(activity);
			dialog.setContent("您还未安装支付宝快捷支付，无法支付。");
			dialog.setPositiveButton("取消", new DismissClickListener(this));
			dialog.setNegativeButton("安装快捷支付", new InstallClickListener(this, alipayHelper));
			dialog.show();
		}
	}

	/**
	 * Built when PayTask is constructed, so construction must happen on a thread with a Looper,
	 * normally the UI thread.
	 */
	private Handler handler = new PayResultHandler(this);
}

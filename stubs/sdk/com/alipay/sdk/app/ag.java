// Stand-in for the Alipay pay task (com.alipay.sdk.app.ag, the obfuscated PayTask of the Alipay SDK), which
// no registry serves. Billing: no Alipay is here to pay with, so every payment answers unpaid (resultStatus
// 6001, "用户取消") unless a test's own call sets another answer with setAnswer. Written from the app's
// caller (pay/PayRunnable), in the result format that pay/PayResultHandler reads.
package com.alipay.sdk.app;

import android.app.Activity;

public class ag {
	private static String answerStatus = "6001";
	private static String answerMemo = "用户取消";

	/** The pay task of the activity that pays. */
	public ag(Activity activity) {
	}

	/** Sets the answer of the following payments (a test's own call; "9000" = paid). */
	public static synchronized void setAnswer(String resultStatus, String memo) {
		answerStatus = resultStatus;
		answerMemo = memo;
	}

	/**
	 * Pays the signed order payInfo; blocks until the payment ends (call it off the UI thread) and answers
	 * "resultStatus={..};memo={..};result={..}", where result echoes the order only when it was paid.
	 */
	public String pay(String payInfo) {
		String status;
		String memo;
		synchronized (ag.class) {
			status = answerStatus;
			memo = answerMemo;
		}
		String result = "9000".equals(status) ? payInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}

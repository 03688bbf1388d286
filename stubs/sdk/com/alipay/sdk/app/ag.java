// Stand-in for the Alipay pay task (com.alipay.sdk.app.ag, the obfuscated PayTask of the Alipay SDK), which
// no registry serves. Billing: no Alipay is here to pay with, so every payment answers unpaid (resultStatus
// 6001, "用户取消") unless a test's own call sets another answer with setAnswer. On a paid answer it posts the
// trade's number and total to the pay request's notify_url first, as Alipay's service notifies the seller's
// server. Written from the app's caller (pay/PayRunnable), in the result format that pay/PayResultHandler reads.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	public String a(String payInfo) {
		String status;
		String memo;
		synchronized (ag.class) {
			status = answerStatus;
			memo = answerMemo;
		}
		if ("9000".equals(status)) {
			// This stub posts the notice from the device, while in Alipay's flow Alipay's own
			// server sends it.
			notifyPaid(payInfo);
		}
		String result = "9000".equals(status) ? payInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** Posts the paid trade (out_trade_no, total_fee, and the request's sign) to its notify_url; a failed post is only logged. */
	private static void notifyPaid(String payInfo) {
		try {
			String body = "trade_status=TRADE_SUCCESS&sign_type=RSA";
			for (String name : new String[] { "out_trade_no", "total_fee", "sign" }) {
				body += "&" + name + "=" + URLEncoder.encode(field(payInfo, name), "UTF-8");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(field(payInfo, "notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			conn.getInputStream().close();
			conn.disconnect();
		} catch (Exception e) {
			System.err.println("[alipay stand-in] notify failed: " + e);
		}
	}

	/** The value of name="value" in the pay request. */
	private static String field(String payInfo, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(payInfo);
		return m.find() ? m.group(1) : "";
	}
}

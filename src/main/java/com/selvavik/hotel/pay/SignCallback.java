/*
 * Receives the PayInfoTask result and either starts payment or reports failure to the PayTask's
 * listener.
 */
package com.selvavik.hotel.pay;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtils;

final class SignCallback implements TaskResultCallback {
	final PayTask payment;

	SignCallback(PayTask payment) {
		this.payment = payment;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task,
			Exception e) {
		// A result of any other type throws ClassCastException here.
		SignResult signResult = (SignResult) result;
		if (signResult != null) {
			// Payment starts only when stat is 1 and both sign and content are non-empty.
			// Otherwise the server message, or a default text, is shown as a toast.
			if (signResult.getStat() == 1 && !TextUtils.isEmpty(signResult.sign)
					&& !TextUtils.isEmpty(signResult.content)) {
				// 签名成功，发起支付
				String content = signResult.content;
				String sign = signResult.sign;
				Logger.debug("Alipay", "content:" + content + " sign:"
						+ sign);
				this.payment.startPay(content, sign);
			} else {
				String errMsg = signResult.getMsg();
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = "支付签名失败，请重试~";
				}
				ToastUtils.makeToast(this.payment.activity, errMsg,
						ToastUtils.durationLong).show();
				if (this.payment.listener != null) {
					this.payment.listener.onResult(false);
				}
			}
		} else {
			// A null result passes the exception e to ExceptionMessages, then the listener gets
			// false.
			ExceptionMessages.getErrorMessage(this.payment.activity, e);
			if (this.payment.listener != null) {
				this.payment.listener.onResult(false);
			}
		}
	}
}

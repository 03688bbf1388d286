/*
 * Dialog-backed async task whose requestData asks ProtocolRequests to sign the order text. PayTask
 * passes its productName here, and SignCallback casts the result to SignResult.
 */
package com.selvavik.hotel.pay;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 调用签名任务
 * 
 * 
 */
public final class PayInfoTask extends DialogAsyncTask {
	/**
	 * 订单信息
	 */
	String orderInfo;

	/**
	 * 构造支付签名任务
	 * 
	 * @param context
	 * @param orderInfo
	 *            订单信息
	 */
	public PayInfoTask(Context context, String orderInfo) {
		super(context);
		this.orderInfo = orderInfo;
	}

	@Override
	protected final Object requestData() {
		return ProtocolRequests.signAlipay(this.orderInfo);
	}
}

/*
 * Submits the chosen payment method, coupon and remark for an order through
 * ProtocolRequests.selectPay, behind the default loading dialog.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 *	预定支付
 */
public final class OrderPaymentTask extends DialogAsyncTask
{
	Order order;
	String paymentMethod;
	String remark;
	String couponId;

	public OrderPaymentTask(Context context, Order order, String paymentMethod, String couponId, String remark)
	{
		super(context);
		this.order = order;
		this.paymentMethod = paymentMethod;
		this.remark = remark;
		this.couponId = couponId;
	}

	@Override
	protected final Object requestData()
	{
		// The constructor takes couponId before remark, and selectPay receives them in that same
		// order.
		return ProtocolRequests.selectPay(order, paymentMethod, couponId, remark);
	}
}

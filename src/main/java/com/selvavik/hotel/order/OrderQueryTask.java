/*
 * Dialog-backed async task that passes its order to ProtocolRequests.verifyOrder and returns the
 * response as the task result.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 订单查询
 *
 */
public final class OrderQueryTask extends DialogAsyncTask {
	Order order;

	public OrderQueryTask(Context context, String message, Order order) {
		super(context, message);
		this.order = order;
	}

	@Override
	protected Object requestData() {
		return ProtocolRequests.verifyOrder(order);
	}
}

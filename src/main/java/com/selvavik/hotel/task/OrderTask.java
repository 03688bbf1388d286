/*
 * Submits an order through ProtocolRequests.translateOrder, showing the default loading dialog,
 * and returns the server response as the result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 提交订单请求任务
 */
public final class OrderTask extends DialogAsyncTask
{
	Order order;

	public OrderTask(Context context, Order order)
	{
		super(context);
		this.order = order;
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.translateOrder(order);
	}
}

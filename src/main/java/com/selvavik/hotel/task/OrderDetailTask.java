/*
 * Loads the payment options for an order through ProtocolRequests.getPayOptions, showing the
 * default loading dialog, and returns them as the result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 获取结算页面数据
 */
public final class OrderDetailTask extends DialogAsyncTask
{
	Order order;

	public OrderDetailTask(Context context, Order order)
	{
		super(context);
		this.order = order;
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.getPayOptions(order);
	}
}

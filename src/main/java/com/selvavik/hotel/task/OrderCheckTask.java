/*
 * Fetches pay parameters for an order via ProtocolRequests.getWeixinPayParam, behind the default
 * loading dialog, and returns them as the result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class OrderCheckTask extends DialogAsyncTask
{
	Order order;

	public OrderCheckTask(Context context, Order order)
	{
		super(context);
		this.order = order;
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.getWeixinPayParam(order);
	}
}

/*
 * Background task that fetches one order's detail by id through ProtocolRequests.getOrderDetail,
 * while DialogAsyncTask shows the given progress message.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 【订单查询】的异步任务类
 */
public final class OrderDetailTask extends DialogAsyncTask {

	/**
	 * Set only in the constructor and read when requestData runs.
	 */
	String orderId;

	@Override
	protected final Object requestData() {
		return ProtocolRequests.getOrderDetail(this.orderId);
	}

	/**
	 * 创建【订单查询】的实例对象，指定上下文环境、提示消息及具体的订单ID
	 * 
	 * @param context
	 *            上下文环境
	 * @param progressMessage
	 *            提示消息，如“正在刷新订单...”
	 * @param oid
	 *            订单ID
	 */
	public OrderDetailTask(Context context, String progressMessage, String oid) {
		super(context, progressMessage);
		this.orderId = oid;
	}
}

/*
 * Background task that sends the held order through ProtocolRequests.createOrder, used both to
 * submit and to update an order, while DialogAsyncTask shows the given progress message.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 【提交订单】及【更新订单】的异步任务类
 */
public final class OrderUpdateTask extends DialogAsyncTask {

	/**
	 * Set only by the constructor and read when requestData runs.
	 */
	Order order;

	@Override
	protected final Object requestData() {
		return ProtocolRequests.createOrder(this.order);
	}

	/**
	 * 创建【提交订单】的实例对象，指定上下文环境及一些必要参数
	 * 
	 * @param context
	 *            上下文环境
	 * @param progressMessage
	 *            提示消息
	 * @param order
	 *            要提交的订单
	 */
	public OrderUpdateTask(Context context, String progressMessage, Order order) {
		super(context, progressMessage);
		this.order = order;
	}
}

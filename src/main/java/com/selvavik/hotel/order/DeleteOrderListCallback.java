/*
 * Handles a delete result on the order list. On stat 1 it removes the captured order from the
 * loaded list and refreshes the adapter. Otherwise it toasts the server message or a generic retry
 * message, or the exception's message when no result came back.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.ArrayList;

final class DeleteOrderListCallback implements TaskResultCallback {

	final OrderListActivity activity;
	final Order order;

	DeleteOrderListCallback(OrderListActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task,
			Exception e) {
		BaseModel baseResult = (BaseModel) result;
		if (baseResult != null) {
			if (baseResult.getStat() == 1) {
				ToastUtils.makeToast(this.activity, "删除订单成功",
						ToastUtils.durationShort).show();
				ArrayList<Order> orders = this.activity.orderListResult.getOrders();
				if (orders != null) {
					// remove relies on Order.equals, so the first entry equal to the captured
					// order is dropped; if none matches, the list stays the same but the adapter
					// is still notified.
					orders.remove(this.order);
					this.activity.orderAdapter.notifyDataSetChanged();
				}
			} else if (!TextUtils.isEmpty(baseResult.getMsg())) {
				ToastUtils.makeToast(this.activity, baseResult.getMsg(),
						ToastUtils.durationLong).show();
			} else {
				ToastUtils.makeToast(this.activity, "出现错误，请稍后重试",
						ToastUtils.durationShort).show();
			}
		} else {
			ExceptionMessages.getErrorMessage(this.activity, e);
		}
	}

}

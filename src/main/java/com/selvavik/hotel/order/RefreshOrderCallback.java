/*
 * Handles a web refresh response for the detail screen. On stat 1 it reloads the order by id.
 * Otherwise it ends the pull refresh and, unless quiet is set, toasts the message or a default.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

final class RefreshOrderCallback implements ResponseHandler {

	final OrderDetailActivity activity;
	boolean quiet;

	public RefreshOrderCallback(OrderDetailActivity activity, boolean quiet) {
		super();
		this.quiet = false;
		this.activity = activity;
		// The value that quiet ends up with is the constructor argument.
		this.quiet = quiet;
	}

	@Override
	public final void handle(Map<String, Object> result, DialogAsyncTask task,
			int stat, String msg) {
		String info = msg;
		if (stat != 1) {
			if (TextUtils.isEmpty(info)) {
				info = "刷新订单失败，请稍后重试~";
			}
			if (!this.quiet) {
				ToastUtils.makeToast(this.activity, info, ToastUtils.durationLong)
						.show();
			}
			this.activity.contentScrollView.onRefreshComplete();
		} else {
			this.activity.loadOrderById(this.activity.order.getOrderId(), false);
		}
	}

}

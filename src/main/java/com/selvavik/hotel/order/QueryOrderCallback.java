/*
 * Handles the result of the order detail query and ends the pull refresh in every case. On stat 1
 * it replaces the activity's order with the fetched one, marks it remote and changed, and rebuilds
 * the form and view. On a failing stat it toasts the message or a default, and shows the error
 * page with retry only when the content is hidden. With no result at all it always shows the error
 * page.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class QueryOrderCallback implements TaskResultCallback {

	final OrderDetailActivity activity;

	QueryOrderCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask dialogTask,
			Exception e) {
		Order order = (Order) result;
		this.activity.contentScrollView.onRefreshComplete();
		if (order != null) {
			// The booking type is forced to 1, so no web refresh (setRefreshing) starts for this
			// result.
			order.setBookingType(1);
			if (order.getStat() == 1) {
				this.activity.order = order;
				// The fetched order is treated as remote, whatever the server returned.
				this.activity.order.setLocalOrder(false);
				this.activity.orderChanged = true;
				this.activity.addOrderFormItems();
				this.activity.bindOrderView(true);
				if (this.activity.webTask == null
						&& this.activity.order.getBookingType() == 0) {
					this.activity.contentScrollView.setRefreshing();
				}
			} else {
				String error = order.getMsg();
				if (TextUtils.isEmpty(error)) {
					error = "查询失败";
				}
				ToastUtils.makeToast(this.activity, error, ToastUtils.durationShort)
						.show();
				if (this.activity.contentView.getVisibility() != View.VISIBLE) {
					this.activity.netBaseContainer.showError(error, new RetryClickListener(
							this.activity));
				}
			}
		} else {
			String error = ExceptionMessages.getErrorMessage(this.activity, e);
			this.activity.netBaseContainer.showError(error, new RetryClickListener(this.activity));
		}

	}

}

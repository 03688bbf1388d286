/*
 * Handles the result of the server cancel task for non-zero booking types. On stat 1 it marks the
 * order cancelled in memory and in the view, then reloads it. On any other outcome it shows the
 * error and closes the task's progress dialog.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class CancelOrderCallback implements TaskResultCallback {

	final OrderDetailActivity activity;

	CancelOrderCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e) {
		BaseModel baseResult = (BaseModel) result;
		if (baseResult != null) {
			if (baseResult.getStat() == 1) {
				ToastUtils.makeToast(this.activity, "订单已取消~",
						ToastUtils.durationShort).show();
				this.activity.orderStatusTv.setText("已取消");
				this.activity.orderDealBtn.setText("删除订单");
				// Status 1 and its description are set in memory so the screen matches before the
				// refresh returns; orderChanged records that the order changed.
				this.activity.order.setStatus(1);
				this.activity.order.setStatusDesc("已取消");
				this.activity.orderBtnView.setVisibility(View.GONE);
				this.activity.orderChanged = true;
				// The task's progress dialog is passed to the reload instead of being dismissed
				// here.
				this.activity.executeTask(this.activity.order.getOrderId(),
						"正在刷新订单状态...", task.getProgressDialog(), true);
			} else {
				if (task.getProgressDialog() != null) {
					task.getProgressDialog().dismiss();
				}
				ToastUtils.showToast(this.activity, baseResult.getMsg());
			}
		} else {
			ExceptionMessages.getErrorMessage(this.activity, e);
			if (task.getProgressDialog() != null) {
				task.getProgressDialog().dismiss();
			}
		}
	}

}

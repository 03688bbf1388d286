/*
 * Handles DeleteOrderTask results on the detail screen. On stat 1 it marks the order deleted,
 * hides the action button and acts according to mode. Otherwise it shows the server message, a
 * generic retry message, or the exception's message when no result came back.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class DeleteOrderCallback implements TaskResultCallback {

	final OrderDetailActivity activity;

	DeleteOrderCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e) {
		BaseModel baseResult = (BaseModel) result;
		if (baseResult != null) {
			if (baseResult.getStat() == 1) {
				ToastUtils.makeToast(this.activity, "删除订单成功",
						ToastUtils.durationShort).show();
				this.activity.orderStatusTv.setText("已删除订单");
				this.activity.orderDealBtn.setVisibility(View.GONE);
				this.activity.deleteOrder = true;
				// Mode 0 goes back and mode 1 posts a close event. Any other mode stays on the
				// screen, whereas the local delete path calls goBack in that case.
				if (this.activity.mode == 0) {
					this.activity.goBack();
				} else if (this.activity.mode == 1) {
					OrderDetailActivity.postCloseEvent();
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

/*
 * Handles the web channel's cancel_order response. On failure it shows a dialog with the server
 * message, offering a call to the hotel through CallHotelDialogListener or a plain dismiss. On
 * stat 1 it first stops any running web task. It then either saves a local order through the DAO
 * and updates the view, or reloads a remote order. In both cases it posts an OrderCancelEvent on
 * the default EventBus.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.event.OrderCancelEvent;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;
import com.selvavik.hotel.widget.CustomAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

final class CancelOrderResultCallback implements ResponseHandler {

	final OrderDetailActivity activity;

	CancelOrderResultCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle(Map<String, Object> result, DialogAsyncTask task,
			int stat, String msg) {
		if (stat != 1) {
			CustomAlertDialog dialog = new CustomAlertDialog(this.activity);
			dialog.setContent(GeneralUtil.concat("取消订单失败:", msg,
					"\n您也可以致电酒店客服取消订单。"));
			dialog.setPositiveButton("立即致电", new CallHotelDialogListener(this));
			dialog.setNegativeButton("稍候", new DismissDialogListener(this));
			dialog.show();
			// On failure the progress dialog is closed here, because no follow-up task receives
			// it.
			if (task.getProgressDialog() != null) {
				task.getProgressDialog().dismiss();
			}
		} else {
			if (this.activity.webTask != null
					&& this.activity.webTask.getStatus() != 2) {
				this.activity.webTask.cancel();
			}
			if (this.activity.order.isLocalOrder()) {
				if (task.getProgressDialog() != null) {
					task.getProgressDialog().dismiss();
				}
				this.activity.orderChanged = true;
				// The order's status fields are not set here; LocalCancelCallback sets them when
				// the task finishes.
				OrderDao.getInstance(InnmallApp.getInstance()).updateOrder(
						this.activity.order);
				this.activity.orderStatusTv.setText("已取消订单");
				this.activity.orderDealBtn.setText("删除订单");
				this.activity.updateStatusColor(this.activity.order);
			} else {
				// For remote orders the progress dialog is handed to the reload instead of being
				// dismissed.
				this.activity.executeTask(this.activity.order.getOrderId(),
						"正在刷新订单状态...", task.getProgressDialog(), true);
			}
			// 发送取消订单成功事件
			EventBus.getDefault().post(
					new OrderCancelEvent(this.activity.order.getOrderId()));
		}
	}

}

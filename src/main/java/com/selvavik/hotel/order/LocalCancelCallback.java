/*
 * Finish listener of the web cancel HttpTask. When stat is 1 it sets the order's status to 1 with
 * the cancelled description. It then saves the order through the DAO if it is local, or uploads it
 * with UploadOrderTask if not. Any other stat changes nothing.
 */
package com.selvavik.hotel.order;

import java.util.Map;

import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;

final class LocalCancelCallback implements RequestCallback {

	final ConfirmCancelListener owner;

	LocalCancelCallback(ConfirmCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(Map<String, Object> responses,
			HttpTask httpTask, int stat) {
		if (stat == 1) {
			this.owner.owner.activity.order.setStatus(1);
			this.owner.owner.activity.order.setStatusDesc("已取消");
			if (this.owner.owner.activity.order.isLocalOrder()) {
				OrderDao.getInstance(this.owner.owner.activity).updateOrder(
						this.owner.owner.activity.order);
			} else {
				UploadOrderTask.uploadOrder(this.owner.owner.activity.order);
			}
		}
	}

}

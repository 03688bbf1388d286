/*
 * Confirm button of the cancel dialog for non-zero booking types. It closes the dialog and runs
 * CancelOrderTask with a progress dialog, and reports to CancelOrderCallback, which closes that
 * progress dialog or passes it on.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class ConfirmCancelOrderListener extends DialogChoiceListener {

	final CancelClickListener owner;

	ConfirmCancelOrderListener(CancelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CancelOrderTask cancelTask = new CancelOrderTask(this.owner.activity,
				"正在取消订单...", this.owner.activity.order);
		cancelTask.addResultCallback(new CancelOrderCallback(
				this.owner.activity));
		cancelTask.setShowDialog(true);
		TaskExecutor.getInstance().execute(cancelTask);
	}

}

/*
 * Confirm button of the delete dialog for non-local orders. It runs DeleteOrderTask for the
 * activity's order, with DeleteOrderCallback handling the result, and it does not call dismiss on
 * the dialog itself.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class ConfirmDeleteListener extends DialogChoiceListener {

	final CancelClickListener owner;

	ConfirmDeleteListener(CancelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeleteOrderTask deleteTask = new DeleteOrderTask(
				this.owner.activity, this.owner.activity.order);
		deleteTask.addResultCallback(new DeleteOrderCallback(
				this.owner.activity));
		TaskExecutor.getInstance().execute(deleteTask);
	}

}

/*
 * Dialog button handler that dials the number from the order's getTel400 value, reached through
 * the owning cancel-result callback's activity, and then dismisses the dialog.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class CallHotelDialogListener extends DialogChoiceListener {

	final CancelOrderResultCallback outer;

	CallHotelDialogListener(CancelOrderResultCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ViewUtils.callPhone(this.outer.activity,
				this.outer.activity.order.getTel400());
		dialog.dismiss();
	}

}

/*
 * Posted by PayHelper.onCreate; opens the soft keyboard for the dialog's amount field through
 * ViewUtils.
 */
package com.selvavik.hotel.pay;

import com.selvavik.hotel.utility.ViewUtils;

final class ShowKeyboardRunnable implements Runnable {
	final PayHelper dialog;

	ShowKeyboardRunnable(PayHelper dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		ViewUtils.showKeyboard(this.dialog.getContext(), this.dialog.moneyEdit);
	}
}

/*
 * Click listener that dismisses the price dialog it was built with; the dialog uses it for its
 * back button.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final OrderPriceDialog dialog;

	DismissClickListener(OrderPriceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

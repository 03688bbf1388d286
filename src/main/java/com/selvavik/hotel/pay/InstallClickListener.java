/*
 * Dialog button listener that dismisses the alert, then starts DownloadAlipayService, using the
 * AlipayChecker's context, to fetch and install the payment client.
 */
package com.selvavik.hotel.pay;

import android.content.DialogInterface;
import android.content.Intent;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class InstallClickListener extends DialogChoiceListener {
	final PayTask payment;
	final AlipayChecker checker;

	InstallClickListener(PayTask payment, AlipayChecker checker) {
		this.payment = payment;
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.checker.context.startService(new Intent(this.checker.context,
				DownloadAlipayService.class));
	}
}

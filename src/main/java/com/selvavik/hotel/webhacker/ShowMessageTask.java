/*
 * Runnable that shows the given message as a long toast in its host task's context.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.widget.ToastUtils;

final class ShowMessageTask implements Runnable {
	final HttpTask host;
	final String message;

	ShowMessageTask(HttpTask host, String message) {
		this.host = host;
		this.message = message;
	}
	
	@Override
	public final void run() {
		ToastUtils.makeToast(host.context, message, ToastUtils.durationLong).show();
	}
}

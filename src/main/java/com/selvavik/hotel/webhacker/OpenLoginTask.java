/*
 * Runnable that opens the hotel login screen with its task's context, account type, params and
 * target.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.view.BaseFormActivity;
import com.selvavik.hotel.webhacker.view.HotelLoginActivity;

final class OpenLoginTask implements Runnable {
	final HttpTask host;
	final String target;
	
	OpenLoginTask(HttpTask host, String target) {
		this.host = host;
		this.target = target;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// The task's wait lock is registered under BaseFormActivity before the screen starts.
		InnmallApp.getInstance().putPendingObject(host.waitLock, BaseFormActivity.class);
		HotelLoginActivity.start(host.context, host.accountType, host.params, target);
	}
}

/*
 * Runnable that opens the web view screen on one url for its task, first registering the task's
 * wait lock under WebViewActivity.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;

final class OpenWebViewTask implements Runnable {	
	final HttpTask host;
	final String url;
	
	OpenWebViewTask(HttpTask host, String url) {
		this.host = host;
		this.url = url;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		InnmallApp.getInstance().putPendingObject(host.waitLock, WebViewActivity.class);
		WebViewActivity.startWithOptions(host.context, url, null, host.params, host.accountType, 0);
	}
}

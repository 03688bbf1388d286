/*
 * Runnable that opens the web view screen on a url together with a list of urls, using its host
 * task's context, params and account type.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.view.WebViewActivity;

import java.util.ArrayList;

final class OpenWebViewListTask implements Runnable {
	final HttpTask host;
	final String url;
	final ArrayList urls;
	
	OpenWebViewListTask(HttpTask host, String url, ArrayList urls) {
		this.host = host;
		this.url = url;
		this.urls = urls;
	}
	
	@Override
	public final void run() {
		WebViewActivity.startWithOptions(host.context, url, this.urls, host.params, host.accountType, 0);
	}
}

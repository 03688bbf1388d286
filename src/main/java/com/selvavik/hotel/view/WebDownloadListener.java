package com.selvavik.hotel.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the page to an app that can view it, such as the browser.
 */
final class WebDownloadListener implements DownloadListener {
	final WebViewFragment fragment;

	WebDownloadListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Any failure to start a viewer, such as no app handling the URL, is ignored, and the
		// download is dropped.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			fragment.startActivity(intent);
		} catch (Exception e) {
		}
	}
}

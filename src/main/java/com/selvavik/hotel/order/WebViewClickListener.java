/*
 * Click listener that opens its URL in WebViewActivity, started from the order-success activity.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.view.WebViewActivity;

final class WebViewClickListener implements View.OnClickListener {
	final OrderSuccessActivity activity;
	final String url;

	WebViewClickListener(OrderSuccessActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.start(activity, url);
	}
}

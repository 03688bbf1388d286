/*
 * Click listener bound to one URL when it is built; each tap opens that URL in WebViewActivity,
 * started from the order confirmation activity.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.view.WebViewActivity;

final class UrlClickListener implements android.view.View.OnClickListener {
	final OrderConfirmActivity activity;
	final String url;
	
	UrlClickListener(OrderConfirmActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

    @Override
    public final void onClick(View view) {
    	WebViewActivity.start(activity, url);
    }
}

/*
 * Click handler that opens the URL fixed at construction in WebViewActivity, started from the
 * order detail activity.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.view.WebViewActivity;

final class OrderDetailUrlClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    final String url;

    OrderDetailUrlClickListener(OrderDetailActivity a, String s) {
        activity = a;
        url = s;
    }

    @Override
    public final void onClick(View v) {
        WebViewActivity.start(activity, url);
    }
}

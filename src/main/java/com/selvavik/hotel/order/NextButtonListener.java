package com.selvavik.hotel.order;

import android.view.View;

/**
 * Forwards every click to OrderConfirmActivity.createOrder; the clicked view is ignored.
 */
final class NextButtonListener implements
                View.OnClickListener {

    final OrderConfirmActivity activity;

    NextButtonListener(OrderConfirmActivity that) {
        activity = that;
    }

    @Override
    public final void onClick(View v) {
        activity.createOrder();
    }
}

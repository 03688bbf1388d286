package com.selvavik.hotel.order;

import android.view.View;

/**
 * Forwards every click to OrderConfirmActivity.access$3000; the clicked view is ignored.
 */
final class NextButtonListener implements
                View.OnClickListener {

    final OrderConfirmActivity activity;

    NextButtonListener(OrderConfirmActivity that) {
        activity = that;
    }

    @Override
    public final void onClick(View v) {
        OrderConfirmActivity.access$3000(activity);
    }
}

package com.selvavik.hotel.order;

import android.view.View;

/**
 * Same action as a form item of type "pay": calls goPay.
 */
final class OrderDetailPayClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailPayClickListener(OrderDetailActivity a) {
        activity = a;

    }

    @Override
    public final void onClick(View v) {

        activity.goPay();

    }
}

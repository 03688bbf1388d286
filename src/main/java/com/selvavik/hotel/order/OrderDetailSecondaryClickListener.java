/*
 * Click handler that routes every click on its view to the detail activity's goBack.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class OrderDetailSecondaryClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailSecondaryClickListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.goBack();
    }
}

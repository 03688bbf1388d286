/*
 * Retries a failed list load: it hides the list, shows netContainer's loading state and requests
 * orders again with loadOrders(false), the flag that LoadMoreClickListener passes as true.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class OrderListRetryClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    OrderListRetryClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.orderListView.setVisibility(View.GONE);
        activity.netContainer.showLoading();
        activity.loadOrders(false);
    }
}

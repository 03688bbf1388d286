/*
 * Opens the detail screen for a tapped order: a local order is passed whole to
 * OrderDetailActivity.startDetail, and any other order is passed by its id through startForResult
 * with request code 1.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.Order;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
        // The tapped position is stored in the activity's requestCode field; it is separate from
        // the request code 1 passed to startForResult.
        activity.requestCode = position;
        Order order = (Order) parent.getAdapter().getItem(position);
        if (order.isLocalOrder()) {
            OrderDetailActivity.startDetail(activity, order);
        } else {
            OrderDetailActivity.startForResult(activity, order.getOrderId(),
                    1);
        }
    }
}

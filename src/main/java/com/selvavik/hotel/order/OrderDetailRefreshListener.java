package com.selvavik.hotel.order;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.OnPullRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

final class OrderDetailRefreshListener implements OnPullRefreshListener<ScrollView> {

    final OrderDetailActivity activity;

    OrderDetailRefreshListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Without an order nothing is requested. Booking type 0 goes to queryOrder with false;
        // any other type goes to loadOrderById with the order id.
        if (activity.order != null) {
            if (activity.order.getBookingType() == 0)
                activity.queryOrder(false, false);
            else
                activity.loadOrderById(activity.order.getOrderId(), false);
        }
    }
}

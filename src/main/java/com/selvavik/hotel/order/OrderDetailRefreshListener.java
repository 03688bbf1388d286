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
        // Without an order nothing is requested. Booking type 0 goes to access$2100 with false;
        // any other type goes to access$1800 with the order id.
        if (activity.order != null) {
            if (activity.order.getBookingType() == 0)
                OrderDetailActivity.access$2100(activity, false);
            else
                OrderDetailActivity.access$1800(activity, activity.order.getOrderId());
        }
    }
}

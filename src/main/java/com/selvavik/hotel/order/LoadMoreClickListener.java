/*
 * Handles a tap on the load-more footer. While the list activity reports more orders, it sets the
 * refresh mode to TAP, so OrderPageCallback appends the next page rather than replacing the list,
 * and then requests that page; otherwise it shows a short toast.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.widget.ToastUtils;

final class LoadMoreClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    LoadMoreClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.hasMore) {
            activity.listState = RefreshMode.TAP;
            activity.loadOrders(true);
        } else {
            ToastUtils.makeToast(activity, "您没有更多订单了", ToastUtils.durationShort).show();
        }
    }
}

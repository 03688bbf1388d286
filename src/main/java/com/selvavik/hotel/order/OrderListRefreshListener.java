/*
 * Pull-to-refresh handler for the order list. It sets pull mode, keeps the old sinceId in
 * sinceIdFilter, resets sinceId to "0", then calls loadOrders(false).
 */
package com.selvavik.hotel.order;

import android.widget.ListView;

import com.selvavik.hotel.widget.PullToRefresh.OnPullRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

final class OrderListRefreshListener implements
		OnPullRefreshListener<ListView> {

	final OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.listState = RefreshMode.PULL;
		this.activity.sinceIdFilter = this.activity.sinceId;
		this.activity.sinceId = "0";
		this.activity.loadOrders(false);
	}

}

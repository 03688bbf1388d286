/*
 * Background result handler for order list loading that merges local orders into a successful
 * server page. On a pull refresh, or when no orders are loaded yet, it reloads recent orders from
 * the DAO and sets hasMore to true. If any local orders exist, it passes the page's orders to
 * mergeLocalOrders, first replacing a null list with an empty one.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.task.BackgroundResultCallback;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;

import java.util.ArrayList;

final class OrderListCallback implements BackgroundResultCallback {

	final OrderListActivity activity;

	OrderListCallback(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBackgroundResult(Object result, Exception e) {
		OrderListResult orderResult = (OrderListResult) result;
		if (orderResult != null && orderResult.getStat() == 1) {
			if (this.activity.listState == RefreshMode.PULL
					|| this.activity.orderListResult.getOrders() == null
					|| this.activity.orderListResult.getOrders().size() <= 0) {
				this.activity.localOrders = OrderDao.getInstance(
						this.activity).getRecentOrders();
				this.activity.hasMore = true;
			}
			if (this.activity.localOrders != null
					&& this.activity.localOrders.size() > 0) {
				try {
					if (orderResult.getOrders() == null) {
						orderResult.setOrders(new ArrayList<Order>());
					}
					boolean hasMore = true;
					// There are no more pages when the returned sinceId is empty, "0", or equal to
					// the activity's current sinceId. For example, a page that returns the same
					// sinceId as the activity already holds gives hasMore false.
					if (TextUtils.isEmpty(orderResult.getSinceId())
							|| this.activity.sinceId
									.equals(orderResult.getSinceId())
							|| "0".equals(orderResult.getSinceId())) {
						hasMore = false;
					}
					OrderListActivity.mergeLocalOrders(this.activity, orderResult.getOrders(), hasMore);
				} catch (Exception oe) {
				}
			}
		}
	}

}

/*
 * Retry button of the detail error page; it reloads the order by the activity's oid and does
 * nothing when oid is null or empty.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final OrderDetailActivity activity;

	RetryClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.oid)) {
			activity.loadOrderById(activity.oid, false);
		}
	}

}

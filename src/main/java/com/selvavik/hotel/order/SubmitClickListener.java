/*
 * Click listener whose every tap calls the activity's goBack; it sends and submits nothing else.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;
	
	SubmitClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}

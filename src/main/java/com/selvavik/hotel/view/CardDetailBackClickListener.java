/*
 * Click handler that sends the card detail screen back through goBack(); the two-argument
 * constructor just delegates to the private one.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class CardDetailBackClickListener implements View.OnClickListener {

	private CardDetailBackClickListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	CardDetailBackClickListener(MemberCardDetailActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}

	final MemberCardDetailActivity activity;

}

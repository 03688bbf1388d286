/*
 * Opens MemberCardDetailActivity for the card tied to a list row when that row is tapped; only the
 * card and the activity are read on click.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;

final class CardItemClickListener implements View.OnClickListener {

	public CardItemClickListener(MemberCardActivity activity, HotelCard theCard, PullModel pullModel) {
		this.activity = activity;
		this.card = theCard;
		this.pullModel = pullModel;
	}

	@Override
	public void onClick(View v) {
		MemberCardDetailActivity.start(activity, card);
	}

	final MemberCardActivity activity;

	HotelCard card;
	PullModel pullModel;

}

package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.Hotel;

final class HotelLongClickListener implements View.OnLongClickListener {

	final FavoriteActivity activity;
	Hotel hotel;

	public HotelLongClickListener(FavoriteActivity activity, Hotel hotelId) {

		this.activity = activity;
		this.hotel = hotelId;
	}

	@Override
	public boolean onLongClick(View paramView) {

		FavoriteActivity.showCancelDialog(activity, hotel);
		// The long press is consumed, so lifting the finger does not also fire the row's click.
		return true;
	}
}

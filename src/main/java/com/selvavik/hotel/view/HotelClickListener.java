/*
 * Click listener for a favorite hotel row; it passes its Hotel to
 * HotelDetailActivity.startForResult with the favorites activity as the caller.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.Hotel;

final class HotelClickListener implements View.OnClickListener
{
	final FavoriteActivity activity;
	Hotel hotel;

	public HotelClickListener(FavoriteActivity activity, Hotel hotelId)
	{
		this.activity = activity;
		this.hotel = hotelId;
	}

	@Override
	public void onClick(View paramView)
	{
		HotelDetailActivity.startForResult(activity, hotel);
	}
}

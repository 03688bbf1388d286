/*
 * Opens the hotel detail screen from an order. It builds a Hotel that carries only the order's
 * hotel name and hid and passes it to HotelDetailActivity.startDetail.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.view.View;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.view.HotelDetailActivity;

final class HotelDetailClickListener implements View.OnClickListener {

	final OrderDetailActivity activity;

	HotelDetailClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Hotel hotel = new Hotel();
		hotel.setName(this.activity.order.getHotelName());
		hotel.setHid(this.activity.order.getHid());
		HotelDetailActivity.startDetail((Context) this.activity, hotel);
	}

}

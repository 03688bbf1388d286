/*
 * Background task that adds the given hotel to favourites by its hid; the hotelId argument goes to
 * the superclass as its message.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class HotelInfoTask extends DialogAsyncTask {

	Hotel hotel;

	public HotelInfoTask(Context context, String hotelId, Hotel hotel) {
		super(context, hotelId);
		this.hotel = hotel;
	}

	@Override
	protected final Object requestData() {
		return ProtocolRequests.addFavorite(hotel.getHid());
	}

}

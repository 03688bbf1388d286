/*
 * Callback through which marker clicks and cluster list rows report a chosen hotel.
 */
package com.selvavik.hotel.map;

import com.selvavik.hotel.model.Hotel;

public interface HotelSelectListener{
	public void onHotelSelected(Hotel hotel);
}

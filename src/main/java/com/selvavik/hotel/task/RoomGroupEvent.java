/*
 * EventBus payload with a hotel's room group for the given dates; a null group signals no rooms or
 * a failure.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

public final class RoomGroupEvent {

	public String checkInDate;
	public String checkOutDate;
	public String hotelId;
	public String message;
	public Exception exception;
	public HotelDetailResult.RoomGroup roomGroup;

}

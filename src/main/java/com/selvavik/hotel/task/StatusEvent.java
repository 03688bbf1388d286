/*
 * EventBus payload carrying a numeric status for a hotel; HotelDetailTask posts 2.
 */
package com.selvavik.hotel.task;

public final class StatusEvent {

	public String hotelId;
	public int type;

}

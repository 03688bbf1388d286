/*
 * EventBus payload carrying hotel detail, or a failure message and exception, from
 * HotelDetailTask.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

public final class HotelInfoEvent {

	public HotelDetailResult.HotelInfo hotelInfo;
	public String hotelId;
	public String message;
	public Exception exception;

}

/*
 * EventBus message that LocationUploadTask posts with a reverse-geocoded location.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.location.InnLocation;

public class LocationEvent
{
	public InnLocation location;
}

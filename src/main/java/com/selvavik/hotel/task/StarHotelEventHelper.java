/*
 * Wraps a non-null crop list in a BrandEvent and posts it on the default EventBus; null lists are
 * dropped.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.event.BrandEvent;
import com.selvavik.hotel.model.StarHotelCropList;
import de.greenrobot.event.EventBus;

public final class StarHotelEventHelper
{
	static void postCropList(StarHotelCropList cropList)
	{
		if(cropList != null)
		{
			BrandEvent event = new BrandEvent();
			event.cropList = cropList;
			EventBus.getDefault().post(event);
		}
	}
}

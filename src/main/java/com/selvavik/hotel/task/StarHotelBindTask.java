/*
 * Loads a hotel's bound and bindable lists without a dialog, first from the local database and
 * then from the server.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.data.StarHotelCropDbUtils;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 获取更新可绑定活动酒店
 */
public final class StarHotelBindTask extends DialogAsyncTask
{
	String hotelId;

	public StarHotelBindTask(Context context, String hotelId)
	{
		super(context, false);
		this.hotelId = hotelId;
	}

	@Override
	protected final Object requestData()
	{
		// The cached list is posted before the request; a null cache posts nothing, and a
		// successful fetch posts a second BrandEvent.
		StarHotelEventHelper.postCropList(StarHotelCropDbUtils.getStarHotelCrop(hotelId));

		StarHotelCropList cropList = ProtocolRequests.getCorpList(hotelId);
		if(cropList != null && cropList.getStat() == 1)
		{
			// Only a stat-1 response overwrites the cached lists, both keyed by hotelId.
			StarHotelCropDbUtils.setBindedList(hotelId, cropList.binding);
			StarHotelCropDbUtils.setUnbindList(hotelId, cropList.canbinding);

			StarHotelEventHelper.postCropList(cropList);
		}
		return cropList;
	}
}

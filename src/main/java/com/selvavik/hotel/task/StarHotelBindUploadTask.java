package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.data.StarHotelCropDbUtils;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 更新绑定活动酒店
 */
public final class StarHotelBindUploadTask extends DialogAsyncTask
{
	String hotelId;
	StarHotelCropList cropList;

	public StarHotelBindUploadTask(Context context, String hotelId, StarHotelCropList cropList)
	{
		super(context);
		this.hotelId = hotelId;
		this.cropList = cropList;
	}

	@Override
	protected final Object requestData()
	{
		// Requires a non-null cropList. The database writes below use cropList.brand_type (the same
		// brand the caller passes as hotelId) as the key.
		StarHotelCropList cropResult = ProtocolRequests.updateCorpList(hotelId, cropList.createBindJarray());
		if(cropResult != null && cropResult.getStat() == 1)
		{
			StarHotelEventHelper.postCropList(cropResult);
			StarHotelCropDbUtils.setBindedList(cropList.brand_type, cropList.binding);
			StarHotelCropDbUtils.setUnbindList(cropList.brand_type, cropList.canbinding);
		}
		return cropResult;
	}
}

/*
 * Turns a location's coordinates into a reverse-geocoded location and broadcasts it as a
 * LocationEvent, with no dialog.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationUtils;
import de.greenrobot.event.EventBus;

public final class LocationUploadTask extends DialogAsyncTask
{
	InnLocation location;

	public LocationUploadTask(Context context, InnLocation location)
	{
		super(context, false);
		this.location = location;
	}

	@Override
	protected final Object requestData()
	{
		InnLocation convertLocation = LocationUtils.reverseGeocode(location.getLatitude(), location.getLongitude());
		LocationEvent event = new LocationEvent();
		// The geocoded copy keeps the original's type; a null from reverseGeocode throws here,
		// which leaves the failure in exception and posts no event.
		convertLocation.setType(location.getType());
		event.location = convertLocation;
		EventBus.getDefault().post(event);
		return null;
	}
}

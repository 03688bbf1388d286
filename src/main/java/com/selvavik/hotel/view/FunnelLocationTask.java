/*
 * Loads the funnel form for the search location's latitude, longitude and city, and returns null
 * without a request when no location is set. postResult hands the result and any stored exception
 * to activity.onFunnelLoaded.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

final class FunnelLocationTask extends DialogAsyncTask<Object> {
	final FunnelActivity activity;

	public FunnelLocationTask(FunnelActivity activity, Context context) {
		super(context, false);
		this.activity = activity;
		setCheckActivityState(true);
	}

	@Override
	protected Object requestData() {
		InnLocation location = activity.searchOption.loc;
		return location != null ? ProtocolRequests.getFunnelForm(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
				location.getCity()) : null;
	}

	@Override
	protected void postResult(Object result) {
		activity.onFunnelLoaded(result, exception);
	}
}

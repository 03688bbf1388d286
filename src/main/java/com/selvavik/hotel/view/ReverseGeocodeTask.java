/*
 * Background task that turns the stored latitude and longitude into whatever
 * LocationUtils.reverseGeocode returns, and that value becomes the task's result.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.location.LocationUtils;
import com.selvavik.hotel.task.DialogAsyncTask;

final class ReverseGeocodeTask extends DialogAsyncTask {
	final AdwordsActivity activity;
	/**
	 * The coordinates are fixed at construction, so a different point needs a new task.
	 */
	double latitude;
	double longitude;

	public ReverseGeocodeTask(AdwordsActivity activity, Context context, double latitude, double longitude) {
		super(context);
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected final Object requestData() {
		return LocationUtils.reverseGeocode(latitude, longitude);
	}
}

/*
 * Opens the street view for the hotel. Latitude and longitude in degrees become integer
 * microdegrees for a GeoPoint, the progress view is shown, and StreetViewShow is asked to display
 * the point.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

final class StreetViewLaunchListener implements View.OnClickListener 
{
    final StreetViewActivity activity;

    StreetViewLaunchListener(StreetViewActivity activity)
    {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View view) 
	{
		// For example, 39.9042 × 1E6 gives 39904200. The int cast drops any fraction toward zero.
		int lat = (int) (activity.hotel.getLat() * 1E6);
		int lng = (int) (activity.hotel.getLnt() * 1E6);
		GeoPoint point = new GeoPoint(lat, lng);
		activity.progressView.setVisibility(View.VISIBLE);
    	StreetViewShow.getInstance().showStreetView(activity, point, 100, activity, -170, 0);
	}
}

/*
 * Click listener that opens map navigation to the activity's hotel through ViewUtils, using
 * whichever hotel the activity holds at click time.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.ViewUtils;

final class RouteNavigateListener implements View.OnClickListener {
    final HotelRouteActivity activity;

    RouteNavigateListener(HotelRouteActivity hotelRouteActivity) {
        this.activity = hotelRouteActivity;
    }

    @Override
    public final void onClick(View view) {
        ViewUtils.openMapNavigation(this.activity, this.activity.hotel);
    }
}

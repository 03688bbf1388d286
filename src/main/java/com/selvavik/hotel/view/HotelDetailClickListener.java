/*
 * Sends any click, whatever view was clicked, to the detail activity's goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class HotelDetailClickListener implements View.OnClickListener {
    final HotelDetailActivity activity;

    HotelDetailClickListener(HotelDetailActivity hotelDetailActivity) {
        activity = hotelDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

/*
 * Click listener that leaves HotelPhotoActivity through its goBack method; the clicked view is
 * ignored.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class PhotoBackClickListener implements View.OnClickListener {
    final HotelPhotoActivity activity;

    PhotoBackClickListener(HotelPhotoActivity hotelPhotoActivity) {
        super();
        activity = hotelPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}

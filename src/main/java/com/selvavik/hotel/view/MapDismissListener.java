/*
 * When its dialog is dismissed, sets the map fragment's locating flag to false, whichever way the
 * dialog was closed.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

final class MapDismissListener implements DialogInterface.OnDismissListener {
    final HotelMapFragment fragment;

    MapDismissListener(HotelMapFragment hotelMapFragment) {
        this.fragment = hotelMapFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.locating = false;
    }
}

/*
 * Group-click listener for the photo list that returns true for every group. This marks each click
 * as handled, so the list never expands or collapses a group on tap.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.ExpandableListView;

final class PhotoGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HotelPhotoActivity activity;

    PhotoGroupClickListener(HotelPhotoActivity hotelPhotoActivity) {
        super();
        activity = hotelPhotoActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i,
                                      long j) {
        return true;
    }
}

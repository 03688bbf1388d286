/*
 * Search bar click listener that restarts the search with the activity's current searchOption.
 * hostCallback must be a HotelSearchActivity, and a null host makes the click do nothing.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class SearchBarClickListener implements View.OnClickListener {
    final HotelListFragment fragment;

    SearchBarClickListener(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.hostCallback != null) {
            HotelSearchActivity activity = (HotelSearchActivity) fragment.hostCallback;
            activity.startSearch(activity.searchOption);
        }
    }
}

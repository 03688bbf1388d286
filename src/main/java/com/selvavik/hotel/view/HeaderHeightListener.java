/*
 * Floating-header listener for the city list; it is called with the header view, only queries its
 * height, and keeps no value or state.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingHeaderListener;

final class HeaderHeightListener implements FloatingHeaderListener {
    final CityListActivity activity;

    HeaderHeightListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeaderView(View view) {
        view.getHeight();
    }
}

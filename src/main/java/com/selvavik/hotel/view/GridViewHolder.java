/*
 * Holder for a GridView tied to the city list activity; the package constructor delegates to the
 * private one and ignores its byte argument.
 */
package com.selvavik.hotel.view;

import android.widget.GridView;

final class GridViewHolder {
    GridView gridView;

    final CityListActivity activity;
    private GridViewHolder(CityListActivity activity) {
        this.activity = activity;
    }

    GridViewHolder(CityListActivity activity, byte unused) {
        this(activity);
    }
}

/*
 * Holder for a side TextView tied to the city list activity; the package constructor delegates to
 * the private one and ignores its byte argument.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

final class SideTextHolder {
    TextView textView;
    final CityListActivity activity;

    private SideTextHolder(CityListActivity activity) {
        this.activity = activity;
    }

    SideTextHolder(CityListActivity activity, byte unused) {
        this(activity);
    }
}

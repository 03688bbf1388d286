/*
 * Holder for a title TextView tied to the city list activity; the package constructor delegates to
 * the private one and ignores its byte argument.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

final class TitleViewHolder {
    TextView titleView;

    final CityListActivity activity;
    private TitleViewHolder(CityListActivity activity) {
        this.activity = activity;
    }

    TitleViewHolder(CityListActivity activity, byte unused) {
        this(activity);
    }
}

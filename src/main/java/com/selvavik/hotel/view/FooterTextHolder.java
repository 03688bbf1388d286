/*
 * Holder for a footer TextView tied to the city list activity; the package constructor delegates
 * to the private one and ignores its byte argument.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

final class FooterTextHolder {
    TextView textView;

    final CityListActivity activity;
    private FooterTextHolder(CityListActivity activity) {
        this.activity = activity;
    }

    FooterTextHolder(CityListActivity activity, byte unused) {
        this(activity);
    }
}

/*
 * Caches one order row's seven TextViews, so that OrderListAdapter can rebind a recycled row
 * without searching its layout again.
 */
package com.selvavik.hotel.order;

import android.widget.TextView;

final class ViewHolder {
    TextView hotelNameView;
    TextView checkInView;
    TextView statusView;
    TextView roomTypeView;
    TextView roomNumView;
    TextView daysView;
    TextView priceView;
    final OrderListAdapter adapter;

    ViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}

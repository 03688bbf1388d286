/*
 * Per-row cache of a hotel list item's views, filled by HotelResultListAdapter when it inflates a
 * row and kept in the row's tag so recycled rows skip findViewById.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;

final class HotelListViewHolder {
    public TextView nameText;
    public TextView addressText;
    public RemoteImageView logoImg;
    public TextView scoreText;
    public TextView distanceText;
    public RemoteImageView pcImg;
    public TextView priceText;
    public LineBreakLayout tagsLayout;
    final HotelResultListAdapter adapter;

    HotelListViewHolder(HotelResultListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}

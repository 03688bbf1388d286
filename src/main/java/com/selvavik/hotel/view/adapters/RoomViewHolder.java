/*
 * Caches the views of one room row, including the container for favorable-offer sub-rows and the
 * wrapping tag line, so recycled rows are rebound without repeating the view lookups.
 */
package com.selvavik.hotel.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvavik.hotel.widget.LineBreakLayout;

final class RoomViewHolder {
    TextView roomName;
    TextView price;
    TextView orderButton;
    TextView roomType;
    ViewGroup favorableContainer;
    View favorableSeparator;
    LineBreakLayout extraLine;
    final RoomListAdapter adapter;

    RoomViewHolder(RoomListAdapter adapter) {
        this.adapter = adapter;
    }
}

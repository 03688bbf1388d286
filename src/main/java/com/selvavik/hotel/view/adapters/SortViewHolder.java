/*
 * Caches a sort row's label and check mark views in the row tag, so recycled rows are rebound
 * without new lookups.
 */
package com.selvavik.hotel.view.adapters;

import android.widget.TextView;

import com.selvavik.hotel.app.photo.view.CheckableImageView;

final class SortViewHolder {
    TextView label;
    CheckableImageView checkBox;
    final SortAdapter adapter;

    SortViewHolder(SortAdapter adapter) {
        this.adapter = adapter;
    }
}

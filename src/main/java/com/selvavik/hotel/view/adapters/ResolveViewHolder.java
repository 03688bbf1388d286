/*
 * Caches a resolver row's icon and name views in the row tag, so recycled rows skip the view
 * lookups.
 */
package com.selvavik.hotel.view.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ResolveViewHolder {
    ImageView icon;
    TextView name;
    final ResolveInfoAdapter adapter;

    ResolveViewHolder(ResolveInfoAdapter adapter) {
        this.adapter = adapter;
    }

}

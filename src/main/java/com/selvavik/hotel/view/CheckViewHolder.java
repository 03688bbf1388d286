/*
 * Keeps the checkbox and title views of one funnel row, so FunnelConditionAdapter can rebind a
 * recycled row without looking its views up again.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.app.photo.view.CheckableImageView;

final class CheckViewHolder {
	CheckableImageView checkBox;
	TextView titleView;
	final FunnelConditionAdapter adapter;

	CheckViewHolder(FunnelConditionAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds the title view of a favorites group header; the byte argument only selects the delegating
 * constructor.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

final class GroupViewHolder {
	TextView title;
	final FavoriteActivity activity;

	private GroupViewHolder(FavoriteActivity activity) {
		this.activity = activity;
	}

	GroupViewHolder(FavoriteActivity activity, byte marker) {
		this(activity);
	}
}

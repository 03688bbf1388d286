/*
 * Caches a hotel row's views in the row tag, so HotelListAdapter skips the view lookups when it
 * rebinds a recycled row.
 */
package com.selvavik.hotel.view;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

/**
 * Holds the views of one hotel row.
 */
final class HotelViewHolder {
	final HotelListAdapter adapter;

	HotelViewHolder(HotelListAdapter aAdapter) {
		adapter = aAdapter;
	}

	public RemoteImageView logoView;

	public TextView nameView;

	public TextView addressView;

	public TextView distanceView;

	/**
	 * Ratings set on this bar are clamped by the adapter to the bar's own maximum.
	 */
	public RatingBar scoreBar;

	public TextView priceView;

	public ImageView favoriteView;
}

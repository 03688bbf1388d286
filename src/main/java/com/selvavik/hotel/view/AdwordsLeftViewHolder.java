/*
 * Holds the title text view and icon view of one left-column row; AdwordsLeftAdapter stores it in
 * the row's tag so the row can be reused.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

final class AdwordsLeftViewHolder {
	final AdwordsLeftContentFragment fragment;
	TextView titleView;
	RemoteImageView iconView;
	
	AdwordsLeftViewHolder(AdwordsLeftContentFragment contentFragment) {
		super();
		this.fragment = contentFragment;
	}

}

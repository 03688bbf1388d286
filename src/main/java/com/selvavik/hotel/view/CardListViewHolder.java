/*
 * Caches one card row's views, found once when the row is inflated and kept as its tag, so
 * CardListAdapter can refill recycled rows without searching for them again.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

final class CardListViewHolder {

	CardListViewHolder(CardListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView cardNameTv;
	TextView rebateTv;
	TextView whyBindTv;
	View cardTopView;
	RemoteImageView brandLogo;
	TextView couponTv;
	TextView couponLabelTv;
	RemoteImageView brandPic;
	TextView angleTv;
	final CardListAdapter adapter;

}

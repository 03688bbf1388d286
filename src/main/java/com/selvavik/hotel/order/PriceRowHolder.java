/*
 * Holds the three text views of one price row. ViewInjector fills them from the InjectView ids,
 * using the same type 1 that the adapter passes.
 */
package com.selvavik.hotel.order;

import android.widget.TextView;

import com.selvavik.hotel.utility.inject.InjectView;
import com.yibai.hotel.view.R;

final class PriceRowHolder {
	@InjectView(id = R.id.left_tv, type = 1)
	TextView leftText;

	@InjectView(id = R.id.middle_tv, type = 1)
	TextView middleText;

	@InjectView(id = R.id.right_tv, type = 1)
	TextView rightText;

	final PriceListAdapter adapter;

	PriceRowHolder(PriceListAdapter priceListAdapter) {
		this.adapter = priceListAdapter;
	}
}

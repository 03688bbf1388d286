/*
 * Supplies the rows of the list shown inside a cluster info window, one row per hotel in a list it
 * shares with the marker manager. Each row shows a shortened brand name and a price text whose
 * leading currency sign and trailing 起 get their own text styles.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

/**
 * 聚合infowindow中的酒店列表
 */
final class ClusterAdapter extends BaseAdapter {

	final HotelMarkerManager owner;
	Context context;
	ArrayList<Hotel> hotels;

	ClusterAdapter(HotelMarkerManager owner, Context con, ArrayList list) {
		super();
		this.owner = owner;
		context = con;
		hotels = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (hotels != null) {
			count = hotels.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click listener finds the hotel by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup cell;
		// Reuses a recycled row when the list offers one and inflates hotel_cluster_list_item only
		// otherwise.
		if (convertView == null) {
			cell = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hotel_cluster_list_item, null);
			convertView = cell;
		} else {
			cell = (ViewGroup) convertView;
		}

		Hotel hotel = (Hotel) getItem(position);

		if (hotel != null) {
			TextView nameTV = (TextView) cell.findViewById(R.id.name_tv);
			TextView priceTV = (TextView) cell.findViewById(R.id.price_tv);

			String name = " ";
			if (hotel != null && !TextUtils.isEmpty(hotel.getBrand())) {
				name = hotel.getBrand();
				// Brands longer than five characters are cut to five plus two dots, so "ABCDEFG"
				// becomes "ABCDE.."; an empty brand leaves a single space.
				if (name != null && name.length() > 5) {
					name = name.substring(0, 5) + "..";
				}

			}
			nameTV.setText(name);

			String priceTag = hotel.getMinPriceDesc();
			CharSequence priceText;
			// A missing or empty price shows the fixed text 未知 with no styling.
			if (TextUtils.isEmpty(priceTag)) {
				priceText = "未知";
			} else {
				SpannableString spannableString = new SpannableString(priceTag);
				// For "￥199起" (five characters) the sign gets the span [0,1) and 起 gets [4,5); the
				// two checks are separate, so either style can apply alone.
				if (priceTag.charAt(0) == '￥') {
					TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this.context, R.style.mapoverlay_rmb_text);
					spannableString.setSpan(textAppearanceSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (priceTag.charAt(priceTag.length() - 1) == '起') {
					TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this.context, R.style.mapoverlay_qi_text);
					spannableString.setSpan(textAppearanceSpan, priceTag.length() -1, priceTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				priceText = spannableString;
			}
			priceTV.setText(priceText);
		}
		return convertView;
	}

}

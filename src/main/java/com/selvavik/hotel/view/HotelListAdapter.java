/*
 * Builds hotel rows from data.result.hotels of the activity's AdwordsSizBean. Count and items read
 * that list on every call, so a null bean, result or list shows nothing. getView inflates a row
 * only when none is recycled and keeps its views in a HotelViewHolder tag. It then fills logo,
 * rating, name, address and distance from the hotel entry.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.text.NumberFormat;

/**
 * Lists the hotels of the business district search.
 */
final class HotelListAdapter extends BaseAdapter {
	final Adwords_Siz activity;
    /**
     * Read on every call, so replacing it changes what later calls return.
     */
    AdwordsSizBean data;

    public HotelListAdapter(Adwords_Siz siz, AdwordsSizBean aData) {
    	activity = siz;
        data = aData;
    }

    @Override
    public final int getCount() {
        if (data != null && data.result != null && data.result.hotels != null) {
            return data.result.hotels.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (data != null && data.result != null && data.result.hotels != null) {
            // No bounds check on position; it relies on the list asking only for positions below
            // getCount.
            return data.result.hotels.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	HotelViewHolder holder = null;
        // A new row looks up all seven views once and stores them in its tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adwords_siz_hotel_items, null);
            holder = new HotelViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
            holder.scoreBar = (RatingBar) convertView.findViewById(R.id.score_rb);
            holder.distanceView = (TextView) convertView.findViewById(R.id.dis_tv);
            holder.logoView = (RemoteImageView) convertView.findViewById(R.id.logo_img);
            holder.favoriteView = (ImageView) convertView.findViewById(R.id.favorite_img);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotelViewHolder) convertView.getTag();
        }
        AdwordsSizBean.Results.Hizs hotelItem = (AdwordsSizBean.Results.Hizs) getItem(position);
        if (hotelItem == null) {
            return convertView;
        }
        // The logo loads with the activity's hizList when imagess is set and the activity's
        // bizList is not null. Otherwise the default image replaces any picture left on a recycled
        // row.
        if (!TextUtils.isEmpty(hotelItem.imagess) && activity.bizList != null) {
            holder.logoView.loadImage(hotelItem.imagess, position, activity.hizList);
        } else {
            holder.logoView.setImageResource(R.drawable.hotel_list_default_img);
        }

        try {
            // The rating is clamped to the bar. A score above getMax shows at the max, zero or
            // below shows 0, and an empty score shows 0. An unparsable score also shows 0 through
            // the catch.
            if (!TextUtils.isEmpty(hotelItem.score)) {
                float score = Float.parseFloat(hotelItem.score);
                if (score > 0) {
                    if (score > holder.scoreBar.getMax()) {
                        holder.scoreBar.setRating(holder.scoreBar.getMax());
                    } else {
                        holder.scoreBar.setRating(score);
                    }
                } else {
                    holder.scoreBar.setRating(0);
                }
            } else {
                holder.scoreBar.setRating(0);
            }
        } catch (Exception e) {
            holder.scoreBar.setRating(0);
        }
        // The name is split at its first "-". "Inn-Main St" puts "Inn-" in the name view and "Main
        // St" in the address view. With no dash the name view gets "" and the address view the
        // whole text. An empty name leaves both views as the recycled row had them.
        String address = hotelItem.name;
        if (!TextUtils.isEmpty(address)) {
            holder.nameView.setText(address.substring(0, address.indexOf("-") + 1));
            holder.addressView.setText(address.substring(address.indexOf("-") + 1, address.length()));
        }
        float dis = 0;
        String disStr = "";
        // Distance text needs both the hotel's lat and lnt; without either it is empty.
        if (!TextUtils.isEmpty(hotelItem.lat) && !TextUtils.isEmpty(hotelItem.lnt)) {
        	// Without a city position the distance stays 0, so the row shows "0 km".
        	if (activity.city != null && !TextUtils.isEmpty(activity.city.latitude) && !TextUtils.isEmpty(activity.city.longitude)) {
	            LatLng lastLat = new LatLng(Double.valueOf(activity.city.latitude), Double.valueOf(activity.city.longitude));
	            // The distance comes back in metres as a float. 1234 m divided by 1000 and
	            // formatted to at most one fraction digit gives "1.2 km"; 2000 m gives "2 km".
	            dis = AMapUtils.calculateLineDistance(lastLat, new LatLng(Double.valueOf(hotelItem.lat), Double.valueOf(hotelItem.lnt)));
        	}
            NumberFormat nt = NumberFormat.getNumberInstance();
            nt.setMaximumFractionDigits(1);
            nt.setMinimumFractionDigits(0);
            disStr = nt.format(dis / 1000) + " km";
        }
        holder.distanceView.setText(disStr);
        
        return convertView;
    }
}

/*
 * Opens the details of a tapped hotel row, after first closing the activity's popup. The search
 * dates go along when a search option exists.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.model.Hotel;

final class HotelItemClickListener implements AdapterView.OnItemClickListener {
    final Adwords_Siz activity;

    HotelItemClickListener(Adwords_Siz siz) {
        activity = siz;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int pos, long id) {
    	Adwords_Siz.dismissPopup(activity);
    	
        AdwordsSizBean.Results.Hizs hizsItem = (AdwordsSizBean.Results.Hizs) activity.hizAdapter.getItem(pos);
        // Rows with an empty hid do nothing beyond closing the popup.
        if (!TextUtils.isEmpty(hizsItem.hid)) {
            Hotel hotel = new Hotel();
            hotel.setHid(hizsItem.hid);
            // Without a search option, both dates are passed as empty strings rather than null.
            String checkIn = "";
            String checkOut = "";
            if (activity.searchOption != null) {
                checkIn = activity.searchOption.in;
                checkOut = activity.searchOption.out;
            }
            HotelDetailActivity.startWithDates((Context) activity, hotel, checkIn, checkOut);
        }
    }
}

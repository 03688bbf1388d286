/*
 * Applies search results delivered to HotelSearchActivity as messages with what 1 and a
 * HotelSearchState in obj. A state is used only if it holds at least one hotel and its location
 * equals the activity's current search location. It then replaces the activity's hotels. It also
 * refreshes the list header and list fragment with a funnel-filtered copy, sorted by keyword when
 * one is set.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.data.HotelSearchState;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.HotelListUtils;

import java.util.ArrayList;

final class HotelSearchHandler extends Handler {
    final HotelSearchActivity activity;

    HotelSearchHandler(HotelSearchActivity hotelSearchActivity) {
        this.activity = hotelSearchActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages with any other what value are ignored.
        switch (message.what) {
            default: {
                break;
            }
            case 1: {
                HotelSearchState hotelSearchState = (HotelSearchState) message.obj;
                if (hotelSearchState != null && hotelSearchState.hotel != null && hotelSearchState.hotel.getHotels() != null && hotelSearchState.hotel.getHotels().size() > 0 && this.activity.searchOption.loc.equals(hotelSearchState.searchOption.loc)) {
                    this.activity.hotels = hotelSearchState.hotel;
                    // Results for another search location are dropped. The list view is refreshed
                    // only if the list fragment exists; otherwise hotels is stored but not
                    // shown.
                    if (this.activity.fragments[0] != null) {
                        // The stored hotels stay unfiltered; only the copy shown in the list has
                        // the funnels applied and, with a non-empty keyword, is reordered by it.
                        ArrayList<Hotel> arrayList = HotelListUtils.filterByFunnel(this.activity.hotels.getHotels(), this.activity.searchOption.funnels);
                        if (!TextUtils.isEmpty(this.activity.keyword)) {
                            arrayList = HotelListUtils.sortHotels(this.activity.keyword, arrayList);
                        }
                        this.activity.updateListHeader(arrayList);
                        ((HotelListFragment) this.activity.fragments[0]).setHotels(arrayList);
                    }
                }
            }
        }
    }
}

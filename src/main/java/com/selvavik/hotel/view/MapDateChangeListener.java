/*
 * Click handler on the map screen that shifts the search dates by one day, then refreshes the
 * bottom bar and saves the search state. isCheckIn 0 moves check-out back a day, and moves
 * check-in back too when the stay is a single night. Any other value moves check-out forward a
 * day. Dates are read and written as yyyy-MM-dd strings in the host activity's searchOption.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class MapDateChangeListener implements View.OnClickListener {
    final HotelMapFragment fragment;
    int isCheckIn;

    public MapDateChangeListener(HotelMapFragment hotelMapFragment, int isCheckIn) {
        super();
        fragment = hotelMapFragment;
        this.isCheckIn = isCheckIn;
    }

    @Override
    public final void onClick(View view) {
        HotelSearchActivity.SearchOption searchOption = ((HotelSearchActivity) fragment.hostCallback).searchOption;
        int isCheckIn = this.isCheckIn;
        if (isCheckIn == 0) {
            Date parseDate = DateUtil.parseDate(searchOption.in, "yyyy-MM-dd");
            Date parseDate2 = DateUtil.parseDate(searchOption.out, "yyyy-MM-dd");
            // If either date fails to parse, the option, the bar and the saved state are left
            // untouched.
            if (parseDate != null && parseDate2 != null) {
                // Example: a one-night stay shifts both dates back a day and keeps one night; a
                // three-night stay moves only out, leaving two nights.
                if (DateUtil.daysBetween(parseDate, parseDate2) == 1) {
                    parseDate.setTime(parseDate.getTime() - DateUtil.oneDayMillis);
                    searchOption.in = new SimpleDateFormat("yyyy-MM-dd").format(parseDate);
                }
                parseDate2.setTime(parseDate2.getTime() - DateUtil.oneDayMillis);
                searchOption.out = new SimpleDateFormat("yyyy-MM-dd").format(parseDate2);
                fragment.refreshBottomBar();
                fragment.saveSearchState();
            }
        } else {
            Date parseDate = DateUtil.parseDate(searchOption.out, "yyyy-MM-dd");
            if (parseDate != null) {
                parseDate.setTime(parseDate.getTime() + DateUtil.oneDayMillis);
                searchOption.out = new SimpleDateFormat("yyyy-MM-dd").format(parseDate);
                fragment.refreshBottomBar();
                fragment.saveSearchState();
            }
        }
    }
}

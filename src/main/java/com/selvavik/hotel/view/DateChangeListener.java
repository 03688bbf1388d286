/*
 * Steps the stay dates held on the activity by one day when clicked. A listener built with
 * DATE_TYPE_CHECK_IN moves the stay earlier, and any other type extends check-out by a day. Both
 * paths parse and reformat activity.checkInDate and checkOutDate as yyyy-MM-dd strings, then
 * refresh the date views and reload the room data.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateChangeListener implements View.OnClickListener {
    final HotelDetailActivity activity;
    /**
     * Any value other than DATE_TYPE_CHECK_IN selects the check-out branch.
     */
    int dateType;

    public DateChangeListener(HotelDetailActivity hotelDetailActivity, int type) {
        activity = hotelDetailActivity;
        dateType = type;
    }

    @Override
    public void onClick(View v) {
        if (dateType == DATE_TYPE_CHECK_IN) {
            Date checkInDate = DateUtil.parseDate(activity.checkInDate, "yyyy-MM-dd");
            Date checkOutDate = DateUtil.parseDate(activity.checkOutDate, "yyyy-MM-dd");
            // If either date parses to null, the click changes nothing.
            if (checkInDate != null && checkOutDate != null) {
                // 判断入住和离店日期间隔,如果为1,则将两者都减1
                if (DateUtil.daysBetween(checkInDate, checkOutDate) == 1) {
                    // Check-in moves back only for a one-night stay: check-in day 10 and check-out
                    // day 11 become 9 and 10. A check-out of day 13 moves alone to day 12.
                    checkInDate.setTime(checkInDate.getTime() - DateUtil.oneDayMillis);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    activity.checkInDate = sdf1.format(checkInDate);
                }
                checkOutDate.setTime(checkOutDate.getTime() - DateUtil.oneDayMillis);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                activity.checkOutDate = sdf2.format(checkOutDate);
                // 更新日期
                activity.updateDateViews();
                activity.loadRoomData(true, false);
            }
        } else {
            Date checkOutDate = DateUtil.parseDate(activity.checkOutDate, "yyyy-MM-dd");
            if (checkOutDate != null) {
                // 离店日+1天
                checkOutDate.setTime(checkOutDate.getTime() + DateUtil.oneDayMillis);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                activity.checkOutDate = sdf2.format(checkOutDate);
                // 更新日期
                activity.updateDateViews();
                activity.loadRoomData(true, false);
            }
        }
    }

    final static int DATE_TYPE_CHECK_IN = 0;
}

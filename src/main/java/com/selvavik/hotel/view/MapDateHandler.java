/*
 * Main-thread handler that, on message what 19 while the map fragment is added, shows a stay's
 * check-in and check-out dates and sets which night-count controls are enabled. It reads a
 * HotelSearchActivity.SearchOption from the message and fills missing dates from DateUtil before
 * use. It writes the week name, month and day of each date into the fragment's views. It then
 * wires the days touch view to MapDateChangeListener instances built with 0 or 1.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.Calendar;
import java.util.Date;

final class MapDateHandler extends Handler {
    final HotelMapFragment fragment;

    MapDateHandler(HotelMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.isAdded() && msg.what == 19) {
            HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) msg.obj;
            // If either date is empty, both are replaced, with check-out set to the day after
            // check-in, so a lone date is discarded; the option object is changed in place.
            if (TextUtils.isEmpty(option.in) || TextUtils.isEmpty(option.out)) {
                option.in = DateUtil.formatBusinessDate("yyyy-MM-dd");
                option.out = DateUtil.getNextDay(option.in);
            }

            Calendar calendar = Calendar.getInstance();
            Date inDate = DateUtil.parseDate(option.in, "yyyy-MM-dd");
            Date outDate;
            calendar.setTime(inDate);
            // cnWeekNames is indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7
            // (Saturday), so the array needs entries up to index 7.
            fragment.mDate1Text.setText(DateUtil.cnWeekNames[calendar
                    .get(Calendar.DAY_OF_WEEK)]);
            // Calendar.MONTH is zero-based, hence the +1: a March date gives 3 followed by 月.
            fragment.mInMonthText.setText(GeneralUtil.concat(
                    (calendar.get(Calendar.MONTH) + 1), "月"));
            fragment.mDay1Text
                    .setText(String.valueOf(calendar.get(Calendar.DATE)));

            outDate = DateUtil.parseDate(option.out, "yyyy-MM-dd");
            // The same Calendar is reused for the check-out date after the check-in fields are
            // written.
            calendar.setTime(outDate);
            fragment.mDate2Text.setText(GeneralUtil.concat(new Object[] { DateUtil.cnWeekNames[calendar
                                .get(Calendar.DAY_OF_WEEK)], }));
            fragment.mOutMonthText.setText(GeneralUtil.concat(
                    (calendar.get(Calendar.MONTH) + 1), "月"));
            fragment.mDay2Text
                    .setText(String.valueOf(calendar.get(Calendar.DATE)));

            int days = DateUtil.daysBetween(inDate, outDate);
            fragment.mDays.setText(GeneralUtil.concat(new Object[] { "住 ", days + " 晚" }));

            // The first slot of setClickListeners gets the listener built with 0 and the second
            // the one built with 1; a null slot matches the button that is disabled.
            if (days == 1) {
                if (DateUtil.isBeforeMaxBookingDate(outDate)) {
                    fragment.mDecDaysBtn.setEnabled(true);
                    fragment.mAddDaysBtn.setEnabled(false);
                    fragment.mDaysTouchView.setClickListeners(
                            new MapDateChangeListener(fragment, 0), null);
                } else if (DateUtil.isNotPast(inDate)) {
                    fragment.mDecDaysBtn.setEnabled(false);
                    fragment.mAddDaysBtn.setEnabled(true);
                    fragment.mDaysTouchView
                            .setClickListeners(
                                    null,
                                    new MapDateChangeListener(fragment, 1));
                } else {
                    fragment.mDecDaysBtn.setEnabled(true);
                    fragment.mAddDaysBtn.setEnabled(true);
                    fragment.mDaysTouchView
                            .setClickListeners(
                                    new MapDateChangeListener(fragment, 0),
                                    new MapDateChangeListener(fragment, 1));
                }
            } else if (days > 1) {
                // This branch has no isNotPast check; a night count of zero or less matches
                // neither branch and leaves buttons and listeners as they were.
                if (DateUtil.isBeforeMaxBookingDate(outDate)) {
                    fragment.mDecDaysBtn.setEnabled(true);
                    fragment.mAddDaysBtn.setEnabled(false);
                    fragment.mDaysTouchView.setClickListeners(
                            new MapDateChangeListener(fragment, 0), null);
                } else {
                    fragment.mDecDaysBtn.setEnabled(true);
                    fragment.mAddDaysBtn.setEnabled(true);
                    fragment.mDaysTouchView
                            .setClickListeners(
                                    new MapDateChangeListener(fragment, 0),
                                    new MapDateChangeListener(fragment, 1));
                }
            }
        }
    }
}

/*
 * Confirm button of the date dialog: it hands both dates back only when each is set.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.widget.ToastUtils;

final class CalendarConfirmClickListener implements View.OnClickListener {
	final CalendarDialogActivity calendar;

	CalendarConfirmClickListener(CalendarDialogActivity activity) {
		calendar = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(calendar.startDate)) {
			// With a start date but no end date, a short toast is shown instead. With no start
			// date the click does nothing.
			if (TextUtils.isEmpty(calendar.endDate)) {
				ToastUtils.makeToast(calendar, "请选择离店日期", 600).show();
			} else {
				calendar.returnDates(calendar.startDate, calendar.endDate);
			}
		}
	}
}

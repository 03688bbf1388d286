/*
 * Retry button for a failed single-date calendar ad load. It reaches the calendar through the
 * task's field and calls initListeners there.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class CalendarSingleRetryClickListener implements View.OnClickListener {
    final CalendarSingleBizTask task;

    CalendarSingleRetryClickListener(CalendarSingleBizTask bizTask) {
        task = bizTask;
    }

    @Override
    public final void onClick(View view) {
    	task.calendar.initListeners();
    }
}

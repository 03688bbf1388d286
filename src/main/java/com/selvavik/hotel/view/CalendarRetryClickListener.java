/*
 * Retry button for a failed calendar ad load. It reaches the calendar through the task's field and
 * calls initListeners there.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class CalendarRetryClickListener implements View.OnClickListener {
    final CalendarBizTask task;

    CalendarRetryClickListener(CalendarBizTask bizTask) {
        task = bizTask;
    }

    @Override
    public final void onClick(View view) {
    	task.calendar.initListeners();
    }
}

package com.selvavik.hotel.widget.CalendarListView;

/**
 * Called from CalendarMonthView on ACTION_UP; the month in calendarDay is zero-based.
 */
public interface DayClickListener {
    /**
     * Triggered when the user clicks on an enabled calendar day.
     *
     * @param calendarDay The selected calendarDay in a year, month and day format.
     */
    void onDayClick(SimpleMonthAdapter.CalendarDay calendarDay);
}

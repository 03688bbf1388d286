/*
 * Gets the adapter's shared start-end selection after each tap-driven change.
 */
package com.selvavik.hotel.widget.CalendarListView;

public abstract interface SelectionListener
{
  public abstract void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> paramSelectedDays);
}

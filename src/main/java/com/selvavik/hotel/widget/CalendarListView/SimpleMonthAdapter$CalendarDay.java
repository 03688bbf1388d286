package com.selvavik.hotel.widget.CalendarListView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Day value with a 0-based month as Calendar gives it. The year and day are as Calendar reports
 * them.
 */
public class SimpleMonthAdapter$CalendarDay
  implements Serializable
{
  private static final long serialVersionUID = -5456695978688356202L;
  int day;
  int month;
  int year;
  /**
   * Created only when needed. When it exists it is serialized with the other fields.
   */
  private Calendar calendar;

  public int getDay()
  {
    return this.day;
  }

  public void setDay(int paramInt)
  {
    this.day = paramInt;
  }

  public int getMonth()
  {
    return this.month;
  }

  public void setMonth(int paramInt)
  {
    this.month = paramInt;
  }

  public int getYear()
  {
    return this.year;
  }

  public void setYear(int paramInt)
  {
    this.year = paramInt;
  }

  public SimpleMonthAdapter$CalendarDay()
  {
    setFromMillis(System.currentTimeMillis());
  }

  /**
   * The argument order is year, month, day.
   */
  public SimpleMonthAdapter$CalendarDay(int paramInt1, int paramInt2, int paramInt3)
  {
    setDay(paramInt1, paramInt2, paramInt3);
  }

  public SimpleMonthAdapter$CalendarDay(long paramLong)
  {
    setFromMillis(paramLong);
  }

  public SimpleMonthAdapter$CalendarDay(Calendar paramCalendar)
  {
    this.year = paramCalendar.get(1);
    this.month = paramCalendar.get(2);
    this.day = paramCalendar.get(5);
  }

  private void setFromMillis(long paramLong)
  {
    if (this.calendar == null)
      this.calendar = Calendar.getInstance();
    this.calendar.setTimeInMillis(paramLong);
    this.month = this.calendar.get(2);
    this.year = this.calendar.get(1);
    this.day = this.calendar.get(5);
  }

  public void set(SimpleMonthAdapter$CalendarDay paramCalendarDay)
  {
    this.year = paramCalendarDay.year;
    this.month = paramCalendarDay.month;
    this.day = paramCalendarDay.day;
  }

  public void setDay(int paramInt1, int paramInt2, int paramInt3)
  {
    this.year = paramInt1;
    this.month = paramInt2;
    this.day = paramInt3;
  }

  /**
   * The time of day comes from the helper Calendar, from its creation or its last millis. Calendar
   * is lenient by default, so month 1 with day 30 rolls over into March.
   */
  public Date getDate()
  {
    if (this.calendar == null)
      this.calendar = Calendar.getInstance();
    this.calendar.set(this.year, this.month, this.day);
    return this.calendar.getTime();
  }
}

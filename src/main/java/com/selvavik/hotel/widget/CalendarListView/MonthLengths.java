/*
 * Returns the number of days in a month numbered 0 to 11 as in Calendar, and throws for any other
 * number. February has 29 days in years divisible by 4.
 */
package com.selvavik.hotel.widget.CalendarListView;

public final class MonthLengths
{
  public static int daysInMonth(int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
    default:
      throw new IllegalArgumentException("Invalid Month");
    case 0:
    case 2:
    case 4:
    case 6:
    case 7:
    case 9:
    case 11:
      return 31;
    case 3:
    case 5:
    case 8:
    case 10:
      return 30;
    case 1:
    }
    return paramInt2 % 4 == 0 ? 29 : 28;
  }
}

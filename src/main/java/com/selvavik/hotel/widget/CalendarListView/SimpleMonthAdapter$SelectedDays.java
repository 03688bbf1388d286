package com.selvavik.hotel.widget.CalendarListView;

import java.io.Serializable;

/**
 * Mutable pair in which either end may be null. No order between first and last is enforced here.
 */
public class SimpleMonthAdapter$SelectedDays<K>
  implements Serializable
{
  private static final long serialVersionUID = 3942549765282708376L;
  private K first;
  private K last;

  public K getFirst()
  {
    return this.first;
  }

  public void setFirst(K paramK)
  {
    this.first = paramK;
  }

  public K getLast()
  {
    return this.last;
  }

  public void setLast(K paramK)
  {
    this.last = paramK;
  }
}

/*
 * Supplies the month views of the date picker and owns the start and end day selection. Each row's
 * year and month come from its position, counted from the current month or from January of the
 * current year. getView packs them, with the selected range, into a parameter map for
 * CalendarMonthView. Day taps come back through onDayClick. They update the shared SelectedDays,
 * notify the SelectionListener and rebind all rows with notifyDataSetChanged.
 */
package com.selvavik.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.selvavik.hotel.utility.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class SimpleMonthAdapter extends BaseAdapter
  implements DayClickListener
{
  private final Context context;
  private final TypedArray attributes;
  private final Calendar calendar;
  /**
   * Read from the styled attributes. When true, position 0 is the current month; otherwise it is
   * January.
   */
  private final Boolean useRelativeMonths;
  private final SelectedDays<CalendarDay> selectedDays;
  /**
   * A mode of 1 clears the start before every update, which makes the selection a single day.
   * Other values allow a range.
   */
  private int selectionMode;
  private final SelectionListener listener;
  /**
   * Filled once in the constructor and keyed by list position.
   */
  private final HashMap<Integer, HashMap<String, Integer>> monthMap;
  Time today;

  public SimpleMonthAdapter(Context paramContext, SelectionListener paramSelectionListener, TypedArray paramTypedArray)
  {
    this.attributes = paramTypedArray;
    this.useRelativeMonths = Boolean.valueOf(paramTypedArray.getBoolean(18, false));
    this.selectionMode = paramTypedArray.getInteger(21, 1);
    this.selectedDays = new SelectedDays<>();
    this.context = paramContext;
    this.listener = paramSelectionListener;
    this.calendar = Calendar.getInstance();
    // before 6 AM the previous day still counts as today
    if (this.calendar.get(Calendar.HOUR_OF_DAY) <= 5)
      this.calendar.setTimeInMillis(System.currentTimeMillis() - DateUtil.oneDayMillis);
    this.monthMap = new HashMap<>();
    this.today = new Time(Time.getCurrentTimezone());
    this.today.setToNow();
    // When enabled, today is pre-selected. This notifies the listener before the constructor
    // returns, so the listener must already be usable.
    if (this.attributes.getBoolean(19, false))
      onDaySelected(new CalendarDay(System.currentTimeMillis()));
    buildMonthMap();
  }

  private void buildMonthMap()
  {
    int i = getCount();
    for (int j = 0; j < i; j++)
    {
      int m;
      int k;
      if (this.useRelativeMonths.booleanValue())
      {
        // Example: with the calendar in month 10 and position 2, the month is 12 mod 12 = 0 and
        // the year rolls over by one.
        m = (this.calendar.get(Calendar.MONTH) + j % 12) % 12;
        k = j / 12 + this.calendar.get(Calendar.YEAR) + (this.calendar.get(Calendar.MONTH) + j % 12) / 12;
      }
      else
      {
        // Absolute mode starts at month 0 of the calendar's year, whatever the current month.
        m = j % 12;
        k = j / 12 + this.calendar.get(Calendar.YEAR);
      }
      HashMap<String, Integer> localHashMap = new HashMap<>();
      localHashMap.put("year", Integer.valueOf(k));
      localHashMap.put("month", Integer.valueOf(m));
      this.monthMap.put(Integer.valueOf(j), localHashMap);
    }
  }

  // two months are shown up to the 12th of the month, three afterwards
  public final int getCount()
  {
    if (this.today.monthDay <= 12)
      return 2;
    return 3;
  }

  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int lastYear = -1;
    HashMap localHashMap = null;
    CalendarMonthView localCalendarMonthView;
    if (paramView != null)
    {
      localCalendarMonthView = (CalendarMonthView)paramView;
      // A recycled view carries its previous parameter map as its tag, which is cleared and
      // refilled rather than reallocated.
      localHashMap = (HashMap)localCalendarMonthView.getTag();
    }
    else
    {
      localCalendarMonthView = new CalendarMonthView(this.context, this.attributes);
      localCalendarMonthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
      localCalendarMonthView.setClickable(true);
      localCalendarMonthView.setOnDayClickListener(this);
    }
    if (localHashMap == null)
      localHashMap = new HashMap();
    localHashMap.clear();
    int year;
    int month;
    if (this.useRelativeMonths.booleanValue())
    {
      // Uses the same position-to-month arithmetic as buildMonthMap. Both must change together to
      // stay consistent.
      month = (this.calendar.get(Calendar.MONTH) + paramInt % 12) % 12;
      year = paramInt / 12 + this.calendar.get(Calendar.YEAR) + (this.calendar.get(Calendar.MONTH) + paramInt % 12) / 12;
    }
    else
    {
      month = paramInt % 12;
      year = paramInt / 12 + this.calendar.get(Calendar.YEAR);
    }
    int beginDay;
    int beginMonth;
    int beginYear;
    if (this.selectedDays.getFirst() != null)
    {
      beginDay = this.selectedDays.getFirst().day;
      beginMonth = this.selectedDays.getFirst().month;
      beginYear = this.selectedDays.getFirst().year;
    }
    else
    {
      // -1 marks a missing selection end in the parameter map. lastYear gets -1 from its
      // initializer.
      beginYear = -1;
      beginMonth = -1;
      beginDay = -1;
    }
    int lastMonth;
    int lastDay;
    if (this.selectedDays.getLast() != null)
    {
      lastDay = this.selectedDays.getLast().day;
      lastMonth = this.selectedDays.getLast().month;
      lastYear = this.selectedDays.getLast().year;
    }
    else
    {
      lastMonth = -1;
      lastDay = -1;
    }
    localCalendarMonthView.resetLayout();
    localHashMap.put("selected_begin_year", Integer.valueOf(beginYear));
    localHashMap.put("selected_last_year", Integer.valueOf(lastYear));
    localHashMap.put("selected_begin_month", Integer.valueOf(beginMonth));
    localHashMap.put("selected_last_month", Integer.valueOf(lastMonth));
    localHashMap.put("selected_begin_day", Integer.valueOf(beginDay));
    localHashMap.put("selected_last_day", Integer.valueOf(lastDay));
    localHashMap.put("year", Integer.valueOf(year));
    localHashMap.put("month", Integer.valueOf(month));
    // The first weekday comes from the default-locale Calendar, so the week layout follows the
    // device locale.
    localHashMap.put("week_start", Integer.valueOf(this.calendar.getFirstDayOfWeek()));
    localCalendarMonthView.setMonthParams(localHashMap);
    localCalendarMonthView.invalidate();
    return localCalendarMonthView;
  }

  public final void onDayClick(CalendarDay paramCalendarDay)
  {
    onDaySelected(paramCalendarDay);
  }

  private void onDaySelected(CalendarDay paramCalendarDay)
  {
    // In mode 1 the start is dropped first, so the tap falls into one of the last two branches and
    // always ends as a lone start day.
    if (this.selectionMode == 1)
      this.selectedDays.setFirst(null);
    // Range mode with only a start: a tap on or before the start moves the start, and a later tap
    // becomes the end. For example, with the start on day 10, tapping day 5 of the same month
    // moves the start to 5, while tapping day 12 sets the end.
    if ((this.selectedDays.getFirst() != null) && (this.selectedDays.getLast() == null))
    {
      // Years are compared first. Months and days only break ties within the same year.
      if (this.selectedDays.getFirst().year == paramCalendarDay.year)
      {
        if ((this.selectedDays.getFirst().month > paramCalendarDay.month) || ((this.selectedDays.getFirst().month == paramCalendarDay.month) && ((this.selectedDays.getFirst().day > paramCalendarDay.day) || (this.selectedDays.getFirst().day == paramCalendarDay.day))))
        {
          this.selectedDays.setFirst(paramCalendarDay);
          this.listener.onDaysSelected(this.selectedDays);
        }
        else
        {
          this.selectedDays.setLast(paramCalendarDay);
          this.listener.onDaysSelected(this.selectedDays);
        }
      }
      else if (this.selectedDays.getFirst().year > paramCalendarDay.year)
      {
        this.selectedDays.setFirst(paramCalendarDay);
        this.listener.onDaysSelected(this.selectedDays);
      }
      else
      {
        this.selectedDays.setLast(paramCalendarDay);
        this.listener.onDaysSelected(this.selectedDays);
      }
    }
    else if (this.selectedDays.getLast() != null)
    {
      // A complete range is dropped on the next tap, which starts a new range from the tapped day.
      this.selectedDays.setFirst(paramCalendarDay);
      this.selectedDays.setLast(null);
      this.listener.onDaysSelected(this.selectedDays);
    }
    else
    {
      this.selectedDays.setFirst(paramCalendarDay);
      this.listener.onDaysSelected(this.selectedDays);
    }
    // Rebinding every row is what makes the month views show the new selection.
    notifyDataSetChanged();
  }

  public final HashMap<Integer, HashMap<String, Integer>> getMonthMap()
  {
    return this.monthMap;
  }

  /**
   * Unlike taps, this sets the ends directly, with no ordering checks and no listener call. Null
   * arguments keep the current end.
   */
  public final void setSelectedDays(CalendarDay paramCalendarDay1, CalendarDay paramCalendarDay2)
  {
    if (this.selectionMode == 1)
      this.selectedDays.setFirst(null);
    if (paramCalendarDay1 != null)
      this.selectedDays.setFirst(paramCalendarDay1);
    if (paramCalendarDay2 != null)
      this.selectedDays.setLast(paramCalendarDay2);
    notifyDataSetChanged();
  }

  public final void clearSelectedDays()
  {
    if (this.selectedDays != null)
    {
      this.selectedDays.setFirst(null);
      this.selectedDays.setLast(null);
      notifyDataSetChanged();
    }
  }

  /**
   * Holds a year, a 0-based month and a day, matching Calendar fields. equals is not overridden,
   * so instances compare by identity.
   */
  public static class CalendarDay
    implements Serializable
  {
    private static final long serialVersionUID = -5456695978688356202L;
    int day;
    int month;
    int year;
    /**
     * Created lazily and reused by setFromMillis and getDate. The constructors that take fields or
     * a Calendar leave it null.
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

    public CalendarDay()
    {
      setFromMillis(System.currentTimeMillis());
    }

    public CalendarDay(int paramInt1, int paramInt2, int paramInt3)
    {
      // Arguments run year, month, day.
      setDay(paramInt1, paramInt2, paramInt3);
    }

    public CalendarDay(long paramLong)
    {
      setFromMillis(paramLong);
    }

    public CalendarDay(Calendar paramCalendar)
    {
      this.year = paramCalendar.get(Calendar.YEAR);
      this.month = paramCalendar.get(Calendar.MONTH);
      this.day = paramCalendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setFromMillis(long paramLong)
    {
      if (this.calendar == null)
        this.calendar = Calendar.getInstance();
      this.calendar.setTimeInMillis(paramLong);
      this.month = this.calendar.get(Calendar.MONTH);
      this.year = this.calendar.get(Calendar.YEAR);
      this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void set(CalendarDay paramCalendarDay)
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

    public Date getDate()
    {
      if (this.calendar == null)
        this.calendar = Calendar.getInstance();
      // Only year, month and day are set, so the returned Date keeps the time of day the calendar
      // already held, such as its creation time.
      this.calendar.set(this.year, this.month, this.day);
      return this.calendar.getTime();
    }
  }

  /**
   * A plain mutable start and end pair. It enforces no order between the two ends.
   */
  public static class SelectedDays<K>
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
}

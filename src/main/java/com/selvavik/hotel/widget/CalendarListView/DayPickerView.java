/*
 * Shows a full-screen list of month views backed by a SimpleMonthAdapter. The adapter is created
 * on the first setDateRange call and reused afterwards. The styled attributes read in the
 * constructor are handed to that adapter, so they must stay alive until release(). Scrolling
 * records an offset for the first visible month. Selection changes flow from the adapter to the
 * SelectionListener passed in.
 */
package com.selvavik.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selvavik.hotel.view.StyleableIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayPickerView extends ListView
  implements AbsListView.OnScrollListener
{
  protected Context context;
  protected int scrollPosition = 0;
  protected int previousScrollPosition = 0;
  protected long scrollOffset;
  protected SimpleMonthAdapter adapter;
  final TypedArray styleAttributes;
  private boolean pendingLayout;
  private SelectionListener listener;

  public DayPickerView(Context paramContext)
  {
    this(paramContext, null);
  }

  public DayPickerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // The attribute array is kept for the view's lifetime and shared with the adapter rather than
    // recycled here.
    this.styleAttributes = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableIds.PullToRefreshAttrs);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.context = paramContext;
    setCacheColorHint(0);
    setDivider(null);
    setItemsCanFocus(true);
    setFastScrollEnabled(false);
    setVerticalScrollBarEnabled(false);
    setOnScrollListener(this);
    setFadingEdgeLength(0);
  }

  public final void setDateRange(SelectionListener paramSelectionListener, String paramString1, String paramString2)
  {
    this.listener = paramSelectionListener;
    // Only the first call creates the adapter, so a listener passed in a later call is stored here
    // but never reaches the adapter.
    if (this.adapter == null)
      this.adapter = new SimpleMonthAdapter(getContext(), this.listener, this.styleAttributes);
    Calendar localCalendar = Calendar.getInstance();
    SimpleMonthAdapter.CalendarDay localCalendarDay1 = null;
    SimpleMonthAdapter.CalendarDay localCalendarDay2;
    try
    {
      // Dates are expected as year-month-day text. A null or empty string leaves that end of the
      // range unset.
      if (!TextUtils.isEmpty(paramString1))
      {
        localCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paramString1));
        localCalendarDay1 = new SimpleMonthAdapter.CalendarDay(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
      }
      else
      {
        localCalendarDay1 = null;
      }
      if (!TextUtils.isEmpty(paramString2))
      {
        localCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paramString2));
        localCalendarDay2 = new SimpleMonthAdapter.CalendarDay(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
      }
      else
      {
        localCalendarDay2 = null;
      }
    }
    catch (ParseException localParseException)
    {
      // A parse failure drops only the end day. If the start parsed, it is still applied; if the
      // start failed, it stays null.
      localCalendarDay2 = null;
    }
    // Null ends do not clear an existing selection here, since setSelectedDays only replaces
    // non-null ends.
    this.adapter.setSelectedDays(localCalendarDay1, localCalendarDay2);
    setAdapter(this.adapter);
  }

  protected void layoutChildren()
  {
    super.layoutChildren();
    if (this.pendingLayout)
      this.pendingLayout = false;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    CalendarMonthView localCalendarMonthView = (CalendarMonthView)paramAbsListView.getChildAt(0);
    if (localCalendarMonthView != null)
    {
      // Example: first visible position 2, month height 400 and bottom 150 give an offset of 650.
      this.scrollOffset = (paramAbsListView.getFirstVisiblePosition() * localCalendarMonthView.getHeight() - localCalendarMonthView.getBottom());
      this.previousScrollPosition = this.scrollPosition;
    }
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }

  public final SimpleMonthAdapter getMonthAdapter()
  {
    return this.adapter;
  }

  public final void clearSelectedDays()
  {
    if (this.adapter != null)
      this.adapter.clearSelectedDays();
  }

  /**
   * Gives back the style attributes held since construction; the picker must not draw afterwards.
   */
  public final void release()
  {
    this.styleAttributes.recycle();
  }
}

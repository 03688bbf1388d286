/*
 * Draws one month as a header line, a grid of day numbers and horizontal dividers, and turns a tap
 * in the grid into a day-click callback. setMonthParams must run before layout and drawing: it
 * fixes month, year, selection, the leading blank cells and the row count that onMeasure, drawDays
 * and onTouchEvent all read. The constructor reads colours, sizes and flags from the TypedArray
 * and fixes the current time, the previous day and a limit 45 days ahead. Drawing and touch
 * handling both use these to grey out or refuse days before the effective current day or on or
 * after the limit.
 */
package com.selvavik.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.DayLabels;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable day numbers
 * within the specified month.
 */
public final class CalendarMonthView extends View {

    /**
     * These params can be passed into the view to control how it appears.
     * Month and year are required.
     */
    public static final String VIEW_PARAMS_MONTH = "month";
    public static final String VIEW_PARAMS_YEAR = "year";
    /**
     * This sets the height of each row in pixels
     */
    public static final String VIEW_PARAMS_HEIGHT = "height";
    /**
     * This sets the first day of the week as an integer, as defined by {@link java.util.Calendar}
     * days of the week.
     */
    public static final String VIEW_PARAMS_WEEK_START = "week_start";
    /**
     * Selection keys are optional; a day is drawn as the begin or last selection only when its
     * day, month and year all match the stored values for that end.
     */
    public static final String VIEW_PARAMS_SELECTED_BEGIN_DAY = "selected_begin_day";
    public static final String VIEW_PARAMS_SELECTED_LAST_DAY = "selected_last_day";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_MONTH = "selected_begin_month";
    public static final String VIEW_PARAMS_SELECTED_LAST_MONTH = "selected_last_month";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_YEAR = "selected_begin_year";
    public static final String VIEW_PARAMS_SELECTED_LAST_YEAR = "selected_last_year";
    /**
     * These sizes are static, so every instance shares them and each constructor call overwrites
     * them with values from its own TypedArray.
     */
    protected static int defaultCellHeight = 32;
    protected static int monthTextSize;
    protected static int dayNameTextSize;
    protected static int headerHeight;
    protected static int dayTextSize;
    protected static int selectedDayRadius;
    protected static int dayTextOffset;
    protected static int verticalOffset = 1;
    protected static int minCellHeight = 10;
    // affects the padding on the sides of this view
    protected int horizontalPadding = 0;
    // number of rows shown for the month
    private int numRows = 6;
    protected Paint monthPaint;
    protected Paint selectedTextPaint;
    protected Paint selectedBeginPaint;
    protected Paint selectedLastPaint;
    protected Paint dayNamePaint;
    protected Paint dayLabelPaint;
    protected Paint dayPaint;
    protected Paint labelPaint;
    protected Paint todayRingPaint;
    protected Paint secondaryPaint;
    protected Paint dividerPaint;
    // the calendar values
    protected int year, month;
    /**
     * -1 marks "no selection", since no drawn day, month or year ever equals -1.
     */
    protected int selectedBeginDay = -1;
    protected int selectedLastDay = -1;
    protected int selectedBeginMonth = -1;
    protected int selectedLastMonth = -1;
    protected int selectedBeginYear = -1;
    protected int selectedLastYear = -1;
    /**
     * Both are reset and recomputed by setMonthParams; today is the day-of-month when hasToday is
     * true.
     */
    protected boolean hasToday = false;
    protected boolean isPastDate = false;
    protected int today = -1;
    /**
     * Set only in onSizeChanged, so it stays 0 until the first layout pass and column maths before
     * that gives zero widths.
     */
    protected int viewWidth;
    /**
     * Uses Calendar day-of-week numbering, where 1 is Calendar.SUNDAY; setMonthParams replaces it.
     */
    protected int weekStart = 1;
    // number of days of the week
    protected int daysPerWeek = 7;
    /**
     * Starts at one week only as a placeholder; setMonthParams sets it to the month's real length.
     */
    protected int numDays = daysPerWeek;
    protected int rowHeight = defaultCellHeight;
    /**
     * All four Time values are taken once at construction, so a view kept alive past midnight
     * still compares against the day it was created.
     */
    final Time todayTime;
    final Time maxDate;
    final Time tomorrowTime;
    final Time yesterdayTime;
    final Time dayAfterTomorrowTime;
    private final Calendar calendar;
    /**
     * Pinned by setMonthParams to day 1 of the shown month; it supplies the first weekday and the
     * header text.
     */
    private final Calendar displayCalendar;
    private final StringBuilder stringBuilder;
    // typeface families
    private String fontFamily;
    private String boldFontFamily;

    // Colour variables
    protected int headerColor;
    protected int monthTextColor;
    protected int dayNameColor;
    protected int normalDayColor;
    protected int disabledDayColor;
    protected int exitDayColor;
    protected int selectedBeginColor;
    protected int selectedLastColor;
    protected int selectedDayTextColor;
    protected int todayArcColor;
    protected int weekendDayColor;
    /**
     * When false, days before the effective current day in the current month are drawn with
     * disabledDayColor and ignore taps.
     */
    private final Boolean allowPastDates;
    /**
     * Calendar.DAY_OF_WEEK of the month's first day, 1 to 7.
     */
    private int firstDayOffset = 0;
    private DayClickListener dayClickListener;
    private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

    /**
     * Chooses a rounded rectangle instead of a circle behind selected days.
     */
    protected Boolean useRoundedSelection;

    /**
     * Sets all the required fields for the view.
     */
    public CalendarMonthView(Context context, TypedArray typedArray) {
        super(context);
        Resources resources = context.getResources();

        calendar = Calendar.getInstance();
        displayCalendar = Calendar.getInstance();

        // Each derived Time is today's millisecond value plus or minus whole days, with
        // toMillis(true) ignoring the daylight-saving flag.
        todayTime = new Time(Time.getCurrentTimezone());
        todayTime.setToNow();
        maxDate = new Time(Time.getCurrentTimezone());
        // Days on or after this point count as out of range in both isOutOfRange and the touch
        // handler.
        maxDate.set(todayTime.toMillis(true) + 45L * DateUtil.oneDayMillis);
        tomorrowTime = new Time(Time.getCurrentTimezone());
        tomorrowTime.set(todayTime.toMillis(true) + DateUtil.oneDayMillis);
        yesterdayTime = new Time(Time.getCurrentTimezone());
        yesterdayTime.set(todayTime.toMillis(true) - DateUtil.oneDayMillis);
        dayAfterTomorrowTime = new Time(Time.getCurrentTimezone());
        dayAfterTomorrowTime.set(todayTime.toMillis(true) + 2L * DateUtil.oneDayMillis);

        // Set typeface variables.
        fontFamily = resources.getString(R.string.sans_serif);
        boldFontFamily = resources.getString(R.string.sans_serif);

        // Each colour falls back to a resource colour when the TypedArray has no value at that
        // index.
        headerColor = typedArray.getColor(0, resources.getColor(R.color.normal_day));
        monthTextColor = typedArray.getColor(8, resources.getColor(R.color.normal_day));
        dayNameColor = typedArray.getColor(9, resources.getColor(R.color.normal_day));
        normalDayColor = typedArray.getColor(7, resources.getColor(R.color.normal_day));
        disabledDayColor = typedArray.getColor(6, resources.getColor(R.color.normal_day));
        weekendDayColor = typedArray.getColor(10, resources.getColor(R.color.weekend_day));
        selectedBeginColor = typedArray.getColor(1, resources.getColor(R.color.selected_day_background));
        selectedLastColor = typedArray.getColor(2, resources.getColor(R.color.selected_day_background));
        selectedDayTextColor = typedArray.getColor(4, resources.getColor(R.color.selected_day_text));
        todayArcColor = typedArray.getColor(5, resources.getColor(R.color.currentday_arc_background));
        exitDayColor = typedArray.getColor(3, resources.getColor(R.color.daylabel_day_background));

        useRoundedSelection = typedArray.getBoolean(20, false);

        stringBuilder = new StringBuilder(50);

        // Set text sizes, heights etc..
        dayTextSize = typedArray.getDimensionPixelSize(11, resources.getDimensionPixelSize(R.dimen.text_size_day));
        monthTextSize = typedArray.getDimensionPixelSize(12, resources.getDimensionPixelSize(R.dimen.text_size_month));
        dayNameTextSize = typedArray.getDimensionPixelSize(13, resources.getDimensionPixelSize(R.dimen.text_size_day_name));
        headerHeight = typedArray.getDimensionPixelOffset(14, resources.getDimensionPixelOffset(R.dimen.header_month_height));
        selectedDayRadius = typedArray.getDimensionPixelSize(15, resources.getDimensionPixelOffset(R.dimen.selected_day_radius));
        dayTextOffset = dayTextSize - ViewUtils.dpToPx(getContext(), 10.0F);
        int calendarHeight = typedArray.getDimensionPixelSize(16, resources.getDimensionPixelOffset(R.dimen.calendar_height));
        // The configured calendar height minus the header is split across five rows; for example
        // 580 px with an 80 px header gives 100 px rows. VIEW_PARAMS_HEIGHT may later replace
        // this.
        rowHeight = (calendarHeight - headerHeight) / 5;

        // Defaults to true, so past days stay enabled unless the attribute says otherwise.
        allowPastDates = typedArray.getBoolean(17, true);

        monthPaint = new Paint();
        monthPaint.setFakeBoldText(true);
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(monthTextSize);
        monthPaint.setColor(monthTextColor);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setStyle(Paint.Style.FILL);

        selectedTextPaint = new Paint();
        selectedTextPaint.setFakeBoldText(true);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(selectedDayTextColor);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setStyle(Paint.Style.FILL);

        selectedBeginPaint = new Paint();
        selectedBeginPaint.setFakeBoldText(true);
        selectedBeginPaint.setAntiAlias(true);
        selectedBeginPaint.setColor(selectedBeginColor);
        selectedBeginPaint.setTextAlign(Paint.Align.CENTER);
        selectedBeginPaint.setStyle(Paint.Style.FILL);

        selectedLastPaint = new Paint();
        selectedLastPaint.setFakeBoldText(true);
        selectedLastPaint.setAntiAlias(true);
        selectedLastPaint.setColor(selectedLastColor);
        selectedLastPaint.setTextAlign(Paint.Align.CENTER);
        selectedLastPaint.setStyle(Paint.Style.FILL);

        dayNamePaint = new Paint();
        dayNamePaint.setAntiAlias(true);
        dayNamePaint.setTextSize(dayNameTextSize);
        dayNamePaint.setColor(dayNameColor);
        dayNamePaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        dayNamePaint.setStyle(Paint.Style.FILL);
        dayNamePaint.setTextAlign(Paint.Align.CENTER);
        dayNamePaint.setFakeBoldText(true);

        dayLabelPaint = new Paint();
        dayLabelPaint.setColor(exitDayColor);
        dayLabelPaint.setStyle(Paint.Style.FILL);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setFakeBoldText(false);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dayTextSize - ViewUtils.dpToPx(getContext(), 3.0F));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(false);

        todayRingPaint = new Paint();
        todayRingPaint.setAntiAlias(true);
        todayRingPaint.setFakeBoldText(false);
        todayRingPaint.setColor(todayArcColor);
        todayRingPaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 3.0F));
        todayRingPaint.setStyle(Paint.Style.STROKE);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextSize(dayTextSize - ViewUtils.dpToPx(getContext(), 3.0F));
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setFakeBoldText(false);
    }

    /**
     * Draws one line just below the header, then one line near the bottom of each row, across the
     * full view width.
     */
    private void drawDividers(Canvas canvas) {
        int curY = headerHeight + monthTextSize / 3;
        // The paint is made lazily on the first draw and then reused on later frames.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(0xffd8d8d8);
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setAntiAlias(true);
        }
        canvas.drawLine(0, curY, getWidth(), curY, dividerPaint);
        // curY is recomputed from the row index rather than accumulated, so each line sits at
        // headerHeight plus a whole number of rows plus monthTextSize / 6.
        for (int i = 0; i < numRows; i++) {
            curY = headerHeight + rowHeight * (i + 1) + monthTextSize / 6;
            canvas.drawLine(0, curY, getWidth(), curY, dividerPaint);
        }
    }

    /**
     * Counts empty cells before day 1 in the first row. Example: month starts on Sunday (1) with
     * weekStart Monday (2): 1 < 2, so 1 + 7 - 2 = 6 blanks; starting Wednesday (4) with weekStart
     * Sunday (1) gives 3.
     */
    private int getLeadingBlankDays() {
        return (firstDayOffset < weekStart ? firstDayOffset + daysPerWeek : firstDayOffset) - weekStart;
    }

    /**
     * A day is out of range when it is not before maxDate, so the limit day itself is already out
     * of range.
     */
    private boolean isOutOfRange(int i) {
        boolean rc;
        rc = !isBefore(i, maxDate);
        return rc;
    }


    /**
     * Compares day i of this view's year and month with t field by field: an earlier year wins,
     * then an earlier month, then an earlier day in the same month. Time months are zero-based
     * like Calendar months, so they compare directly.
     */
    private boolean isBefore(int i, Time t) {
        boolean rc = false;

        if (year < t.year) {
            rc = true;
        } else if (year == t.year) {
            if (month < t.month) {
                rc = true;
            } else if (month == t.month && i < t.monthDay) {
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Left-pads single digits with a zero, so 7 becomes "07" and 12 stays "12".
     */
    private static String padTwoDigits(int num) {
        StringBuffer sb = new StringBuffer();
        if (num < 10) {
            sb.append("0");
        }
        return sb.append(num).toString();
    }

    /**
     * Walks days 1 to numDays, drawing each one's selection background and then its text in the
     * cell given by colNum, moving down a row each time a week fills up.
     */
    private void drawDays(Canvas canvas) {
        // Text baseline of the first row: the row's vertical middle, shifted down by half the text
        // size, below the header.
        int drawY = (rowHeight + dayTextSize) / 2 - verticalOffset + headerHeight;
        int paddedWidth = viewWidth - (2 * horizontalPadding);
        // Each week column is two half-columns wide, so (1 + 2 * colNum) * colWidth is a column's
        // centre; with 700 px and no padding, colWidth is 50 and column 0 centres at 50, column 6
        // at 650.
        int colWidth = paddedWidth / (daysPerWeek * 2);
        int colNum = getLeadingBlankDays();
        for (int i = 1; i <= numDays; i++) {
            int curX = horizontalPadding + (1 + 2 * colNum) * colWidth;

            if (useRoundedSelection) {
                RectF selRectF = new RectF(curX - selectedDayRadius,
                        drawY - dayTextSize / 3 - selectedDayRadius,
                        curX + selectedDayRadius,
                        drawY - dayTextSize / 3 + selectedDayRadius);
                int roundRectRadius = 10;
                // The begin match is tested first, so when begin and last are the same day only
                // the begin paint is used.
                if (month == selectedBeginMonth && selectedBeginDay == i && selectedBeginYear == year) {
                    canvas.drawRoundRect(selRectF, roundRectRadius, roundRectRadius, selectedBeginPaint);
                } else if (month == selectedLastMonth && selectedLastDay == i && selectedLastYear == year) {
                    canvas.drawRoundRect(selRectF, roundRectRadius, roundRectRadius, selectedLastPaint);
                }
            } else {
                if (month == selectedBeginMonth && selectedBeginDay == i && selectedBeginYear == year) {
                    // The circle centre is raised by a third of the text size above the baseline
                    // so it sits around the digits.
                    canvas.drawCircle(curX, drawY - dayTextSize / 3, selectedDayRadius, selectedBeginPaint);
                } else if (month == selectedLastMonth && selectedLastDay == i && selectedLastYear == year) {
                    canvas.drawCircle(curX, drawY - dayTextSize / 3, selectedDayRadius, selectedLastPaint);
                }
            }

            // Colour is reset for every day and then overridden in order: weekend, past day, out
            // of range, selected. The last match wins, so a selected day always gets
            // selectedDayTextColor.
            dayPaint.setColor(normalDayColor);
            dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // Builds the date as year-month-day with a zero-based month shifted by one, the form
            // DateUtil.getWeekName is given.
            StringBuffer sb = new StringBuffer();
            sb.append(year).append("-");
            sb.append(padTwoDigits(month + 1)).append("-");
            String result = sb.append(padTwoDigits(i)).toString();
            String week = DateUtil.getWeekName(result);
            boolean isWeekend = false;
            if (!TextUtils.isEmpty(week) && week.equals(DateUtil.cnWeekNames[1]) || week.equals(DateUtil.cnWeekNames[7])) {
                isWeekend = true;
            }
            if (isWeekend) {
                dayPaint.setColor(weekendDayColor);
            }

            // Before 6 a.m. the previous day still counts as the current day
            if (todayTime.hour <= 5) {
                if (!allowPastDates && isBefore(i, yesterdayTime) && yesterdayTime.month == month && yesterdayTime.year == year) {
                    dayPaint.setColor(disabledDayColor);
                }
            } else {
                if (!allowPastDates && isBefore(i, todayTime) && todayTime.month == month && todayTime.year == year) {
                    dayPaint.setColor(disabledDayColor);
                }
            }

            // Applies even when past dates are allowed, because it depends only on maxDate.
            if (isOutOfRange(i)) {
                dayPaint.setColor(disabledDayColor);
            }

            if ((month == selectedBeginMonth && selectedBeginDay == i && selectedBeginYear == year)
                    || (month == selectedLastMonth && selectedLastDay == i && selectedLastYear == year)) {
                dayPaint.setColor(selectedDayTextColor);
            }

            String todayStr = "";
            String label = "";
            // DayLabels uses a one-based month, hence month + 1; a non-empty result is drawn in
            // place of the day number.
            String i18n = DayLabels.forYear(year).getLabel(year, month + 1, i);
            if (hasToday && today == i) {
                todayStr = "今天";
            }

            // For today's cell the fixed today string normally replaces the number, unless
            // DayLabels has a label for that day, which takes precedence.
            if (!TextUtils.isEmpty(todayStr)) {
                labelPaint.setColor(dayPaint.getColor());
                if (!TextUtils.isEmpty(label)) {
                    Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
                    float labelTextHeight = labelFontMetrics.descent - labelFontMetrics.ascent;
                    Paint.FontMetrics secondFontMetrics = secondaryPaint.getFontMetrics();
                    float secondTextHeight = secondFontMetrics.descent - secondFontMetrics.ascent;

                    canvas.drawText(String.format("%d", i), curX, drawY - labelTextHeight / 2.5f, labelPaint);
                    secondaryPaint.setColor(labelPaint.getColor());
                    canvas.drawText(label, curX, drawY + labelTextHeight / 2.5f, secondaryPaint);
                } else if (!TextUtils.isEmpty(label)) {
                    Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
                    float labelTextHeight = labelFontMetrics.descent - labelFontMetrics.ascent;
                    Paint.FontMetrics secondFontMetrics = secondaryPaint.getFontMetrics();
                    float secondTextHeight = secondFontMetrics.descent - secondFontMetrics.ascent;

                    canvas.drawText(todayStr, curX, drawY - labelTextHeight / 3.0f, labelPaint);
                    secondaryPaint.setColor(labelPaint.getColor());
                    canvas.drawText(label, curX, drawY + labelTextHeight / 2.5f, secondaryPaint);
                } else if (!TextUtils.isEmpty(i18n)) {
                    secondaryPaint.setColor(dayPaint.getColor());
                    canvas.drawText(i18n, curX, drawY, secondaryPaint);
                } else {
                    // labelPaint is smaller than dayPaint by 3 dp, so the today text is drawn
                    // smaller than ordinary day numbers.
                    canvas.drawText(todayStr, curX, drawY, labelPaint);
                }
            } else {
                if (!TextUtils.isEmpty(label)) {
                    labelPaint.setColor(dayPaint.getColor());
                    Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
                    float labelTextHeight = labelFontMetrics.descent - labelFontMetrics.ascent;
                    Paint.FontMetrics secondFontMetrics = secondaryPaint.getFontMetrics();
                    float secondTextHeight = secondFontMetrics.descent - secondFontMetrics.ascent;

                    canvas.drawText(String.format("%d", i), curX, drawY - labelTextHeight / 2.5f, labelPaint);
                    secondaryPaint.setColor(labelPaint.getColor());
                    canvas.drawText(label, curX, drawY + labelTextHeight / 2.5f, secondaryPaint);
                } else if (!TextUtils.isEmpty(label)) {
                    Paint.FontMetrics labelFontMetrics = dayPaint.getFontMetrics();
                    float labelTextHeight = labelFontMetrics.descent - labelFontMetrics.ascent;
                    Paint.FontMetrics secondFontMetrics = secondaryPaint.getFontMetrics();
                    float secondTextHeight = secondFontMetrics.descent - secondFontMetrics.ascent;

                    canvas.drawText(String.format("%d", i), curX, drawY - labelTextHeight / 3.0f, dayPaint);
                    secondaryPaint.setColor(dayPaint.getColor());
                    canvas.drawText(label, curX, drawY + labelTextHeight / 2.5f, secondaryPaint);
                } else if (!TextUtils.isEmpty(i18n)) {
                    secondaryPaint.setColor(dayPaint.getColor());
                    canvas.drawText(i18n, curX, drawY, secondaryPaint);
                } else {
                    // The ordinary case: just the day number, centred on the column, in the colour
                    // picked above.
                    canvas.drawText(String.format("%d", i), curX, drawY, dayPaint);
                }
            }

            // When the last column fills, colNum wraps to 0 and drawY moves down one rowHeight for
            // the next week.
            colNum++;
            if (colNum == daysPerWeek) {
                colNum = 0;
                drawY += rowHeight;
            }
        }
    }


    /**
     * Draws the month heading centred in the header, then the days, then the dividers, which
     * therefore appear over the day content.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Despite its name, y is the horizontal centre used for the centred heading text; dateY is
        // its baseline inside the header.
        int y = ((viewWidth + 2 * horizontalPadding) / 2);
        int dateY = (headerHeight + dayNameTextSize) / 2;

        stringBuilder.setLength(0);
        long millis = displayCalendar.getTimeInMillis();
        StringBuilder mFormatBuilder = new StringBuilder(50);
        Locale locale = Locale.getDefault();
        Formatter mFormatter = new Formatter(mFormatBuilder, locale);

        // Formats the shown month as four-digit year and two-digit month with the fixed
        // separators, using the default locale.
        String selectedMonthY = mFormatter.format("%1$tY 年 %1$tm 月", displayCalendar).toString().toLowerCase();
        StringBuilder sb = new StringBuilder(selectedMonthY);
        // The first character is upper-cased after the whole string was lower-cased.
        char c = sb.charAt(0);
        c = Character.toUpperCase(c);
        sb.setCharAt(0, c);

        canvas.drawText(sb.toString(), y, dateY, monthPaint);

        // drawDays must run first, since it reads numDays and selection values set by
        // setMonthParams; dividers are drawn last.
        drawDays(canvas);
        drawDividers(canvas);
    }


    /**
     * Width is taken from the parent; height is the header plus numRows rows, for example 80 + 6 *
     * 100 = 680 px.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * numRows + headerHeight);
    }

    /**
     * Caches the width for drawing and hit-testing; height is not stored because onMeasure derives
     * it.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
    }

    /**
     * Only ACTION_UP is acted on; the tap position is mapped back to a day through the same column
     * and row grid drawDays uses.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            SimpleMonthAdapter.CalendarDay downDay = null;
            boolean atEnabledTime = false;
            float eventX = event.getX();

            float eventY = event.getY();
            if (eventX < horizontalPadding || eventX > viewWidth - horizontalPadding) {
                // We're outside the actual padded area.
            } else {
                // Row index from the vertical position under the header, using the same rowHeight
                // as drawing.
                int day = (int) (eventY - headerHeight) / rowHeight;

                int paddedWidth = viewWidth - (2 * horizontalPadding);
                // Column index 0 to 6 from the horizontal position within the padded area.
                int firstDayStartX = (int) ((eventX - horizontalPadding) * daysPerWeek / paddedWidth);
                // Subtracting the leading blanks and adding one turns a column into a day number.
                // Example: 3 blanks, column 5, row 1 gives 5 - 3 + 1 + 7 = 10.
                int firstDay = firstDayStartX - getLeadingBlankDays() + 1;
                day = firstDay + day * daysPerWeek;
                // Taps on blank leading or trailing cells give a day outside 1 to the month length
                // and produce no CalendarDay.
                if (month > 11 || month < 0 || MonthLengths.daysInMonth(month, year) < day || day <= 0) {
                    // We're outside the current month.
                } else {
                    downDay = new SimpleMonthAdapter.CalendarDay(year, month, day);
                }
            }

            // Only days inside the effective current month and year are compared by day; any other
            // month or year passes this check.
            if (downDay != null) {
                // Past days of the current month are only clickable when past dates are allowed;
                // before 6 a.m. the previous day still counts as the current day
                if (todayTime.hour <= 5) {
                    if (allowPastDates || downDay.month != yesterdayTime.month || downDay.year != yesterdayTime.year || downDay.day >= yesterdayTime.monthDay) {
                        atEnabledTime = true;
                    }
                } else {
                    if (allowPastDates || downDay.month != todayTime.month || downDay.year != todayTime.year || downDay.day >= todayTime.monthDay) {
                        atEnabledTime = true;
                    }
                }
                // The listener also needs a day before maxDate, matching the disabled colour
                // drawDays shows.
                if (dayClickListener != null && !isOutOfRange(downDay.day)) {
                    if (atEnabledTime) {
                        dayClickListener.onDayClick(downDay);
                    }
                }
            }
        }
        // Returns true for every event so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }


    /**
     * Puts the row count back to six and requests a layout so onMeasure runs again with the full
     * height.
     */
    public final void resetLayout() {
        numRows = 6;
        requestLayout();
    }

    /**
     * Stores the map as the view's tag, updates only the optional values that are present, then
     * recomputes the first weekday, today marker, week start and row count from month and year.
     */
    public final void setMonthParams(HashMap<String, Integer> params) {
        if (!params.containsKey(VIEW_PARAMS_MONTH) && !params.containsKey(VIEW_PARAMS_YEAR)) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // The params map itself becomes the tag, so code holding the view can read back which
        // month it shows.
        setTag(params);
        // We keep the current value for any params not present
        if (params.containsKey(VIEW_PARAMS_HEIGHT)) {
            // The row height is clamped to at least minCellHeight.
            rowHeight = params.get(VIEW_PARAMS_HEIGHT);
            if (rowHeight < minCellHeight) {
                rowHeight = minCellHeight;
            }
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_DAY)) {
            selectedBeginDay = params.get(VIEW_PARAMS_SELECTED_BEGIN_DAY);
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_DAY)) {
            selectedLastDay = params.get(VIEW_PARAMS_SELECTED_LAST_DAY);
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_MONTH)) {
            selectedBeginMonth = params.get(VIEW_PARAMS_SELECTED_BEGIN_MONTH);
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_MONTH)) {
            selectedLastMonth = params.get(VIEW_PARAMS_SELECTED_LAST_MONTH);
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_YEAR)) {
            selectedBeginYear = params.get(VIEW_PARAMS_SELECTED_BEGIN_YEAR);
        }

        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_YEAR)) {
            selectedLastYear = params.get(VIEW_PARAMS_SELECTED_LAST_YEAR);
        }

        // month is zero-based, as used by Calendar and Time throughout this view.
        month = params.get(VIEW_PARAMS_MONTH);
        year = params.get(VIEW_PARAMS_YEAR);
        hasToday = false;
        today = -1;

        // Moving to day 1 lets DAY_OF_WEEK report the weekday the month starts on, which
        // getLeadingBlankDays needs.
        displayCalendar.set(Calendar.MONTH, month);
        displayCalendar.set(Calendar.YEAR, year);
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        firstDayOffset = displayCalendar.get(Calendar.DAY_OF_WEEK);

        // Without an explicit week start, the Calendar's locale-dependent first day of week is
        // used.
        if (params.containsKey(VIEW_PARAMS_WEEK_START)) {
            weekStart = params.get(VIEW_PARAMS_WEEK_START);
        } else {
            weekStart = displayCalendar.getFirstDayOfWeek();
        }

        // The loop checks every day against todayTime to set hasToday and today for this month.
        numDays = MonthLengths.daysInMonth(month, year);
        for (int i = 0; i < numDays; i++) {
            int day = i + 1;
            Time now = todayTime;
            if (year == now.year && month == now.month && day == now.monthDay) {
                hasToday = true;
                today = day;
            }
            // Cache boolean value after comparing with the current date
            isPastDate = isBefore(day, todayTime);
        }

        // Rows are the leading blanks plus days divided by seven, rounded up: 6 blanks and 31 days
        // give 37, 5 full rows with 2 left over, so 6 rows.
        int leadingBlankDays = getLeadingBlankDays();
        int noOfRows = (numDays + leadingBlankDays) / daysPerWeek;

        if ((leadingBlankDays + numDays) % daysPerWeek > 0) {
            noOfRows++;
        }

        numRows = noOfRows;
    }

    /**
     * Replaces any earlier listener; passing null stops taps from reporting days.
     */
    public final void setOnDayClickListener(DayClickListener listener) {
        this.dayClickListener = listener;
    }

}

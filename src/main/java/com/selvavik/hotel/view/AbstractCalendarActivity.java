/*
 * Base screen for picking check-in or check-out dates. onCreate reads the intent and then runs the
 * subclass hooks in a fixed order: parse the intent, build views, load data, attach listeners.
 * Each hook may therefore rely on what the earlier ones set up. It may then add a hint bar at the
 * bottom, and it fixes the back transition and page name for every subclass. formatDate turns a
 * calendar cell into yyyy-MM-dd text.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.Calendar;

/**
 * 日期选择对应的Activity基类<br/>
 * Date selection of the corresponding base class Activity<br/>
 */
public abstract class AbstractCalendarActivity extends InnBaseActivity {

    /**
     * 模式
     */
    int mode = 1;

    /**
     * 入住日期<br/>
     * The check-in date<br/>
     */
    public static int TYPE_START = 1;

    /**
     * 离店日期<br/>
     * The check-out date<br/>
     */
    public static int TYPE_END = 2;

    /**
     * 开始日期
     */
    String startDate;

    /**
     * 结束日期
     */
    String endDate;

    /**
     * 提示布局
     */
    LinearLayout snackbarView;

    @Override
    protected final String getPageName() {
        return "selectdate";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        parseIntent(intent);
        // 初始化控件<br/>
        // Initialization of components<br/>
        initViews();
        // 初始化数据<br/>
        // Data initialization<br/>
        initData();
        // 初始化监听<br/>
        // Initialization monitoring<br/>
        initListeners();
        boolean snackbarShow = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The hint shows only when the hour is 0 to 5 and DateUtil reports the business date as
        // yesterday's date; from 06:00 on it never shows.
        if (calendar.get(Calendar.HOUR_OF_DAY) <= 5
                && TextUtils.equals(DateUtil.formatBusinessDate("yyyy-MM-dd"),
                        DateUtil.formatYesterday("yyyy-MM-dd")))
            snackbarShow = true;
        if (snackbarShow) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent so the FrameLayout params below decide its size: full
            // width, its own height, pinned to the bottom of contentContainer.
            snackbarView = (LinearLayout) inflater.inflate(
                    R.layout.layout_snackebar_holo, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            contentContainer.addView(snackbarView, lp);
            snackbarView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still on screen once this activity is paused.
        ToastUtils.cancelToast();
    }

    /**
     * 规范页面间返回样式
     */
    @Override
    public final void goBack() {
        // Runs the base back handling first, then replaces the exit animation; being final, every
        // date screen leaves the same way.
        super.goBack();
        ActivityTransition.overridePendingTransitionCompat(this, R.anim.activity_nochange,
                R.anim.activity_top2bottom);
    }

    /**
     * 解析Intent<br/>
     * Parsing Intent<br/>
     *
     * @param intent 传递进来的Intent<br/>
     *               Intent passed in<br/>
     */
    protected abstract void parseIntent(Intent intent);

    /**
     * 初始化控件<br/>
     * Initialization of components<br/>
     */
    protected abstract void initViews();

    /**
     * 初始化数据<br/>
     * Data initialization<br/>
     */
    protected abstract void initData();

    /**
     * 初始化监听<br/>
     * Initialization monitoring<br/>
     */
    protected abstract void initListeners();

    /**
     * 对日期进行格式化<br/>
     * Date formatting<br/>
     *
     * @param day SimpleMonthAdapter.CalendarDay
     * @return 格式化后的日期(yyyy-MM-dd格式)<br/>
     * Formatted dates (yyyy-MM-dd format)<br/>
     */
    protected static String formatDate(SimpleMonthAdapter.CalendarDay day) {
        // A null day yields the empty string rather than an exception.
        String date = "";
        if (day == null) {
            return date;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(day.getYear()).append("-");
        // The stored month is one below the printed month, so month 8 with day 3 becomes -09-03
        // after padding.
        buffer.append(padTwoDigits(day.getMonth() + 1)).append("-");
        buffer.append(padTwoDigits(day.getDay()));

        date = buffer.toString();

        return date;
    }

    private static String padTwoDigits(int number) {
        StringBuffer buffer = new StringBuffer();
        // Values 0 to 9 get a leading zero, e.g. 7 becomes 07; 10 and up are appended as they are.
        if (number < 10) {
            buffer.append("0");
        }
        buffer.append(number);

        return buffer.toString();
    }

}

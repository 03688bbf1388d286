/*
 * Shows a calendar for choosing check-in and check-out dates, with two summary panels that give
 * each date's weekday, month and day, and hands the chosen range back to the caller. parseIntent
 * reads searchOption and the dates, initData scrolls the picker to the start month, and
 * initListeners fills the panels from searchOption.in and searchOption.out. Each tap in
 * onDaysSelected updates one of those fields and re-runs initListeners to refresh the panels. Once
 * both ends are picked, returnDates sets the result; the cancel label closes without one.
 */
package com.selvavik.hotel.view;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.CalendarListView.DayPickerView;
import com.selvavik.hotel.widget.CalendarListView.SelectionListener;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.yibai.hotel.view.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历页
 */
public class CalendarDialogActivity extends AbstractCalendarActivity implements View.OnClickListener ,SelectionListener {
	@InjectView(id = R.id.daypicker)
	DayPickerView dayPicker;

	@InjectView(id=R.id.inDate_tv)
	TextView inWeekText;//入住星期

	@InjectView(id=R.id.inDate_Month_tv)
	TextView inMonthText;//入住月份

	@InjectView(id=R.id.inDate_day_tv)
	TextView inDayText;//入住具体日

	@InjectView(id=R.id.outDate_day_tv)
	TextView outDayText;//离店具体日

	@InjectView(id=R.id.outDate_tv)
	TextView outWeekText;//离店星期

	@InjectView(id=R.id.outDate_Month_tv)
	TextView outMonthText;//离店月份

	@InjectView(id=R.id.inn_text_cancel)
	TextView cancelText;//取消

	/**
	 * Holds the dates the summary panels display; parseIntent replaces the empty default with the
	 * caller's option when one is passed.
	 */
	SearchOption searchOption;

	City city;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtils.makeToast(InnmallApp.getInstance(), "请选入住日期", 600).show();

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
	}

    @Override
    public final void parseIntent(Intent intent) {
        if(intent == null)
            return;
        try {
            searchOption= new SearchOption();
            Serializable searchOptionObj = intent.getSerializableExtra("searchOption");
            Serializable cityObj = intent.getSerializableExtra("city");
            startDate=intent.getStringExtra("beginDate");
            endDate=intent.getStringExtra("endDate");
            if(searchOptionObj != null){
                searchOption= (SearchOption) searchOptionObj;
                //预约场景时，默认今天入住、明天离店
                String scene= searchOption.scene;
                // Only the "appointment" scene resets the dates to the business date and the day
                // after. Unlike CalendarActivity, other scenes keep the caller's in and out dates.
                if(!TextUtils.isEmpty(scene) && scene.equals("appointment"))
                {
                    String currentTime= DateUtil.formatBusinessDate("yyyy-MM-dd");
                    searchOption.in=currentTime;
                    searchOption.out=DateUtil.getNextDay(currentTime);
                }
                if(!TextUtils.isEmpty(searchOption.in))
                {
                    startDate=searchOption.in;
                }
                if(!TextUtils.isEmpty(searchOption.out))
                {
                    endDate=searchOption.out;
                }

            }
            if(cityObj != null){
                city= (City) cityObj;
                // Missing coordinates call goBack() while parsing continues; a parse failure below
                // falls into the catch, leaving loc unset.
                if(!TextUtils.isEmpty(city.latitude) && !TextUtils.isEmpty(city.longitude)){}else{
                    goBack();
                }
                InnLocation loc=new InnLocation();
                loc.setLatitude(Double.parseDouble(city.latitude));
                loc.setLongitude(Double.parseDouble(city.longitude));
                loc.setAddress(city.getName());
                searchOption.loc=loc;
            }

        } catch (Exception e) {
        }
    }
	@Override
	public final void initViews() {
		setContentView(R.layout.calendar_dialog_activity);
		setContentBackgroundWhite();
		setTitle("选择入住离店日期");
		setTitleBarListener(null);
		// The title's right button confirms through CalendarConfirmClickListener, while the cancel
		// label is routed to onClick below.
		setTitleRightButton("确定", new CalendarConfirmClickListener(this));
		cancelText.setOnClickListener(this);

	}

	@Override
	public final void initData() {

		dayPicker.setDateRange(CalendarDialogActivity.this, startDate, endDate);
		try {
			if (!TextUtils.isEmpty(startDate)) {
				Calendar now = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(startDate);
				now.setTime(date);
				if (dayPicker.getMonthAdapter() != null) {
					HashMap<Integer, HashMap<String, Integer>> monthMap = dayPicker.getMonthAdapter().getMonthMap();
					if (monthMap != null) {
						for (Integer integer : monthMap.keySet()) {
							HashMap<String, Integer> itemMonthMap = monthMap.get(integer);
							if (itemMonthMap == null) continue;
							// The zero-based month means a March start date matches the entry
							// whose "month" is 2; that entry's key is passed to setSelection.
							if (itemMonthMap.get("year") == now.get(Calendar.YEAR) && itemMonthMap.get("month") == now.get(Calendar.MONTH)) {
								dayPicker.setSelection(integer);
								break;
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	@Override
	protected final void initListeners() {
		// Empty dates fall back to today and tomorrow, so both panels always have text. This
		// method runs again after every tap in onDaysSelected.
		if(TextUtils.isEmpty(searchOption.in) || TextUtils.isEmpty(searchOption.out))
		{
			searchOption.in= DateUtil.formatNow("yyyy-MM-dd");
			searchOption.out= DateUtil.formatTomorrow("yyyy-MM-dd");
		}
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(DateUtil.parseDate(searchOption.in, "yyyy-MM-dd"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes cnWeekNames directly.
		inWeekText.setText(DateUtil.cnWeekNames[calendar.get(Calendar.DAY_OF_WEEK)]);
		// MONTH is zero-based, so one is added: a March date shows as 3 followed by the month
		// suffix.
		inMonthText.setText(GeneralUtil.concat(calendar.get(Calendar.MONTH)+1,"月"));
		inDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

		calendar.setTime(DateUtil.parseDate(searchOption.out, "yyyy-MM-dd"));
		outWeekText.setText(GeneralUtil.concat(new Object[]{DateUtil.cnWeekNames[calendar.get(Calendar.DAY_OF_WEEK)]}));
		outMonthText.setText(GeneralUtil.concat(calendar.get(Calendar.MONTH)+1,"月"));
		outDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		dayPicker.release();
	}

	/**
	 * 从fragment页面中启动本activity
	 */
	public static void launchDialog(Fragment fragment,SearchOption option) {
		Intent intent=new Intent(fragment.getActivity(), CalendarDialogActivity.class);
		intent.putExtra("searchOption",option);
		// Request code 11 identifies this result in the fragment; the screen slides up from the
		// bottom rather than in from the side.
		fragment.startActivityForResult(intent, 11);
		ActivityTransition.overridePendingTransitionCompat(fragment.getActivity(), R.anim.activity_bottom2top, R.anim.activity_nochange);

	}



	@Override
	public final void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		startDate = formatDate(selectedDays.getFirst());
		endDate = formatDate(selectedDays.getLast());
		// After the first tap only check-in is known: it is written to the option and the panels
		// are refreshed before the user is prompted for check-out.
		if(selectedDays.getFirst() != null && selectedDays.getLast() == null) {
			searchOption.in=startDate;
			initListeners();
			ToastUtils.makeToast(this, "请选择离店日期", 600).show();
		} else if(selectedDays.getFirst() != null && selectedDays.getLast() != null) {
			searchOption.out=endDate;
			initListeners();
			// Once both days exist the range is returned at once; this path needs no confirm
			// press.
			returnDates(formatDate(selectedDays.getFirst()), formatDate(selectedDays.getLast()));
		}
	}
	/**
	 * Packs the range into a ContentValues extra under "beginDate" and "endDate", sets RESULT_OK
	 * and closes, mirroring case 1 of CalendarActivity.
	 */
	void returnDates(String startDate,String endDate)
	{
		Intent intent=new Intent();
		ContentValues contentValues = new ContentValues();
		contentValues.put("beginDate",startDate);
		contentValues.put("endDate",endDate);
		setResult(RESULT_OK, intent.putExtra("contentValues", contentValues));
		this.goBack();
	}


	@Override
	public void onClick(View v) {
		// This listener is set only on the cancel label, and any other view is ignored.
		if(v == cancelText)
			goBack();
	}
}

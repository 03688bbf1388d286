/*
 * Lets the user pick a check-in and check-out range on a scrolling month calendar, then either
 * returns the range to the caller or opens a follow-on search screen. parseIntent fills startDate,
 * endDate, sourceType, searchOption and city from the launching intent. initViews, initData and
 * initListeners then read those fields to label the city, scroll the picker to the start month
 * and, for TYPE_END, start a background task. onDaysSelected is the picker's callback and uses
 * sourceType to choose the outcome.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.CalendarListView.DayPickerView;
import com.selvavik.hotel.widget.CalendarListView.SelectionListener;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.selvavik.hotel.widget.HackyViewPager;
import com.yibai.hotel.view.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历页
 */
public class CalendarActivity extends AbstractCalendarActivity implements SelectionListener {
	/**
	 * Decides what onDaysSelected does with a complete range: 1 returns it as a result, 2 forwards
	 * it to a search screen, and any other value leaves this screen open. It comes from the "from"
	 * extra and is forced to TYPE_END when a scene is present.
	 */
	int sourceType;

	@InjectView(id = R.id.daypicker)
	DayPickerView dayPicker;

	@InjectView(id = R.id.inn_text_ad_city)
	TextView cityText;

	@InjectView(id = R.id.inn_adwords_city)
	HackyViewPager adwordsPager;

	@InjectView(id = R.id.layout_pager)
	FrameLayout pagerLayout;
	SearchOption searchOption;

	City city;
	AdwordsBizBean adwordsBean;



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
            // Start with an empty option so the later writes to in, out and loc have a target even
            // when the caller passed no searchOption.
            searchOption= new SearchOption();
            Serializable searchOptionObj = intent.getSerializableExtra("searchOption");
            Serializable cityObj = intent.getSerializableExtra("city");
            startDate=intent.getStringExtra("beginDate");
            endDate=intent.getStringExtra("endDate");
            sourceType = intent.getIntExtra("from",TYPE_START);
            if(searchOptionObj != null){
                searchOption= (SearchOption) searchOptionObj;
                //有场景时，默认今天入住、明天离店
                if(!TextUtils.isEmpty(searchOption.scene))
                {
                    sourceType=TYPE_END;
                    String currentTime= DateUtil.formatBusinessDate("yyyy-MM-dd");
                    searchOption.in=currentTime;
                    searchOption.out=DateUtil.getNextDay(currentTime);
                }
                // Option dates, when present, take precedence over the plain beginDate and endDate
                // extras.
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
                // Missing coordinates call goBack(), but parsing continues below. A parse failure
                // there jumps to the catch and leaves searchOption.loc unset.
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
		setContentView(R.layout.calendar_activity);
		setContentBackgroundWhite();
		setTitle("选择入住离店日期");
		setTitleBarListener(null);
		// The ad pager is hidden on this screen; the city name is shown only when parseIntent
		// found a city.
		pagerLayout.setVisibility(View.GONE);
		if(city!=null)
		{
			cityText.setText(city.cityName);
		}

	}

	@Override
	public final void initData() {

		dayPicker.setDateRange(CalendarActivity.this,startDate, endDate);
		try {
			if(!TextUtils.isEmpty(startDate) )
			{
				Calendar now=Calendar.getInstance();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				Date date=sdf.parse(startDate);
				now.setTime(date);
				if(dayPicker.getMonthAdapter()!=null)
				{
					// The month map's keys are what setSelection receives, and each value holds
					// "year" and "month" entries.
					HashMap<Integer, HashMap<String,Integer>> monthMap=dayPicker.getMonthAdapter().getMonthMap();
					if(monthMap!=null)
					{
						for (Integer integer : monthMap.keySet())
						{
							HashMap<String,Integer> itemMonthMap=monthMap.get(integer);
							if(itemMonthMap==null) continue;
							// Calendar.MONTH is zero-based, so a start date in March matches an
							// entry whose "month" is 2. The first match's key is selected and the
							// loop stops; with no match the picker is left where it was.
							if(itemMonthMap.get("year")==now.get(Calendar.YEAR)&&itemMonthMap.get("month")==now.get(Calendar.MONTH) )
							{
								dayPicker.setSelection(integer);
								break;
							}
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	@Override
	public final void initListeners() {
		// Only the TYPE_END path starts CalendarBizTask on the shared TaskExecutor, without a
		// progress dialog, and the results go to CalendarBizCallback.
		if(sourceType==TYPE_END)
		{
			CalendarBizTask task=new CalendarBizTask(this,this);
			task.setShowDialog(false);
			task.addResultCallback(new CalendarBizCallback(this));
			TaskExecutor.getInstance().execute(task);
		}

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		dayPicker.release();
	}

	/**
	 * 从fragment页面中启动本activity
	 */
	public static void launchFromFragment(Fragment fragment,String beginDate, String endDate) {
		// Request code 2 lets the fragment tell this result apart from launchFromActivity, which
		// uses 1.
		Intent intent=new Intent(fragment.getActivity(), CalendarActivity.class);
		intent.putExtra("beginDate", beginDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("from",TYPE_START);
		fragment.startActivityForResult(intent, 2);
		ActivityTransition.slideInFromLeft(fragment.getActivity());

	}
	/**
	 * 从activity页面中启动本activity
	 */
	public static void launchFromActivity(Activity activity,String beginDate, String endDate) {
		Intent intent = new Intent(activity, CalendarActivity.class);
		intent.putExtra("beginDate", beginDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("from", TYPE_START);
		activity.startActivityForResult(intent,1);
		ActivityTransition.slideInFromLeft(activity);
	}



	@Override
	public final void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		startDate = formatDate(selectedDays.getFirst());
		endDate = formatDate(selectedDays.getLast());
		// While only the first day is set, the user is prompted for a check-out date and nothing
		// else happens.
		if(selectedDays.getFirst() != null && selectedDays.getLast() == null) {
			ToastUtils.makeToast(this, "请选择离店日期", 600).show();
		} else if(selectedDays.getFirst() != null && selectedDays.getLast() != null) {
			switch (sourceType)
			{
				// Returns both dates in a ContentValues extra under "beginDate" and "endDate" with
				// RESULT_OK.
				case 1:
					Intent intent=new Intent();
					ContentValues contentValues = new ContentValues();
					contentValues.put("beginDate",startDate);
					contentValues.put("endDate",endDate);
					setResult(RESULT_OK, intent.putExtra("contentValues", contentValues));
					break;
				case 2:

					searchOption.in = startDate;
					searchOption.out = endDate;
					//跳转到酒店列表搜索页面
					if(TextUtils.equals(searchOption.from, "1"))
					{
						InnLocation loc=new InnLocation();
						loc.setLatitude(Double.valueOf(city.latitude));
						loc.setLongitude(Double.valueOf(city.longitude));
						HotelSearchActivity.start(this, searchOption, loc);
					}else{
						if (searchOption.scene.equals("official")) {
							Adwords_Biz.start(this, searchOption, city, adwordsBean);
						} else if (searchOption.scene.equals("travel")) {
							Adwords_Siz.start(this, searchOption, city);
						}
					}
					break;
				default:
					// Any other source type returns before goBack(), so the calendar stays open
					// with the range kept in startDate and endDate.
					return;
			}
			this.goBack();

		}
	}

}

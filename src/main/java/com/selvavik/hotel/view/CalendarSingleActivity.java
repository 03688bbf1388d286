/*
 * Lets the user pick a single check-in day, with check-out always the next day, and forwards the
 * pair straight to a hotel or campaign search screen instead of returning it. It is started with
 * startActivity, registers on the default EventBus when created and finishes itself when an order
 * change reports success. parseIntent fills searchOption, city and sourceType. initData scrolls
 * the picker to the start month, initListeners may start a background task, and onDaysSelected
 * builds the dates and picks the next screen from searchOption.from and scene.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.order.OrderChangedEvent;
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

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历页
 */
public class CalendarSingleActivity extends AbstractCalendarActivity implements SelectionListener {
	/**
	 * Here sourceType only decides whether initListeners starts CalendarSingleBizTask;
	 * onDaysSelected does not read it.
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
		// Registration lets onEventMainThread receive OrderChangedEvent posts on the main thread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(OrderChangedEvent event) {
		// A successful order change closes the calendar; a failed one leaves it open.
		if (event.success) {
			finish();
		}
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
                // Missing coordinates call goBack() but parsing continues; a failure in
                // parseDouble is caught below, leaving loc unset.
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
		setContentView(R.layout.calendar_single_activity);
		setContentBackgroundWhite();
		setTitle("选择入住离店日期");
		setTitleBarListener(null);
		pagerLayout.setVisibility(View.GONE);
		if(city!=null)
		{
			cityText.setText(city.cityName);
		}

	}

	@Override
	public final void initData() {

		// The picker gets empty bounds here, not startDate and endDate; startDate is used only to
		// find the month to scroll to.
		dayPicker.setDateRange(CalendarSingleActivity.this, "", "");
		try {
			if(!TextUtils.isEmpty(startDate) )
			{
				Calendar now=Calendar.getInstance();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				Date date=sdf.parse(startDate);
				now.setTime(date);
				if(dayPicker.getMonthAdapter()!=null)
				{
					HashMap<Integer, HashMap<String,Integer>> monthMap=dayPicker.getMonthAdapter().getMonthMap();
					if(monthMap!=null)
					{
						for (Integer integer : monthMap.keySet())
						{
							HashMap<String,Integer> itemMonthMap=monthMap.get(integer);
							if(itemMonthMap==null) continue;
							// A March start date matches the entry whose "month" is 2, because
							// Calendar.MONTH counts from zero.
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
		// TYPE_END, which is set whenever searchOption carries a scene, starts
		// CalendarSingleBizTask on the shared executor without a progress dialog.
		if(sourceType==TYPE_END)
		{
			CalendarSingleBizTask task=new CalendarSingleBizTask(this,this);
			task.setShowDialog(false);
			task.addResultCallback(new CalendarSingleBizCallback(this));
			TaskExecutor.getInstance().execute(task);
		}

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		dayPicker.release();
	}

	/**
	 * 启动本activity
	 */
	public final static void launch(Context context, SearchOption option, City city) {
		// No result is requested, so dates leave this screen only by being forwarded. The city
		// extra supplies the coordinates that onDaysSelected needs when from is "1".
		Intent intent = new Intent(context, CalendarSingleActivity.class);
		intent.putExtra("searchOption", option);
		intent.putExtra("city", city);
		context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}



	@Override
	public final void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		startDate = formatDate(selectedDays.getFirst());
		// Only the first selected day is used, and getNextDay supplies check-out, so every pick
		// yields a one-night stay.
		endDate = DateUtil.getNextDay(startDate);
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
			// This branch calls equals on scene, so scene must be set when from is not "1". This
			// screen does not close after navigating; a successful OrderChangedEvent finishes it.
			if (searchOption.scene.equals("official")) {
				Adwords_Biz.start(this, searchOption, city, adwordsBean);
			} else if (searchOption.scene.equals("travel")) {
				Adwords_Siz.start(this, searchOption, city);
			}
		}
	}

}

/*
 * Takes the calendar's ad load result and decides whether the ad pager shows. It hides the loading
 * view and keeps the bean on the activity. It fills the pager with a new adapter only when at
 * least one image came back.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

/**
 * Shows the ad images of the calendar, or hides the pager when there are none.
 */
final class CalendarBizCallback implements TaskResultCallback {
	final CalendarActivity calendar;

	CalendarBizCallback(CalendarActivity activity) {
		calendar = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e) {
		calendar.netContainer.hideLoading();
		if (result != null) {
			calendar.adwordsBean = (AdwordsBizBean) result;
			// A null result, a null result body, a null image list and an empty list all hide the
			// pager, so this callback never shows it with zero pages.
			if (calendar.adwordsBean.result != null && calendar.adwordsBean.result.images != null && calendar.adwordsBean.result.images.size() > 0) {
				// A new adapter is built for each result instead of updating the old one.
				CalendarImagePagerAdapter imagePagerAdapter = new CalendarImagePagerAdapter(calendar, calendar.adwordsBean);
				calendar.adwordsPager.setAdapter(imagePagerAdapter);
				calendar.pagerLayout.setVisibility(View.VISIBLE);
			} else {
				calendar.pagerLayout.setVisibility(View.GONE);
			}
		} else {
			calendar.pagerLayout.setVisibility(View.GONE);
		}
	}
}

/*
 * Click listener for the current-location entry. When its text is the location-failed message, it
 * starts locating again. Otherwise it returns the located place as the result, then either opens
 * the calendar screen with from set to "1" or goes back.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvavik.hotel.utility.ActivityTransition;

final class LocateRetryClickListener implements View.OnClickListener {
    final CharSequence text;
    final CityListActivity activity;

    LocateRetryClickListener(CityListActivity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The text is captured when the listener is built, so a later change to the label does not
        // change which branch runs.
        if("定位失败,请重试".equals(this.text.toString())) {
            CityListActivity.startLocating(this.activity);
        } else {
            Intent intent = new Intent();
            intent.putExtra("currentCity", this.activity.location);
            this.activity.setResult(Activity.RESULT_OK, intent);
            if(this.activity.searchOption != null) {
                this.activity.searchOption.from = "1";
                CalendarSingleActivity.launch(this.activity, this.activity.searchOption, CityListActivity.toCity(this.activity.location));
                ActivityTransition.slideInFromLeft(this.activity);
            } else {
                this.activity.goBack();
            }
        }

    }
}

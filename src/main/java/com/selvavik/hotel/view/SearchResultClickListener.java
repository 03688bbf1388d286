/*
 * Handles taps on a city search result. The chosen SearchCity is returned as "city" in the result
 * intent and passed to selectCityInBackground when its fields are filled. The screen then either
 * closes or opens the calendar with the city's location. When a search option is present, it is
 * marked with from "2".
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.utility.ActivityTransition;

import java.util.List;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;
    final List list;

    SearchResultClickListener(CityListActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        CityDbUtils.SearchCity city = (CityDbUtils.SearchCity)this.list.get(position);
        intent.putExtra("city", city);
        // Results missing any of header, name, latitude, longitude, short pinyin or pinyin are not
        // passed to selectCityInBackground.
        if(city.header != null && city.cityName != null && city.latitude != null && city.longitude != null && city.isProvCapital+"" != null && city.PY_Sample != null && city.pinyin != null) {
            CityListActivity.selectCityInBackground(this.activity, city);
        }

        if(this.activity.searchOption != null) {
            this.activity.searchOption.from = "2";
        }

        this.activity.setResult(Activity.RESULT_OK, intent);
        // Without a scene the screen just closes; with one, the search option takes the city's
        // location before the calendar screen opens.
        if(TextUtils.isEmpty(this.activity.scene)) {
            this.activity.goBack();
        } else {
            if(this.activity.searchOption != null) {
                this.activity.searchOption.from = "2";
            }

            if(this.activity.searchOption != null && city != null) {
                this.activity.searchOption.loc = CityListActivity.toLocation(city);
            }

            CalendarSingleActivity.launch(this.activity, this.activity.searchOption, city);
            ActivityTransition.slideInFromLeft(this.activity);
        }

    }
}

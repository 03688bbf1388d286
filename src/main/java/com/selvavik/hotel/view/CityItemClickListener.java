/*
 * Handles taps on a city name. The name is looked up in the city database, the city is set as the
 * activity result, and it is passed to selectCityInBackground. With a search option, the calendar
 * screen opens for that city and the search box is emptied. The screen closes when there is no
 * search option or its scene is empty.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.ActivityTransition;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String cityName = this.activity.cityAdapter.getItem(position);
        City city = CityDbUtils.findCityByName(InnmallApp.getInstance(), cityName);
        Intent intent = new Intent();
        intent.putExtra("city", city);
        this.activity.setResult(Activity.RESULT_OK, intent);
        CityListActivity.selectCityInBackground(this.activity, city);
        if(this.activity.searchOption != null) {
            this.activity.searchOption.loc = CityListActivity.toLocation(city);
            CalendarSingleActivity.launch(this.activity, this.activity.searchOption, city);
            ActivityTransition.slideInFromLeft(this.activity);
            this.activity.searchBox.setText("");
        }

        // Both steps can run: with a search option but an empty scene, the calendar screen is
        // launched and this screen still goes back.
        if(this.activity.searchOption == null || TextUtils.isEmpty(this.activity.searchOption.scene)) {
            this.activity.goBack();
        }

    }
}

/*
 * Handles taps on a city row in the city list's expandable list. It builds a City from the tapped
 * entry of recentCities and either hands it back as the activity result or moves on to the
 * single-date calendar screen. Groups are addressed by the iteration order of recentCities' key
 * set, so that order must match the order of groups the list shows.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.ActivityTransition;

import java.util.ArrayList;

final class CityChildClickListener implements ExpandableListView.OnChildClickListener {
    final CityListActivity activity;

    private CityChildClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The keys are copied into a list so a group position can index them; group 2 maps to the
        // third key in the map's iteration order.
        ArrayList keys = new ArrayList(this.activity.recentCities.keySet());
        City city = new City();
        city.cityName = this.activity.recentCities.get(keys.get(groupPosition)).get(childPosition).getName();
        city.pinyin = this.activity.recentCities.get(keys.get(groupPosition)).get(childPosition).getPinyi();
        city.latitude = this.activity.recentCities.get(keys.get(groupPosition)).get(childPosition).latitude;
        city.longitude = this.activity.recentCities.get(keys.get(groupPosition)).get(childPosition).longitude;
        Intent intent = new Intent();
        // Group 0 holds the located place: child 0 returns it as "currentCity", other children
        // return the city under the located city's name. When no location is known, the result
        // intent carries no extra.
        if(groupPosition == 0) {
            if(this.activity.location != null) {
                if(childPosition == 0) {
                    intent.putExtra("currentCity", this.activity.location);
                } else {
                    city.cityName = this.activity.location.getCity();
                    intent.putExtra("city", city);
                }
            }

            this.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // Any other group returns the chosen city and also passes it to
            // selectCityInBackground.
            intent.putExtra("city", city);
            this.activity.setResult(Activity.RESULT_OK, intent);
            CityListActivity.selectCityInBackground(this.activity, city);
        }

        // Without a scene the screen closes; with one, the search option takes the city's location
        // and the calendar screen slides in.
        if(TextUtils.isEmpty(this.activity.scene)) {
            this.activity.goBack();
        } else {
            this.activity.searchOption.loc = CityListActivity.toLocation(city);
            CalendarSingleActivity.launch(this.activity, this.activity.searchOption, city);
            ActivityTransition.slideInFromLeft(this.activity);
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Delegates to the private constructor and ignores the byte argument.
     */
    CityChildClickListener(CityListActivity activity, byte unused) {
        this(activity);
    }
}

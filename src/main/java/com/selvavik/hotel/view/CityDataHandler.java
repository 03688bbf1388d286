/*
 * Receives the loaded city groups on the main thread and builds the city list from them. It merges
 * the groups into recentCities, builds a section index and a wrapped adapter, and expands every
 * group. It then hides the progress bar, starts locating if no location is known yet, and shows
 * the letter list and the search box.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class CityDataHandler extends Handler {
    final CityListActivity activity;

    CityDataHandler(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        CityListActivity.initCurrentCity(this.activity);
        // message.obj must be a Map from section title to cities; putAll merges it into
        // recentCities, replacing any entries with equal keys.
        this.activity.cityGroups = (Map)message.obj;
        this.activity.recentCities.putAll(this.activity.cityGroups);
        Set keys = this.activity.recentCities.keySet();
        // Section titles follow the key-set order, the same order CityChildClickListener uses to
        // resolve group positions.
        this.activity.sectionList = new ArrayList(keys);
        CityListActivity.buildSectionIndex(this.activity, this.activity.sectionList);
        this.activity.cityListAdapter = new WrapperExpandableListAdapter(new CityListAdapter(this.activity, this.activity.sectionList));
        this.activity.cityListView.setAdapter(this.activity.cityListAdapter);

        // Expands every group so all cities show at once.
        for(int i = 0; i < this.activity.cityListAdapter.getGroupCount(); ++i) {
            this.activity.cityListView.expandGroup(i);
        }

        this.activity.progressBar.setVisibility(View.GONE);
        if(this.activity.location == null) {
            CityListActivity.startLocating(this.activity);
        }

        this.activity.littlelist.setVisibility(View.VISIBLE);
        this.activity.searchBox.setVisibility(View.VISIBLE);
    }
}

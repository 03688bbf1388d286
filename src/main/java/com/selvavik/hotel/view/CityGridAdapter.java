/*
 * Adapter that shows a list of search cities in a grid on the city list screen, one plain text
 * cell per city name.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.data.CityDbUtils;
import com.yibai.hotel.view.R;

import java.util.List;

final class CityGridAdapter extends BaseAdapter {
    List<CityDbUtils.SearchCity> cities;
    int columns;
    final CityListActivity activity;

    public CityGridAdapter(CityListActivity activity, List cities, int columns) {
        this.activity = activity;
        this.cities = cities;
        this.columns = columns;
    }

    @Override
    public final int getCount() {
        return this.cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh TextView cell from citygridview_item without attaching it to
        // a parent.
        TextView textView = (TextView)this.activity.getLayoutInflater().inflate(R.layout.citygridview_item, null);
        textView.setText(this.cities.get(position).cityName);
        return textView;
    }
}

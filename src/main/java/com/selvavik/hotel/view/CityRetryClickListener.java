package com.selvavik.hotel.view;

import android.view.View;
import android.widget.LinearLayout;

import com.yibai.hotel.view.R;

/**
 * Retry on the city error panel: hides the panel, shows the spinner again and reloads.
 */
final class CityRetryClickListener implements View.OnClickListener {
    final CityListHandler parent;
    final LinearLayout layout;

    CityRetryClickListener(CityListHandler parent, LinearLayout layout) {
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // 8 is GONE, so the error panel takes no space while the reload runs.
        this.layout.setVisibility(8);
        this.parent.activity.progressBar.findViewById(R.id.city_progress).setVisibility(0);
        this.parent.activity.loadCityData();
    }
}

/*
 * Retry button listener for the city list's error panel: it hides the panel, shows the progress
 * spinner and reloads the city data.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.LinearLayout;

import com.yibai.hotel.view.R;

final class CityRetryClickListener implements View.OnClickListener {
    final CityListHandler parent;
    final LinearLayout layout;

    CityRetryClickListener(CityListHandler parent, LinearLayout layout) {
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // The error panel takes no space while the reload runs.
        this.layout.setVisibility(View.GONE);
        // The spinner was made invisible when the error appeared, so it is shown again here.
        this.parent.activity.progressBar.findViewById(R.id.city_progress).setVisibility(View.VISIBLE);
        this.parent.activity.loadCityData();
    }
}

/*
 * Click listener that leaves the city list screen through the activity's goBack method.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CityListActivity activity;

    BackClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.goBack();
    }
}

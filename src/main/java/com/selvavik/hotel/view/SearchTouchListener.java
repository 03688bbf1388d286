/*
 * Touch listener for the search box. It makes the city list and the letter list unclickable and,
 * while the input method manager is active, shows the overlay that clears the search when touched.
 */
package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    final CityListActivity activity;

    SearchTouchListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.cityListView.setClickable(false);
        this.activity.littlelist.clearFocus();
        this.activity.littlelist.setClickable(false);
        if(this.activity.mManager.isActive()) {
            this.activity.screenView.setVisibility(View.VISIBLE);
            this.activity.screenView.setOnTouchListener(new ClearSearchTouchListener(this));
        }

        // Returns false so the search box still receives the touch itself.
        return false;
    }
}

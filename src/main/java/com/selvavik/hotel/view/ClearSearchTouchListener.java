/*
 * Touch listener for the overlay shown during a city search. Any touch hides the results, clears
 * and unfocuses the search box, hides the overlay and closes the soft keyboard.
 */
package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;

final class ClearSearchTouchListener implements View.OnTouchListener {
    final SearchTouchListener parent;

    ClearSearchTouchListener(SearchTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.parent.activity.searchResultList.setVisibility(View.GONE);
        this.parent.activity.searchBox.setText("");
        this.parent.activity.searchBox.clearFocus();
        this.parent.activity.screenView.setVisibility(View.GONE);
        this.parent.activity.mManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        // Returns false so the touch can still reach other handlers.
        return false;
    }
}

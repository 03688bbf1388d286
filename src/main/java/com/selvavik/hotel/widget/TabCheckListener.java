/*
 * Turns the checked radio button of an InnTopTabButton into a tab switch on the hosting
 * HotelSearchActivity.
 */
package com.selvavik.hotel.widget;

import android.widget.RadioGroup;

import com.selvavik.hotel.view.HotelSearchActivity;

final class TabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final InnTopTabButton tabButton;

    TabCheckListener(InnTopTabButton tabButton) {
        this.tabButton = tabButton;
    }

    @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The map button is checked first; if neither button is checked, nothing switches. The
        // button's context must be a HotelSearchActivity, or the cast throws.
        if (tabButton.mapButton.isChecked()) {
            ((HotelSearchActivity) tabButton.context).switchTab(1);
        } else if (tabButton.listButton.isChecked()) {
            ((HotelSearchActivity) tabButton.context).switchTab(0);
        }
    }
}

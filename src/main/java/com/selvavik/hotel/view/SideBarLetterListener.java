/*
 * Responds to letters picked on the side index bar. It shows the overlay with the section title,
 * jumps the city list to the matching group, and reposts a delayed runnable. Letters with no entry
 * in sectionIndexMap are ignored.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

final class SideBarLetterListener implements TextCallback {
    final CityListActivity activity;

    private SideBarLetterListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextResult(String letter) {
        if(!TextUtils.isEmpty(letter)) {
            this.activity.overlayView.setVisibility(View.VISIBLE);
            if(this.activity.sectionIndexMap.get(letter) != null) {
                int index;
                // "当前" (current) always jumps to group 0.
                if(TextUtils.equals(letter, "当前")) {
                    this.activity.overlayView.setText("当前");
                    this.activity.cityListView.setSelectedGroup(0);
                } else if(TextUtils.equals(letter, "热门")) {
                    this.activity.overlayView.setText("热门");
                    // The "热门" group is third when a recent-city section exists and second
                    // otherwise.
                    if(this.activity.sectionList != null && this.activity.sectionList.contains("最近访问的城市")) {
                        this.activity.cityListView.setSelectedGroup(2);
                    } else {
                        this.activity.cityListView.setSelectedGroup(1);
                    }
                } else {
                    // Other letters map to a group index that also indexes sectionTitles, so the
                    // two must share one order.
                    index = this.activity.sectionIndexMap.get(letter).intValue();
                    this.activity.overlayView.setText(this.activity.sectionTitles[index]);
                    this.activity.cityListView.setSelectedGroup(index);
                }

                // Removing before posting restarts the 500 ms delay on every pick, so the runnable
                // runs only after picking stops.
                CityListActivity.uiHandler.removeCallbacks(this.activity.sideBarAdapter);
                CityListActivity.uiHandler.postDelayed(this.activity.sideBarAdapter, 500L);
            }
        }

    }

    /**
     * Delegates to the private constructor and ignores the byte argument.
     */
    SideBarLetterListener(CityListActivity activity, byte unused) {
        this(activity);
    }
}

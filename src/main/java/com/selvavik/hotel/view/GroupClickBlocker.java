/*
 * Group click listener that returns true for every click, consuming it so that tapping a group
 * header in the city list does not expand or collapse the group.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CityListActivity activity;

    GroupClickBlocker(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}

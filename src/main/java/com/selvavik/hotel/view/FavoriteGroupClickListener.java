/*
 * Group click handler for the favorites list that always returns true. The click therefore counts
 * as handled, and ExpandableListView neither collapses nor expands the group.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.ExpandableListView;

final class FavoriteGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final FavoriteActivity activity;

	FavoriteGroupClickListener(FavoriteActivity paramFavoriteActivity) {
		this.activity = paramFavoriteActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long l) {
		return true;
	}
}

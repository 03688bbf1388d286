/*
 * Consumes every group header tap by returning true, so the groups that bindGroups expanded stay
 * open.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener{
	
	final TagListActivity activity;
	
	GroupClickListener(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}

/*
 * Handles a tap on a tag in the grouped list. It looks up the tapped Tags through the wrapped
 * TagGroupAdapter, returns it to the caller as the "tags" extra with RESULT_OK, and then always
 * calls goBack.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

final class ChildTagClickListener implements ExpandableListView.OnChildClickListener{
	
	final TagListActivity activity;
	
	private ChildTagClickListener(TagListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The byte argument only picks this constructor over the private one; its value is ignored.
	 */
	ChildTagClickListener(TagListActivity activity, byte b){
		this(activity);
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ExpandableListAdapter adapter = parent.getExpandableListAdapter();
		if (adapter != null) {
			// Expects the list adapter to be a WrapperExpandableListAdapter around a TagGroupAdapter, as
			// bindGroups sets up.
			WrapperExpandableListAdapter wrapper = 
					(WrapperExpandableListAdapter) adapter;
	        TagGroupAdapter tagGroupAdapter = (TagGroupAdapter) wrapper.getWrappedAdapter();
			Object item = tagGroupAdapter.getChild(groupPosition, childPosition);
			// A null child sets no result, but the screen still closes below.
			if (null != item) {
				TagsListModel.Tags tags = (TagsListModel.Tags) item;
				Intent intent = new Intent();
				intent.putExtra("tags", tags);
				activity.setResult(Activity.RESULT_OK, intent);
			}
		}
		activity.goBack();
		// Returning false leaves the click unclaimed by this listener.
		return false;
	}
}

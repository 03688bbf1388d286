/*
 * Forwards every adapter call to the wrapped BaseExpandableListAdapter. At construction it
 * registers an observer on that adapter, so notifyDataSetChanged and notifyDataSetInvalidated
 * raised there are sent again to this wrapper's own observers, such as the list it is set on. Data
 * changes must therefore be notified on the wrapped adapter, and the list learns of them through
 * the wrapper.
 */
package com.selvavik.hotel.widget.FloatingGroupExpandableListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter that FloatingGroupExpandableListView takes: it passes everything on to the wrapped
 * adapter, whose data changes it reports as its own.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Fixed for the wrapper's life; the observer registered on it holds a reference back to this
	 * wrapper.
	 */
	final BaseExpandableListAdapter wrappedAdapter;

	public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
		this.wrappedAdapter = adapter;
		// Without this relay, a list bound to the wrapper would keep showing stale rows after the
		// wrapped adapter's data changed.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public BaseExpandableListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	@Override
	public int getGroupCount() {
		return wrappedAdapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return wrappedAdapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return wrappedAdapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return wrappedAdapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return wrappedAdapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return wrappedAdapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	/**
	 * Also called by FloatingGroupExpandableListView for its floating header, with that header as
	 * convertView when the group type matches.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView,
				parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public int getGroupTypeCount() {
		return wrappedAdapter.getGroupTypeCount();
	}

	/**
	 * FloatingGroupExpandableListView compares this value to decide whether its cached header can
	 * be reused, so headers with different layouts need different types.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		return wrappedAdapter.getGroupType(groupPosition);
	}

	@Override
	public int getChildTypeCount() {
		return wrappedAdapter.getChildTypeCount();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return wrappedAdapter.getChildType(groupPosition, childPosition);
	}

	/**
	 * Forwarded so the wrapped adapter's own expand and collapse hooks still run.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		wrappedAdapter.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		wrappedAdapter.onGroupCollapsed(groupPosition);
	}
}

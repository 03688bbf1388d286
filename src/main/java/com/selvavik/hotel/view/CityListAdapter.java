/*
 * Backs the expandable city picker: group titles come from the groups list, and each group's
 * children are looked up in the activity's recentCities map by that title. The leading header
 * groups hold one child each: first the current-city view, then one grid per header section. There
 * are two grids when sectionList has the recent-cities label and one otherwise. Every later group
 * lists one row per city. getChildType picks one of three layouts, getChildrenCount must agree
 * with it, and getChildView inflates and binds the matching holder and click listeners.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CityListAdapter extends BaseExpandableListAdapter {
	final CityListActivity activity;
	/**
	 * Title view of the most recently built city row; each type-1 child built in getChildView
	 * overwrites it.
	 */
	TextView titleView;
	/**
	 * Section titles in display order; each must be a key of activity.recentCities, since
	 * getChild, getChildrenCount and getChildView look children up by it.
	 */
	ArrayList<String> groups;

	public CityListAdapter(CityListActivity activity,ArrayList groups) {
		this.activity = activity;
		this.groups=groups;
	}

	/**
	 * Header groups come first. Group 0 is type 2. Groups 1-2 are grid type 0 when the
	 * recent-cities section exists, otherwise only group 1 is. Every later group is type 1.
	 */
	public final int getChildType(int groupPosition, int childPosition) {

		if (activity.sectionList.contains("最近访问的城市")) {
			if (groupPosition == 0)
				return 2;
			else if (groupPosition > 0 && groupPosition < 3) {
				return 0;

			} else {
				return 1;

			}
		} else {
			if (groupPosition == 0)
				return 2;
			else if (groupPosition > 0 && groupPosition < 2) {
				return 0;
			} else {
				return 1;

			}
		}
	}

	/**
	 * Must match the three values getChildType returns: 0 for a grid, 1 for a city row and 2 for
	 * the current city.
	 */
	public int getChildTypeCount() {
		return 3;
	}

	@Override
	public int getGroupCount() {
		return groups.size();

	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			SideTextHolder groupViewHolder;
		// Group headers are recycled; the holder kept in the view's tag lets a reused header skip
		// the inflate and the view lookup.
		if (convertView == null) {
			groupViewHolder = new SideTextHolder(activity, (byte) 0);
			convertView = activity.getLayoutInflater().inflate(R.layout.group_city_item, parent, false);
			groupViewHolder.textView = (TextView) convertView
					.findViewById(R.id.grouptitle);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (SideTextHolder) convertView.getTag();
		}
		String title = groups.get(groupPosition);

		groupViewHolder.textView.setText(title );
		convertView.setOnClickListener(new ClearFocusClickListener(this));

		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// For header groups the only index asked for is 0, matching the single child that
		// getChildrenCount reports.
		return activity.recentCities.get(groups.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		// Header groups report one child, the current-city view or a whole grid, however many
		// cities their list holds. For example, with the recent-cities section, groups 0 to 2
		// return 1 and group 3 returns its list size.
		if (activity.sectionList.contains("最近访问的城市")) {
			if (groupPosition < 3)
				return 1;
			else {
				return activity.recentCities.get(groups.get(groupPosition)).size();
			}
		} else {
			if (groupPosition < 2)
				return 1;
			else
				return activity.recentCities.get(groups.get(groupPosition)).size();
		}

	}

	/**
	 * Ids are plain positions, which shift when the data changes, so they are not reported as
	 * stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;

		TitleViewHolder titleViewHolder = null;
		FooterTextHolder footerViewHolder = null;
		GridViewHolder gridViewHolder = null;
		View v = null;
		// convertView is never reused here; each call inflates a new view, so the tag read back
		// below is always the holder just created.
		int childType = getChildType(groupPosition, childPosition);

		if (childType == 2) {

			footerViewHolder =new FooterTextHolder(activity, (byte) 0);
			
			view= activity.getLayoutInflater().inflate(R.layout.currentcityview, null);
		
			footerViewHolder.textView = (TextView) view
					.findViewById(R.id.current_city);
			// The current-city label gets a minimum width of a third of the display width after
			// subtracting 75dp. For example, a 1080px display with 75dp converting to 225px gives
			// (1080 - 225) / 3 = 285px.
			int mWidth=activity.getWindowManager().getDefaultDisplay().getWidth();
			int mSpace=(mWidth-ViewUtils.dpToPx(activity, 75.0F))/3;
			footerViewHolder.textView.setMinWidth(mSpace);
				view.setTag(footerViewHolder);
			v=null;
			
			
		} else {
			if (childType == 1) {

				titleViewHolder = new TitleViewHolder(activity, (byte) 0);
				view = activity.getLayoutInflater().inflate(R.layout.child_city_item, null);
				titleViewHolder.titleView = titleView = (TextView) view
						.findViewById(R.id.childitem_title);
				// The row's divider view is kept in v so that the last row of the group can
				// recolor it below.
				v = view.findViewById(R.id.view_line);

				view.setTag(titleViewHolder);

			} else {
				gridViewHolder = new GridViewHolder(activity, (byte) 0);
				gridViewHolder.gridView =  (GridView) activity.getLayoutInflater().inflate(R.layout.citygrid, null);
				view=gridViewHolder.gridView;
				view.setTag(gridViewHolder);

			}

		}

		if (childType == 2) {
			// Type 2 only occurs for group 0, so this check always holds here.
			if (groupPosition == 0) {
			footerViewHolder=(FooterTextHolder) view.getTag();
			footerViewHolder.textView.setText(activity.recentCities.get(
					groups.get(groupPosition)).get(childPosition)
					.getName());
			view.setOnClickListener(CityListActivity.createCityNameClickListener(activity, footerViewHolder.textView.getText()));
			}

		} else if (childType == 1 && !(view instanceof GridView)) {
			titleViewHolder =(TitleViewHolder) view.getTag();
			if (activity.sectionList.contains("最近访问的城市")) {
				if (groupPosition > 2) {

					// Cities with isProvCapital equal to 1 are drawn in main_color, and all others
					// in city_text. The matching branch below uses a threshold of 1 instead of 2
					// because one fewer header group precedes the city lists.
					if (activity.recentCities.get(groups.get(groupPosition))
							.get(childPosition).isProvCapital == 1) {

						titleViewHolder.titleView
								.setTextColor(activity.getResources().getColor(
										R.color.main_color));
					} else {
						titleViewHolder.titleView
								.setTextColor(activity.getResources()
										.getColor(R.color.city_text));
					}

				} else {
					titleViewHolder.titleView.setTextColor(
							activity.getResources().getColor(R.color.city_text));

				}

			} else {
				if (groupPosition > 1) {

					if (activity.recentCities.get(groups.get(groupPosition))
							.get(childPosition).isProvCapital == 1) {

						titleViewHolder.titleView
								.setTextColor(activity.getResources().getColor(
										R.color.main_color));
					} else {
						titleViewHolder.titleView
								.setTextColor(activity.getResources()
										.getColor(R.color.city_text));
					}

				} else {
					titleViewHolder.titleView.setTextColor(Color.GRAY);

				}


			}
			titleViewHolder.titleView.setText(activity.recentCities.get(groups.get(groupPosition)).get(childPosition)
					.getName());
			// Only the last city of the group gets a white divider; because rows are never
			// recycled, the other rows keep the layout's own divider color.
			if ((childPosition == activity.recentCities.get(groups.get(groupPosition)).size()-1)) {
				v.setBackgroundColor(Color.WHITE);
			}
		} else if (childType == 0 && view instanceof GridView) {
			gridViewHolder=(GridViewHolder) view.getTag();
			List<CityDbUtils.SearchCity> list = activity.recentCities.get(groups.get(groupPosition));
			// The recent cities are shown newest first; a copy is reversed so the list stored in
			// recentCities keeps its order across binds.
			if (groupPosition == 1 && groups.contains("最近访问的城市")) {

				list = new ArrayList<CityDbUtils.SearchCity>(list);
				Collections.reverse(list);
			}
			// A new CityGridAdapter is built on every bind and stored on the activity, so
			// activity.cityGridAdapter refers to whichever grid was bound last.
			activity.cityGridAdapter = new CityGridAdapter(activity, list, groupPosition);
			gridViewHolder.gridView.setAdapter(activity.cityGridAdapter);
		
			// The click listener gets the same list the grid shows, including the reversed copy,
			// so a tapped position maps to the city on screen.
			gridViewHolder.gridView
					.setOnItemClickListener(CityListActivity.createCityGridItemClickListener(activity, list));

		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

/*
 * Feeds the floating expandable tag list. The group names give the headers in list order, and each
 * header's tags come from the map under that name. The map and the name list are the references
 * passed in, and they are read on every call. Group and child rows are reused through view holders
 * stored in each row's tag.
 */
package com.selvavik.hotel.view.comment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.TagsListModel;
import com.yibai.hotel.view.R;

import java.util.List;
import java.util.Map;

final class TagGroupAdapter extends BaseExpandableListAdapter{
	
	final TagListActivity activity;
	private Map<String, List<TagsListModel.Tags>> tagMap;
	private List<String> groupNames;
	
	private TagGroupAdapter(TagListActivity activity, Map<String, List<TagsListModel.Tags>> tagMap, List<String> groupNames){
		this.activity = activity;
		this.tagMap = tagMap;
		this.groupNames = groupNames;
	}
	
	/**
	 * The byte argument only picks this constructor; its value is ignored.
	 */
	TagGroupAdapter(TagListActivity activity, Map<String, List<TagsListModel.Tags>> tagMap, List<String> groupNames, byte b){
		this(activity, tagMap, groupNames);
	}

	//获取分组数量
	@Override
	public final int getGroupCount() {
		// A null or empty name list gives 0 groups.
		return (groupNames != null && groupNames.size() > 0) ? groupNames.size() : 0;
	}

	//标签子数量
	@Override
	public final int getChildrenCount(int groupPosition) {
		int size = 0;
		// A position past the end of the list, or a name missing from the map, gives 0 children.
		if(null != groupNames && groupPosition < groupNames.size()){
			String name = groupNames.get(groupPosition);
			if(null != tagMap && tagMap.containsKey(name)){
				size = tagMap.get(name).size();
			}
		}
		return size;
	}

	//标签分组名
	@Override
	public final Object getGroup(int groupPosition) {
		Object item = null;
		if(null != groupNames && groupPosition < groupNames.size()){
			item = groupNames.get(groupPosition);
		}
		return item;
	}

	//获取标签实体
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		Object item = null;
		if(null != groupNames && groupPosition < groupNames.size()){
			String name = groupNames.get(groupPosition);
			if(null != tagMap && tagMap.containsKey(name)){
				// childPosition is not range-checked; the list is relied on to ask only for
				// indexes below getChildrenCount.
				item = tagMap.get(name).get(childPosition);
			}
		}
		return item;
	}

	//组id
	@Override
	public final long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	//子id
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Only the child index is used, so the same ids repeat in every group.
		return childPosition;
	}

	//数据变更影响id
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	//分组显示View
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(null == convertView){
			holder = new GroupViewHolder(this, (byte) 0);
			// Passing the parent with false applies the row's layout params without attaching the
			// row; the list adds it itself.
			convertView = activity.getLayoutInflater().inflate(R.layout.group_city_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.grouptitle);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Each call rebinds the row, because a recycled convertView still shows the previous
		// group's title.
		if(null != groupNames && groupNames.size() > 0){
			String name = groupNames.get(groupPosition);
			holder.textView.setText(name);
		}
		return convertView;
	}

	@Override
	public final View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder(this, (byte) 0);
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_taglist_child_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.cur_tag);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if(null != groupNames && groupNames.size() > 0){
			String name = groupNames.get(groupPosition);
			if(!TextUtils.isEmpty(name) && null != tagMap && tagMap.containsKey(name)){
				// The Tags object is also stored in the TextView's tag, so the row carries its
				// model.
				TagsListModel.Tags tag = tagMap.get(name).get(childPosition);
				holder.textView.setText(tag.name);
				holder.textView.setTag(tag);
			}
		}
		return convertView;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Lists the user's earlier tags by name for the search panel, one row for each TagU in the list
 * passed in. The list is kept by reference, not copied.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.TagsListModel;
import com.yibai.hotel.view.R;

import java.util.List;

final class TagHistoryAdapter extends BaseAdapter{
	
	final TagListActivity activity;
	private List<TagsListModel.TagU> tagList;
	
	/**
	 * The raw List is stored unchecked; its items are read as TagU.
	 */
	public TagHistoryAdapter(TagListActivity activity, List tagList){
		this.activity = activity;
		this.tagList = tagList;
	}

	@Override
	public final int getCount() {
		return (tagList != null) ? tagList.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// A null list or an out-of-range position returns null, and HistoryItemClickListener
		// checks for that before using the item.
		return (tagList != null && position < tagList.size()) ? tagList.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TagHistoryHolder holder;
		if (null == convertView) {
			holder = new TagHistoryHolder(this, (byte) 0);
			// Inflated with no parent, so the root layout params of the row are not applied.
			convertView = activity.getLayoutInflater().inflate(R.layout.layout_taglist_history_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tags_text);
			convertView.setTag(holder);
		}else{
			holder = (TagHistoryHolder) convertView.getTag();
		}
		// Reads the list directly, relying on the list to ask only for positions below getCount.
		holder.textView.setText(tagList.get(position).name);
		holder.textView.setTag(tagList.get(position));
		return convertView;
	}
}

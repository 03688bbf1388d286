/*
 * Lists the options of one funnel condition type and marks which are selected. Each row's title is
 * the item's value. Its checkbox is checked when activity.funnelSelections holds a non-empty list
 * for conditionType that contains the item, as decided by FunnelActivity.containsItem. With no
 * selections for this type, only the first row can be checked, and only if its key is empty, so an
 * empty-key first option acts as the default.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.app.photo.view.CheckableImageView;
import com.selvavik.hotel.model.FunnelForm.FunnelItem;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

final class FunnelConditionAdapter extends BaseAdapter {

	final FunnelActivity activity;
	/**
	 * Key into activity.funnelSelections for this adapter's options.
	 */
	int conditionType;
	ArrayList<FunnelItem> items = null;

	public FunnelConditionAdapter(FunnelActivity activity, ArrayList items, int type) {
		this.activity = activity;
		this.items = items;
		this.conditionType = type;
	}

	@Override
	public int getCount() {
		// A null item list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CheckViewHolder viewHolder = null;
		// Recycled rows reuse the CheckViewHolder in their tag; every branch below sets the
		// checkbox explicitly, so a reused row never keeps a stale check.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.funnel_item, null);
			viewHolder = new CheckViewHolder(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.checkBox = (CheckableImageView) convertView.findViewById(R.id.selcursor);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CheckViewHolder) convertView.getTag();
		}

		FunnelItem item = (FunnelItem) getItem(position);
		viewHolder.titleView.setText(item.getValue());

		// 如果状态选中
		if (activity.funnelSelections != null) {
			ArrayList<FunnelItem> conditions = activity.funnelSelections.get(conditionType);
			if (conditions != null && conditions.size() > 0) {
				if (FunnelActivity.containsItem(item, conditions)) {
					// 类型值在已选中的列表里面
					markChecked(viewHolder);

				} else {
					// 类型值没有在已选中的列表里面
					markUnchecked(viewHolder);

				}
			} else {
				// For example, with no selections and items ("", "Any") then ("1", "Wifi"), row 0
				// is checked and row 1 is not.
				if (TextUtils.isEmpty(item.getKey()) && position == 0) {
					markChecked(viewHolder);
				} else {
					markUnchecked(viewHolder);
				}
			}
		} else {
			if (TextUtils.isEmpty(item.getKey()) && position == 0) {
				markChecked(viewHolder);
			} else {
				markUnchecked(viewHolder);
			}
		}

		return convertView;
	}



	private static void markChecked(CheckViewHolder viewHolder) {
		// 标记该项被选中

		viewHolder.checkBox.setChecked(true);

	}

	private static void markUnchecked(CheckViewHolder viewHolder) {
		// 取消该项被选中
		viewHolder.checkBox.setChecked(false);
	}

}

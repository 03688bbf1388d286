/*
 * Supplies the left column of category rows, each an ADResult shown with its title and an icon.
 * The selected row gets a brown background, white text and its clickicon; the others get a
 * transparent background and normalicon.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.AdwordsBean.ADResult;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.io.File;
import java.util.List;

final class AdwordsLeftAdapter extends BaseAdapter {
	final AdwordsLeftContentFragment fragment;
	private Context context;
	private List<ADResult> items;
	/**
	 * Row drawn as selected. AdwordsLeftItemClickListener updates it and then refreshes the list.
	 */
	private int selectedPosition = 0;

	public AdwordsLeftAdapter(AdwordsLeftContentFragment contentFragment, List<ADResult> list) {
		super();
		this.fragment = contentFragment;
		context = fragment.getActivity();
		items = list;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public final int getCount() {
		return GeneralUtil.sizeOf(items);
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AdwordsLeftViewHolder viewHolder;
		// A recycled row keeps its AdwordsLeftViewHolder in the view tag, so the child views are
		// looked up only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new AdwordsLeftViewHolder(fragment);
			convertView = View.inflate(context, R.layout.adtextview_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.ad_left_text);
			viewHolder.iconView = (RemoteImageView) convertView.findViewById(R.id.ad_left_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdwordsLeftViewHolder) convertView.getTag();
		}

		// 添加默认值
		if (fragment.firstLoad) {
			AdwordsLeftContentFragment.showCenterFragment(fragment, (ADResult) fragment.adapter.getItem(0));
			fragment.firstLoad = false;
		}

		if (position == selectedPosition) {
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.browntext));
			viewHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.white));
			viewHolder.iconView.setImageUrl(((ADResult) fragment.adapter.getItem(position)).clickicon);
		} else {
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
			viewHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.normal_textcolor));
			viewHolder.iconView.setImageUrl(items.get(position).normalicon);
		}

		viewHolder.titleView.setText(items.get(position).title);
		
		try {
			String path = Environment.getDataDirectory().getAbsolutePath() + "/"
					+ fragment.getActivity().getPackageName() + "/files/normalicon" + position + ".png";
			File normal = new File(path);
			// The icon is set to normalicon once more when normalicon is empty or when a file
			// named normalicon plus the position plus .png exists under the path built above. Any
			// exception here, such as a null normalicon, is only printed.
			if (items.get(position).normalicon.length() <= 0 || normal.exists()) {
				viewHolder.iconView.setImageUrl(items.get(position).normalicon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}

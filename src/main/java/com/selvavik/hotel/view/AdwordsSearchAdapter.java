/*
 * Adapter for the search guide list that shows each entry of a SearchAdBean's result list as a row
 * with its site name and tag.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.SearchAdBean;
import com.yibai.hotel.view.R;

// 搜索引导界面列表适配器
public final class AdwordsSearchAdapter extends BaseAdapter {
	final AdwordsActivity activity;
	/**
	 * Holds the data on display; getCount and getView both read its result list, so neither the
	 * bean nor the list may be null.
	 */
	SearchAdBean adBean;

	public AdwordsSearchAdapter(AdwordsActivity activity, SearchAdBean adResult) {
		this.activity = activity;
		adBean = adResult;
	}

	@Override
	public final int getCount() {
		return adBean.result.size();
	}

	@Override
	public final Object getItem(int position) {
		return adBean.result.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row; convertView is not reused.
		View itemView = activity.getLayoutInflater().inflate(R.layout.adwords_search_item, null);
		TextView name = (TextView) itemView.findViewById(R.id.mainText);
		TextView category = (TextView) itemView.findViewById(R.id.tags_text);
		if (adBean.result.size() >= position) {
			name.setText(adBean.result.get(position).sitename);
			category.setText(adBean.result.get(position).tag);
		}
		// Rows with an empty or null tag hide the tag view, so only the name shows.
		if (TextUtils.isEmpty(adBean.result.get(position).tag))
			category.setVisibility(View.GONE);
		return itemView;
	}
}

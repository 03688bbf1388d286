/*
 * List adapter that shows the names in the center fragment's static search result, one row for
 * each entry in its results list.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yibai.hotel.view.R;

// 结果名称列表适配器
final class AdwordsResultNameAdapter extends BaseAdapter {
	final AdwordsCenterFragment fragment;
	private TextView titleView;
	Context context;

	public AdwordsResultNameAdapter(AdwordsCenterFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// Reads the static searchResult that AdwordsCenterHandler fills, so that value must be set
		// before the list is attached, or this call fails.
		return AdwordsCenterFragment.searchResult.results.size();
	}

	@Override
	public final Object getItem(int position) {
		return AdwordsCenterFragment.searchResult.results.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in view is never used; titleView
		// holds only the most recent row's title.
		View rootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.adwords_center_item, null);
		titleView = (TextView) rootView.findViewById(R.id.titlename);
		titleView.setText(AdwordsCenterFragment.searchResult.results.get(position).name);
		return rootView;
	}
}

/*
 * Backs the Adwords_Biz result list with the results entry of an AdwordsBizBean, one text row per
 * result name. getCount and getItem fall back to 0 and null when the bean, its result or the
 * results list is null.
 */
package com.selvavik.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.yibai.hotel.view.R;

final class AdwordsBizResultsAdapter extends BaseAdapter {

	final Adwords_Biz biz;
	AdwordsBizBean bizBean;

	public AdwordsBizResultsAdapter(Adwords_Biz biz2, AdwordsBizBean bizBean2) {
		biz = biz2;
		bizBean = bizBean2;
	}

	@Override
	public final int getCount() {
		return bizBean != null && bizBean.result != null && bizBean.result.results != null ? bizBean.result.results.size() : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		return bizBean != null && bizBean.result != null && bizBean.result.results != null ? bizBean.result.results
				.get(arg0) : null;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup arg2) {
		// Each call inflates a fresh row instead of reusing the recycled view. The results list is
		// read directly, because the list only requests positions below getCount.
		LayoutInflater inflater = biz.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.adwords_biz_items, null);
		TextView result = (TextView) convertView.findViewById(R.id.adwords_biz_list_text);
		result.setText(bizBean.result.results.get(position).name);
		return convertView;
	}
}

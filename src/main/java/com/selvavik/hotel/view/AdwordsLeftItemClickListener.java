/*
 * Selects a tapped left-column category. It marks the category in the adapter, redraws the list
 * and shows that category in the centre fragment, then logs its title and a selectlocation_direct
 * event to analytics.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.AdwordsBean.ADResult;

public final class AdwordsLeftItemClickListener implements AdapterView.OnItemClickListener {
	final AdwordsLeftContentFragment fragment;

	public AdwordsLeftItemClickListener(AdwordsLeftContentFragment leftContent) {
		super();
		this.fragment = leftContent;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.adapter.setSelectedPosition(position);
		// The redraw is what moves the highlight, because AdwordsLeftAdapter styles each row from
		// selectedPosition inside getView.
		fragment.adapter.notifyDataSetChanged();

		AdwordsLeftContentFragment.showCenterFragment(fragment, (ADResult) fragment.adapter.getItem(position));

		//统计选择位置信息
		AnalyticsLogger.logValue("location", ((ADResult) fragment.adapter.getItem(position)).title);
		AnalyticsLogger.onEvent("selectlocation_direct");
	}
}

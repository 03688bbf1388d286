/*
 * Loads the next page of keyword results when the list is scrolled to its end.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.widget.AbsListView;

// 滑动监听器
final class AdwordsScrollListener implements AbsListView.OnScrollListener {
	final AdwordsActivity activity;

	private AdwordsScrollListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only gives callers a constructor that is not private.
	 */
	AdwordsScrollListener(AdwordsActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible, for example first 10 + 10 visible == 20 total,
		// unless a search is already running or the selected city is "byMap".
		if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.isSearching && !TextUtils.equals("byMap", activity.selectedCity)) {
			// Removing the footer before adding it keeps it from being added twice when this fires
			// repeatedly.
			activity.searchListView.removeFooterView(activity.footView);
			activity.searchListView.addFooterView(activity.footView);
			AdwordsActivity.searchInputKeyword(activity);
		}
	}
}

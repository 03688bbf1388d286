package com.selvavik.hotel.widget.PullToRefresh;

import android.view.View;

/**
 * Called when the user has pulled the view down far enough and let go.
 */
public interface OnPullRefreshListener<V extends View> {
	/**
	 * The header stays out, and pulls are ignored, until onRefreshComplete is called on
	 * refreshView.
	 */
	void onRefresh(PullToRefreshBase<V> refreshView);
}

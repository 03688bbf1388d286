/*
 * Pulling the detail screen down calls MemberCardDetailActivity.syncUserInfo with false, while a
 * manual card load makes the same call with true.
 */
package com.selvavik.hotel.view;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;
import com.selvavik.hotel.widget.PullToRefresh.OnPullRefreshListener;

final class PullDownRefreshListener implements OnPullRefreshListener<ScrollView> {

	PullDownRefreshListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		MemberCardDetailActivity.syncUserInfo(activity, false);
	}

	final MemberCardDetailActivity activity;

}

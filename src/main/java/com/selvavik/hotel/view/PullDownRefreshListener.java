package com.selvavik.hotel.view;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;
import com.selvavik.hotel.widget.PullToRefresh.l;

/**
 * Pull to refresh on the detail screen fetches member info, passing false.
 */
final class PullDownRefreshListener implements l<ScrollView> {

	PullDownRefreshListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ScrollView> refreshView) {
		activity.fetchMemberInfo(false);
	}

	final MemberCardDetailActivity activity;

}

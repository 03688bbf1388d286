/*
 * Forwards scroll events to the comment list and starts loading the next page when the footer is
 * the last visible row.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;
import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener{
	
	final CommentActivity activity;
	
	CommentScrollListener(CommentActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.commentList.onScrollStateChanged(view, scrollState);
		if (!activity.listAdapter.isEmpty()) {
			boolean isFooterVisible = false;
			try {
				// Any failure to find the footer leaves it counted as hidden.
				isFooterVisible = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
			} catch (Exception e) {

			}
			int status = 0;
			// The list's tag holds the load state; no tag counts as 0, and only 1 lets a new load
			// start.
			status = null == activity.commentList.getTag() ? 0 : (Integer) activity.commentList.getTag();
			if (isFooterVisible && status == 1) {
				// Setting the tag to 2 before loadPage(3) stops later scroll events from starting
				// a second load.
				activity.commentList.setTag(2);
				activity.footerMoreText.setText("加载中...");
				activity.footerProgress.setVisibility(View.VISIBLE);
				activity.loadPage(3);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		activity.commentList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}

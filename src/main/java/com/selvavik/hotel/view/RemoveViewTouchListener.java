/*
 * On any touch it cancels the current search and detaches the history list from its parent layout;
 * returning false lets the touched view still handle the event.
 */
package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

// 触摸时移除搜索历史界面
final class RemoveViewTouchListener implements View.OnTouchListener {
	final AdwordsActivity activity;
	// 父容器
	final RelativeLayout layout;

	RemoveViewTouchListener(AdwordsActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AdwordsActivity.cancelSearch(activity);
		layout.removeView(activity.historyListView);
		return false;
	}
}

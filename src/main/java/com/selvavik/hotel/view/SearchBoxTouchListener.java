/*
 * On a touch of the search box, it shows the cursor and the clear button and slides the main
 * content up by the title bar's height over 300 ms, unless the popup is already showing. The
 * slide's end listener then hides the title bar and opens the history popup.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selvavik.hotel.utility.Logger;

// 搜索框触摸监听器
final class SearchBoxTouchListener implements View.OnTouchListener {
	final AdwordsActivity activity;

	SearchBoxTouchListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.searchEdit.setCursorVisible(true);
		activity.clearButton.setVisibility(View.VISIBLE);
		// 上移动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 1.0F, -activity.titleBar.getHeight());
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(true);
		// 如果搜索框为空,搜索框的hint为"酒店名/商圈/地址"
		if (TextUtils.isEmpty(activity.searchEdit.getText())) {
			activity.searchEdit.setHint("酒店名/商圈/地址");
			activity.clearTextButton.setVisibility(View.GONE);
		}
		if (!activity.isShowingPopup)
			activity.mainContent.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AdwordsSlideOutListener(SearchBoxTouchListener.this));
		Logger.debug("keyBrod", "onTouch");
		// Returning false leaves the touch to the edit text, so it still gains focus.
		return false;
	}
}

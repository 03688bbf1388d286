/*
 * When the search box's slide-up animation ends, it hides the title bar, clears the animation from
 * the main content, marks the popup as showing and opens the history popup.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class AdwordsSlideOutListener implements Animation.AnimationListener {
	final SearchBoxTouchListener searchBoxListener;

	AdwordsSlideOutListener(SearchBoxTouchListener searchBoxListener) {
		this.searchBoxListener = searchBoxListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 隐藏title bar
		searchBoxListener.activity.titleBar.setVisibility(View.GONE);
		searchBoxListener.activity.mainContent.clearAnimation();
		// This flag stops SearchBoxTouchListener from starting the slide again on later touches.
		searchBoxListener.activity.isShowingPopup = true;
		AdwordsActivity.showHistoryPopup(searchBoxListener.activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}

/*
 * On each page change it updates the welcome pager's indicator, cancels the pending automatic
 * jump, and shows the login view only on the last page.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.widget.OnPageChangeListener;

// 页面切换监听器
final class WelcomePageListener implements OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset) {}

	@Override
	public final void onPageSelected(int position) {
		// 更新导航条
		activity.navigateView.setCountAndSelection(WelcomeActivity.welcomeBackgrounds.length, position);
		activity.handler.removeCallbacks(activity.jumpRunnable);
		// With 4 backgrounds, only position 3 shows the login view; INVISIBLE keeps its layout
		// space on the other pages.
		if (position == WelcomeActivity.welcomeBackgrounds.length - 1)
			activity.loginView.setVisibility(View.VISIBLE);
		else
			activity.loginView.setVisibility(View.INVISIBLE);
	}
}

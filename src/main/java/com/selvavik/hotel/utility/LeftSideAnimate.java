/*
 * Transition whose new screen enters with activity_left_show over an unchanged old screen and
 * leaves with activity_right_dismiss, both passed to ActivityTransition.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;

import com.yibai.hotel.view.R;

public class LeftSideAnimate extends AnimateCommand
{
	@Override
	public void show(Activity paramActivity) {
		ActivityTransition.overridePendingTransitionCompat(paramActivity, R.anim.activity_left_show, R.anim.activity_nochange);
	}

	@Override
	public void finish(Activity paramActivity) {
		ActivityTransition.overridePendingTransitionCompat(paramActivity, R.anim.activity_nochange, R.anim.activity_right_dismiss);
	}
}

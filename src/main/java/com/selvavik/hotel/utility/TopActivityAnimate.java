/*
 * Transition whose new screen enters with activity_bottom2top over an unchanged old screen and
 * leaves with activity_top2bottom, both passed to ActivityTransition.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;

import com.yibai.hotel.view.R;

public class TopActivityAnimate extends AnimateCommand
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = -5833976562215947022L;

	@Override
	public void show(Activity paramActivity) {
		ActivityTransition.overridePendingTransitionCompat(paramActivity, R.anim.activity_bottom2top, R.anim.activity_nochange);
	}

	@Override
	public void finish(Activity paramActivity) {
		ActivityTransition.overridePendingTransitionCompat(paramActivity, R.anim.activity_nochange, R.anim.activity_top2bottom);
	}
}

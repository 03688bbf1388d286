/*
 * Makes the popup focusable when it is touched and applies the change with update; returning false
 * passes the touch on.
 */
package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;

final class SearchPopupTouchListener implements View.OnTouchListener {
	final AdwordsActivity activity;

	SearchPopupTouchListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.activity.popupWindow.setFocusable(true);
		this.activity.popupWindow.update();
		return false;
	}
}

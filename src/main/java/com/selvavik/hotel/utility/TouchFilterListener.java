/*
 * Tints a view's background with the focused colour matrix on touch down. It restores the
 * unfocused matrix on any action other than move, such as up or cancel. Disabled views are
 * ignored.
 */
package com.selvavik.hotel.utility;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class TouchFilterListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.isEnabled())
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Drawable color = v.getBackground();
			color.setColorFilter(new ColorMatrixColorFilter(
					ViewUtil.focusedColorMatrix));
			v.setBackgroundDrawable(color);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else {
			Drawable color = v.getBackground();
			color.setColorFilter(new ColorMatrixColorFilter(
					ViewUtil.unfocusedColorMatrix));
			v.setBackgroundDrawable(color);
		}
		/* 不要拦截，否则onClick会被filter掉 */
		return false;
	}
}

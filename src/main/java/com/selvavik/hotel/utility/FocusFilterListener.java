/*
 * Tints a view's background with ViewUtil's focused colour matrix when the view gains focus and
 * with the unfocused matrix when it loses focus; disabled views are left unchanged.
 */
package com.selvavik.hotel.utility;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

final class FocusFilterListener implements View.OnFocusChangeListener {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!v.isEnabled())
			return;
		if (hasFocus) {
			Drawable color = v.getBackground();
			color.setColorFilter(new ColorMatrixColorFilter(
					ViewUtil.focusedColorMatrix));
			v.setBackgroundDrawable(color);
		} else {
			Drawable color = v.getBackground();
			color.setColorFilter(new ColorMatrixColorFilter(
					ViewUtil.unfocusedColorMatrix));
			v.setBackgroundDrawable(color);
		}
	}
}

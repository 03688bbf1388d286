/*
 * A TextAppearanceSpan fixed to the rmb_top style that also raises the text when it is measured.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.yibai.hotel.view.R;

public class InnTextAppearanceSpan extends TextAppearanceSpan {

	public InnTextAppearanceSpan(Context context) {
		super(context, R.style.rmb_top);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

	@Override
	public void updateMeasureState(TextPaint ds) {
		// ascent() is negative, so adding half of it lifts the baseline: an ascent of -20 px
		// shifts it by -10. The shift is worked out before super applies the style.
		int baselineShift = (int) (ds.baselineShift + (ds.ascent() * 0.5));
		ds.baselineShift = baselineShift;
		super.updateMeasureState(ds);
	}
}

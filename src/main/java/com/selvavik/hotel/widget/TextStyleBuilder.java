package com.selvavik.hotel.widget;

import android.graphics.Typeface;

/**
 * Chained text style options. done() hands back a TextStyleProvider so more text can be appended.
 */
public interface TextStyleBuilder {
	TextStyleBuilder offset(int offset);

	TextStyleBuilder typeface(Typeface tf);

	TextStyleBuilder bold();

	TextStyleBuilder underline();

	TextStyleProvider done();
}

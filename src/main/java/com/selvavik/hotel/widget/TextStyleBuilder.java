package com.selvavik.hotel.widget;

import android.graphics.Typeface;

/**
 * Chained text style options. endConfig() hands back a TextStyleProvider so the badge can be built.
 */
public interface TextStyleBuilder {
	TextStyleBuilder fontSize(int size);

	TextStyleBuilder useFont(Typeface tf);

	TextStyleBuilder bold();

	TextStyleBuilder toUpperCase();

	TextStyleProvider endConfig();
}

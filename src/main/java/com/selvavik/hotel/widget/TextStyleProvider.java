package com.selvavik.hotel.widget;

/**
 * Appends badge text in a colour, or opens a TextStyleBuilder for styling.
 */
public interface TextStyleProvider {
	BadgeBuilder append(String badgeText, int color);
	
	TextStyleBuilder style();
}

package com.selvavik.hotel.widget;

/**
 * Builds a round badge with text in a colour, or opens a TextStyleBuilder for styling.
 */
public interface TextStyleProvider {
	BadgeBuilder buildRound(String badgeText, int color);
	
	TextStyleBuilder beginConfig();
}

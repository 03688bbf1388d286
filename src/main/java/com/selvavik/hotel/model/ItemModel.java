package com.selvavik.hotel.model;

import android.text.TextUtils;

/**
 * One row of the wallet list: type "wallet" (the balance), "card" or "url" (both open url), with its
 * name, icon URL and an optional coloured note.
 */
public class ItemModel implements InnModel {

	public String type;
	public String name;
	public String icon;
	public String url;
	public Note note;

	/**
	 * True for the types the wallet screen knows how to open.
	 */
	public boolean isTypeSuitable() {
		// The match is exact and case-sensitive. A null or unknown type returns false, so the row
		// is not opened.
		return TextUtils.equals(type, "wallet") || TextUtils.equals(type, "card") || TextUtils.equals(type, "url");
	}

	/**
	 * A note shown at the right of the row, in colour ("#rrggbb").
	 */
	public static class Note implements InnModel {
		public String name;
		public String color;
	}
}

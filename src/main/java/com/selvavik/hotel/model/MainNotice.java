package com.selvavik.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Home page notice (MainNoticeParser): the slogan pictures and what the notice bar shows.
 */
public class MainNotice extends BaseModel {

	/**
	 * Both fields are public and may be null when the notice omits them.
	 */
	public ArrayList<HpPic> hpPics;
	public ShowModel show;

	/**
	 * One slogan picture; action 2 opens url in a web page. Equal by value, so that a reloaded list
	 * that did not change is recognised with equals.
	 */
	public static class HpPic implements InnModel {
		/**
		 * The fields are public and mutable, so changing one after the picture is put in a hash
		 * set or map breaks lookup.
		 */
		public String picUrl;
		public String url;
		public int action;

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof HpPic))
				return false;
			HpPic other = (HpPic) o;
			return action == other.action && TextUtils.equals(picUrl, other.picUrl) && TextUtils.equals(url, other.url);
		}

		@Override
		public int hashCode() {
			// Uses the same three fields as equals, so equal pictures hash alike. For action 2
			// with both URLs null: 2, then 31*2=62, then 31*62=1922.
			int h = action;
			h = 31 * h + (picUrl == null ? 0 : picUrl.hashCode());
			h = 31 * h + (url == null ? 0 : url.hashCode());
			return h;
		}
	}

	/**
	 * What the notice bar shows: showContent selects it; hotelCount and manyOrder are counters,
	 * oneOrder a single order.
	 */
	public static class ShowModel implements InnModel {
		public int showContent;
		public ShowContent hotelCount;
		public ShowContent manyOrder;
		public Order oneOrder;
	}

	/**
	 * A text with the placeholder "${count}" and the number that replaces it.
	 */
	public static class ShowContent implements InnModel {
		public String content;
		/**
		 * The count is substituted for "${count}" in content, e.g. "${count} hotels" with 12
		 * becomes "12 hotels".
		 */
		public int count;
	}
}

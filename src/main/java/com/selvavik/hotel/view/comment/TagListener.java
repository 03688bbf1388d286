package com.selvavik.hotel.view.comment;

/**
 * 蒙层添加标签监听
 */
public interface TagListener {
	
	/**
	 * Both callbacks receive the touched TagItem, so they can read its bounds and value.
	 */
	void onTagPress(TagItem tag);

	void onTagRelease(TagItem tag);
}

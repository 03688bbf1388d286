/*
 * Holds the callbacks for a tag created or edited on the image overlay; each one receives the
 * TagItem.
 */
package com.selvavik.hotel.view.comment;

/**
 * 蒙层添加标签监听
 */
public interface TagListener {
	
	void onTagCreated(TagItem tag);

	void onTagEdit(TagItem tag);
}

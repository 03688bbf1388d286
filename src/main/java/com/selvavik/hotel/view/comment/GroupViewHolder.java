/*
 * Caches the title TextView of a recycled group header row in TagGroupAdapter.
 */
package com.selvavik.hotel.view.comment;

import android.widget.TextView;

final class GroupViewHolder{
	final TagGroupAdapter adapter;
	
	private GroupViewHolder(TagGroupAdapter adapter){
		this.adapter = adapter;
	}
	
	GroupViewHolder(TagGroupAdapter adapter, byte b){
		this(adapter);
	}
	
	TextView textView;
}

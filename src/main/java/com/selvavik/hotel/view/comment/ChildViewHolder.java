/*
 * Caches the tag TextView of a recycled child row in TagGroupAdapter, so getChildView skips
 * findViewById.
 */
package com.selvavik.hotel.view.comment;

import android.widget.TextView;

final class ChildViewHolder{
	final TagGroupAdapter adapter;
	
	private ChildViewHolder(TagGroupAdapter adapter){
		this.adapter = adapter;
	}
	
	ChildViewHolder(TagGroupAdapter adapter, byte b){
		this(adapter);
	}
	
	TextView textView;
}

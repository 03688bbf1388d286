/*
 * Caches the text view of a recycled history row in TagHistoryAdapter.
 */
package com.selvavik.hotel.view.comment;

import android.widget.TextView;

final class TagHistoryHolder{
	
	final TagHistoryAdapter adapter;
	
	private TagHistoryHolder(TagHistoryAdapter adapter){
		this.adapter = adapter;
	}
	
	TagHistoryHolder(TagHistoryAdapter adapter, byte b){
		this(adapter);
	}
	
	TextView textView;
}

/*
 * Holds at most one ScrollChangeListener and calls it after the platform's own scroll handling,
 * passing only the new top offset and dropping the horizontal and old values.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向滚动位置通知给监听器
 */
public class InnScrollView extends ScrollView {

	ScrollChangeListener scrollListener;
	
	public InnScrollView(Context context) {
		super(context);
	}
	public InnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InnScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener!=null){
			scrollListener.onPositionChanged(t);
		}
	}
	
	public final void setOnScrollListener(ScrollChangeListener scrollListener) {
		// Replaces any earlier listener, and passing null stops the callbacks.
		this.scrollListener = scrollListener;
	}
	
}

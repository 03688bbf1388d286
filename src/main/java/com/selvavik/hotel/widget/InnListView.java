/*
 * A ListView whose performItemClick filters item clicks by time, keeping the time of the last
 * attempt in lastClickTime.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class InnListView extends ListView {
	long lastClickTime;
	
	/**
	 * 忽略与上次点击间隔不超过一秒的条目点击，防止误操作。
	 * @param context
	 */
	public InnListView(Context context) {
		super(context);
	}
	
	public InnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		long l = System.currentTimeMillis();
		if(l-lastClickTime>1000){
			lastClickTime = l;
			return super.performItemClick(view, position, id);
		}
		// The time is stored even for a dropped click, so a burst of taps stays blocked until a
		// one-second gap. Taps at 0, 800 and 1500 ms are accepted, rejected and rejected, since
		// 1500 minus 800 is only 700.
		lastClickTime = l;
		return false;
	}
}

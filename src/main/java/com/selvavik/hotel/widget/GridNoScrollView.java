/*
 * Grid that drops every ACTION_MOVE event before it reaches the grid or its children, so drags
 * never scroll it; down, up and all other actions are dispatched normally, so taps still work.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridNoScrollView extends GridView {


	public GridNoScrollView(Context context) {
		super(context);
	}

	public GridNoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridNoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true reports the move as handled without dispatching it anywhere.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

}

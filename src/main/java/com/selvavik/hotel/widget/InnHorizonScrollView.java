/*
 * A HorizontalScrollView that only adds a ScrollHandler created with this view. It has no
 * Context-only constructor, so it is built with attributes, as from an XML layout.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class InnHorizonScrollView extends HorizontalScrollView {

	Handler handler = new ScrollHandler(this);
	
	public InnHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnHorizonScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}

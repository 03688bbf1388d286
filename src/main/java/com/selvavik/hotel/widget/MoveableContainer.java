package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Container whose content slides by the scroll its scroller runs; the owner starts the scroll and
 * invalidates (the moving underline of CheckableHeadgroupFull).
 */
public class MoveableContainer extends FrameLayout {

	Scroller scroller;

	public MoveableContainer(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public MoveableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// Called while drawing; each frame of a running scroll moves the content and asks for the
		// next frame, and this stops once the scroller is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}

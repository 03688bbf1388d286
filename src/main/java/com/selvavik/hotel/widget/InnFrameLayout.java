/*
 * A FrameLayout that sends its touch events through a GestureDetector built around a
 * FrameGestureListener that holds this view, and stores a left and a right click listener in
 * package-visible fields. Events the detector consumes end there, and the rest go to the normal
 * FrameLayout handling.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class InnFrameLayout extends FrameLayout {
	GestureDetector gestureDetector;
	View.OnClickListener leftClickListener;
	View.OnClickListener rightClickListener;
	
	/**
	 * 处理点击动作
	 * @param context
	 */
	public InnFrameLayout(Context context) {
		super(context);
		initGesture();
	}

	public InnFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
	}
	
	public InnFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGesture();
	}
	
	private void initGesture() {
		gestureDetector = new GestureDetector(new FrameGestureListener(this)); 
	}
	
	public final void setClickListeners(OnClickListener leftClickListener, 
			OnClickListener rightClickListener) {
		this.leftClickListener = leftClickListener;
		this.rightClickListener = rightClickListener;
		// Being clickable makes super.onTouchEvent return true for events the detector leaves,
		// which keeps the rest of the gesture coming to this view.
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(gestureDetector.onTouchEvent(event)){
		}else{
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
}

package com.selvavik.hotel.map;

import android.view.MotionEvent;

/**
 * Map gestures reported by HuoliMapView: a long press, the finger lifted after a drag, and the
 * map coming to rest after the user moved it.
 */
public interface MapTouchListener {
	public void onLongPress(MotionEvent event);

	public void onIdle();

	/**
	 * Called at finger lift, IDLE_DELAY before onIdle.
	 */
	public void onGestureEnd();
}

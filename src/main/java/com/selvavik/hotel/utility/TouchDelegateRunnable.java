/*
 * Enlarges a view's touch area. When run, it takes the view's hit rectangle in the parent's
 * coordinates, grows each side by its extra amount and installs a TouchDelegate on the parent
 * view.
 */
package com.selvavik.hotel.utility;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateRunnable implements Runnable {

	final View expandedView;
	final int extraTop;
	final int extraBottom;
	final int extraLeft;
	final int extraRight;
	final View parentView;

	TouchDelegateRunnable(View expandedView, int extraTop, int extraBottom,
			int extraLeft, int extraRight, View parentView) {
		this.expandedView = expandedView;
		this.extraTop = extraTop;
		this.extraBottom = extraBottom;
		this.extraLeft = extraLeft;
		this.extraRight = extraRight;
		this.parentView = parentView;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		expandedView.getHitRect(bounds);
		// For example, a hit rect of (100,100)-(140,140) with 10 extra on every side becomes
		// (90,90)-(150,150).
		bounds.top -= extraTop;
		bounds.bottom += extraBottom;
		bounds.left -= extraLeft;
		bounds.right += extraRight;
		TouchDelegate delegate = new TouchDelegate(bounds, expandedView);
		parentView.setTouchDelegate(delegate);
	}
}

package com.selvavik.hotel.utility;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers: touch-area expansion, the pressed tint of delete buttons and underlined links.
 */
public final class ViewUtil
{
	/** 按下（或获得焦点）时背景变暗 */
	static final float[] focusedColorMatrix = new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };

	/** 原色 */
	static final float[] unfocusedColorMatrix = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * Grows the view's touch area by the given pixels on each side through a TouchDelegate on its
	 * parent, once the parent has laid it out.
	 */
	public static void expandTouchArea(View view, int left, int top, int right, int bottom)
	{
		// The view must already have a View parent, or this cast fails.
		View parent = (View) view.getParent();
		// post runs the work after layout, when the view's bounds are known. The runnable takes
		// top, bottom, left, right in that order.
		parent.post(new TouchDelegateRunnable(view, top, bottom, left, right, parent));
	}

	/** 删除按钮按下或获得焦点时背景变暗 */
	public static void setupDeleteButton(View view)
	{
		view.setOnTouchListener(new TouchFilterListener());
		// Touch and focus both drive the darkening.
		view.setOnFocusChangeListener(new FocusFilterListener());
	}

	public static void underline(TextView textView)
	{
		// setFlags replaces every paint flag, so anti-aliasing is turned on again next.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);
	}
}

/*
 * A vertical index strip drawn as a custom view. It draws two Chinese labels followed by A to Z,
 * evenly spaced down its height. A touch is mapped to a label by its y position, and the listener
 * is told each time the touched label changes. onTouchEvent sets selectedIndex and shadeBackground
 * and calls invalidate, and onDraw reads both fields to shade the background and bold the touched
 * label.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvavik.hotel.utility.Logger;

public class SideCityList extends View {
	/**
	 * There are 28 entries: the two Chinese labels at indexes 0 and 1, then A to Z at indexes 2 to
	 * 27.
	 */
	String cityLetters[] = { "当前", "热门", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T","U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * -1 means no label is touched. A finger lift resets it.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();

	/**
	 * While this is null, touches never change selectedIndex, because the selection is only
	 * updated inside the listener check.
	 */
	TextCallback cityListener;

	public SideCityList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideCityList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideCityList(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (shadeBackground) {
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division. For example, 560 px / 28 gives 20 px per row; any remainder is left
		// blank at the bottom.
		int singelHeight = height / cityLetters.length;
		for (int i = 0; i < cityLetters.length; i++) {
			paint.setColor(Color.parseColor("#007AFF"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The text is three quarters of a row, so a 20 px row gives 15 px text.
			paint.setTextSize(singelHeight * 3 / 4.0f);
			paint.setAntiAlias(true);
			// The touched label keeps the same colour and is only faked bold.
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#007AFF"));
				paint.setFakeBoldText(true);
			}
			float x = width / 2 - paint.measureText(cityLetters[i]) / 2;
			// The baseline sits at the bottom of row i, so row 0 draws at y = 20 with 20 px rows.
			float y = singelHeight * i + singelHeight;
			canvas.drawText(cityLetters[i], x, y, paint);
			// The paint is reset so that fake bold on the touched label does not carry over to the
			// next one.
			paint.reset();
		}
	}

	boolean shadeBackground = false;

	public boolean onTouchEvent(MotionEvent even) {
		final int action = even.getAction();
		final float y = even.getY();
		int oldSelectedIndex = selectedIndex;
		final TextCallback listener = cityListener;
		// For example, y = 250 on a 560 px view gives 250 / 560 * 28 = 12.5, truncated to 12,
		// which is "K". A touch above or below the view yields an index outside 0 to 27, and the
		// bounds checks skip it.
		final int selectIndex = (int) (y / getHeight() * cityLetters.length);
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			shadeBackground = true;
			if (oldSelectedIndex != selectIndex) {
				// 超出 边界处理
				if (listener != null && selectIndex >= 0
						&& selectIndex < cityLetters.length) {
					listener.onTextResult(cityLetters[selectIndex]);
					selectedIndex = selectIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:

			shadeBackground = false;
			selectedIndex = -1;
			invalidate();

			break;

		case MotionEvent.ACTION_MOVE:

			if (oldSelectedIndex != selectIndex) {
				if (listener != null && selectIndex >= 0
						&& selectIndex < cityLetters.length) {
					listener.onTextResult(cityLetters[selectIndex]);
					selectedIndex = selectIndex;
					invalidate();
					Logger.debug("City", "Action_move:" + cityLetters[selectIndex]);
				}
			}
			break;
		}
		// Returning true consumes the DOWN, so the later MOVE and UP events reach this view.
		return true;
	}

}

/*
 * Draws count dots, each 3.5 dp in radius with a 10 dp gap between dots, in a row centred in the
 * view. The dot at index selection is opaque white and the rest are white at alpha 0x66.
 * setCountAndSelection stores both values and redraws.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvavik.hotel.utility.ViewUtils;

/**
 * Page indicator: one dot per page in a centred row, the selected one opaque.
 */
public class NavigateView extends View {

	int count;
	int selection;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int radius;
	int gap;

	public NavigateView(Context context) {
		super(context);
		init();
	}

	public NavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		radius = ViewUtils.dpToPx(getContext(), 3.5F);
		gap = ViewUtils.dpToPx(getContext(), 10);
	}

	public final void setCountAndSelection(int count, int selection) {
		this.count = count;
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is the padding plus one dot diameter, limited by the parent's spec.
		int height = getPaddingTop() + getPaddingBottom() + radius * 2;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: count 3, radius 7 px and gap 20 px give a row of 3*14 + 2*20 = 82 px. In a 200
		// px view the first centre is then at (200 - 82)/2 + 7 = 66.
		float rowWidth = count * radius * 2 + Math.max(0, count - 1) * gap;
		float x = (getWidth() - rowWidth) / 2 + radius;
		float cy = getHeight() / 2f;
		// A count of 0 draws nothing, and a selection outside 0..count-1 leaves every dot
		// translucent.
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.WHITE : 0x66ffffff);
			canvas.drawCircle(x, cy, radius, paint);
			x += radius * 2 + gap;
		}
	}
}

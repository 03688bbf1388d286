/*
 * A TextView that draws a grey horizontal line across its text after its normal drawing; the
 * colour is read from resources once, in each constructor.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

public class StrikThruTextView extends TextView {

	int strikeColor;

	public StrikThruTextView(Context context) {
		super(context);
		initColor();
	}

	public StrikThruTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor();
	}

	public StrikThruTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColor();
	}

	private void initColor() {
		strikeColor = getResources().getColor(R.color.greytext);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line is 1dp thick, sits at half the measured height and runs from x 0 to the width
		// measured for the whole string; for example, text 80px wide in a 40px-tall view gives a
		// line from (0,20) to (80,20).
		Paint strikePaint = new Paint();
		strikePaint.setColor(strikeColor);
		strikePaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1.0F));

		float middle = getMeasuredHeight() / 2.0F;

		float textW = getPaint().measureText(getText().toString());

		canvas.drawLine(0, middle, textW, middle, strikePaint);
	}
}

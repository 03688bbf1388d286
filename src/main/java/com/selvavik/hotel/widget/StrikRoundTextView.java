package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

/**
 * TextView framed by a rounded rectangle one dp wide, as used for hotel tags. Not to be confused
 * with StrikThruTextView, which crosses its text out.
 */
public class StrikRoundTextView extends TextView {

	int strikeColor;
	final Paint strikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF frame = new RectF();

	public StrikRoundTextView(Context context) {
		super(context);
		initColor();
	}

	public StrikRoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor();
	}

	public StrikRoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColor();
	}

	private void initColor() {
		strikeColor = getResources().getColor(R.color.inn_strik_line_textcolor);
		strikePaint.setStyle(Paint.Style.STROKE);
		// At density 2 the stroke is 2 px, so the frame is inset 1 px on each side.
		strikePaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1.0F));
	}

	public final void setStrikeColor(int color) {
		this.strikeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn after the text, so the frame lies on top of it.
		super.onDraw(canvas);
		// Set on every draw, so setStrikeColor shows at the next redraw.
		strikePaint.setColor(strikeColor);
		// The stroke is centred on the frame, so the frame is inset by half of it to stay inside.
		float half = strikePaint.getStrokeWidth() / 2;
		frame.set(half, half, getWidth() - half, getHeight() - half);
		float radius = ViewUtils.dpToPx(getContext(), 3.0F);
		canvas.drawRoundRect(frame, radius, radius, strikePaint);
	}
}

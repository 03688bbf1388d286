package com.selvavik.hotel.widget.decorator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Red badge painted over a view after its own drawing: a dot of the given radius, widened to hold
 * the text when there is one.
 */
public class CanvasDecorator {

	final String text;
	final int radius;
	final Paint dotPaint;
	final Paint textPaint;

	CanvasDecorator(String text, int radius) {
		this.text = text;
		this.radius = radius;
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.RED);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(radius * 1.4f);
	}

	/**
	 * An empty text gives a plain dot of radiusPx.
	 */
	public static CanvasDecorator create(View host, String text, int radiusPx) {
		return new CanvasDecorator(text, radiusPx);
	}

	/**
	 * The badge sits at the top right corner of the host's top compound drawable when it has one
	 * (a tab icon), otherwise at the top right corner of the host.
	 */
	public void draw(View host, Canvas canvas) {
		float halfWidth = radius;
		if (!TextUtils.isEmpty(text)) {
			// Pill half-width: half the text width plus half a radius of margin, never narrower
			// than the plain dot. With radius 10 and text 30 px wide, max(10, 15 + 5) = 20, so the
			// badge is 40 wide.
			halfWidth = Math.max(radius, textPaint.measureText(text) / 2 + radius / 2f);
		}
		float cx = host.getWidth() - host.getPaddingRight() - halfWidth;
		float cy = host.getPaddingTop() + radius;
		if (host instanceof TextView) {
			Drawable top = ((TextView) host).getCompoundDrawables()[1];
			if (top != null) {
				// A top icon is drawn centred, so its right edge is at (width + iconWidth) / 2. A
				// host 100 wide with a 40-wide icon puts the badge centre at 70. Padding is
				// ignored here.
				cx = (host.getWidth() + top.getBounds().width()) / 2f;
			}
		}
		canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius,
				radius, dotPaint);
		if (!TextUtils.isEmpty(text)) {
			// Ascent is negative, so subtracting half of (descent + ascent) lowers the baseline
			// until the glyphs are centred on cy.
			canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}

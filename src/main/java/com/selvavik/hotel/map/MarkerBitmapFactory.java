/*
 * Draws a hotel's price bubble as a bitmap for a map marker: a rounded rectangle with a downward
 * pointer and the label centred in it. The label is the hotel's minimum price text. A fixed
 * full-house text replaces it when the status is 0, and a fixed fallback is used when the price is
 * missing or the hotel is null. Selection makes the text larger and bold and changes the fill
 * colour, while the full state's colour takes precedence over the selection colour.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ViewUtils;

/**
 * 酒店价格气泡Marker：显示最低价（满房显示"满房"），选中时高亮。
 */
public final class MarkerBitmapFactory {

	static final int COLOR_NORMAL = Color.rgb(0xff, 0x7e, 0x00);
	static final int COLOR_SELECTED = Color.rgb(0xe8, 0x3b, 0x2f);
	static final int COLOR_FULL = Color.rgb(0x99, 0x99, 0x99);

	private MarkerBitmapFactory() {
	}

	public static Bitmap createMarkerBitmap(Context context, Hotel hotel, boolean selected) {
		String text = hotel == null ? null : hotel.getMinPriceDesc();
		// A null hotel is never full; it gets the fallback label, because TextUtils.isEmpty is
		// true for null.
		boolean full = hotel != null && hotel.getStatus() == 0;
		if (full) {
			text = "满房";
		} else if (TextUtils.isEmpty(text)) {
			text = "未知";
		}

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(ViewUtils.dpToPx(context, selected ? 15.0F : 13.0F));
		textPaint.setFakeBoldText(selected);

		int paddingH = ViewUtils.dpToPx(context, 6.0F);
		int paddingV = ViewUtils.dpToPx(context, 3.0F);
		int arrow = ViewUtils.dpToPx(context, 6.0F);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int textWidth = (int) Math.ceil(textPaint.measureText(text));
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		// The width is at least three pointer sizes so that the pointer's base, two pointer sizes
		// wide, fits inside the bubble. For example, with 12 px padding, a 12 px pointer and 20 px
		// of text, the width is max(44, 36) = 44.
		int width = Math.max(textWidth + paddingH * 2, arrow * 3);
		int bubbleHeight = textHeight + paddingV * 2;
		// The pointer hangs below the bubble, so the bitmap is taller than the bubble by the
		// pointer size and its tip touches the bottom edge.
		int height = bubbleHeight + arrow;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A full hotel is drawn in the full colour even when it is selected.
		bgPaint.setColor(full ? COLOR_FULL : (selected ? COLOR_SELECTED : COLOR_NORMAL));
		float radius = ViewUtils.dpToPx(context, 4.0F);
		canvas.drawRoundRect(new RectF(0, 0, width, bubbleHeight), radius, radius, bgPaint);
		// 下方的尖角指向酒店位置
		Path path = new Path();
		path.moveTo(width / 2f - arrow, bubbleHeight);
		path.lineTo(width / 2f + arrow, bubbleHeight);
		path.lineTo(width / 2f, height);
		path.close();
		canvas.drawPath(path, bgPaint);
		// Ascent is negative, so paddingV - ascent puts the baseline such that the top of the text
		// sits paddingV below the bubble's top; the x value centres the measured text.
		canvas.drawText(text, (width - textWidth) / 2f, paddingV - fm.ascent, textPaint);
		return bitmap;
	}
}

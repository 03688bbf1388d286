/*
 * Linear layout that paints a blurred copy of part of another bitmap as its own background, with a
 * translucent dark wash over it, underneath its children. A caller supplies the bitmap and region
 * through `onBitmapRegion`; that method scales the region to half the view size, blurs it and
 * stores it for the next draw.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selvavik.hotel.utility.BitmapBlur;

public class BlurLayout extends LinearLayout implements ImageChangeListener {

	public BlurLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ARGB with alpha 0x40, which is 64 of 255, so the black overlay dims whatever is beneath
		// it by about a quarter.
		overlayPaint.setColor(0x40000000);
		overlayPaint.setStyle(Paint.Style.FILL);
	}

	Rect sourceRect;

	Rect layoutBounds;

	Paint overlayPaint = new Paint();

	Bitmap blurredBitmap;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutBounds = new Rect(0, 0, right - left, bottom - top);
	}

	/**
	 * Drawing happens before `super.dispatchDraw`, so the blur and the overlay sit behind the
	 * children; the overlay is drawn even before any blur exists.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		if (this.blurredBitmap != null) {
			canvas.drawBitmap(this.blurredBitmap, sourceRect, layoutBounds, null);
		}
		canvas.drawRect(layoutBounds, this.overlayPaint);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

	@Override
	public final void onBitmapRegion(Bitmap bitmap, Rect r) {
		int[] l = new int[2];
		getLocationInWindow(l);
		int top = l[1];
		// The target bitmap is half the measured size, for example 720x400 gives 360x200, which
		// cuts the pixel work for the blur to a quarter before it is stretched back up.
		Bitmap create = Bitmap.createBitmap(
				(int) (getMeasuredWidth() / 2f),
				(int) (getMeasuredHeight() / 2f),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(create);
		canvas.save();
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		// Shifts the region's top by the view's y position in the window, so the crop lines up
		// with where this layout sits on screen.
		Rect src = new Rect(r.left, top + r.top, r.right,
				r.bottom);
		RectF dest = new RectF(0, 0, create.getWidth(),
				create.getHeight());
		float width = getWidth();
		float height = getHeight();
		canvas.drawBitmap(bitmap,src, dest, paint);
		canvas.restore();
		getContext();
		this.blurredBitmap = BitmapBlur.blur(create);
		// Covers the whole blurred bitmap, so `dispatchDraw` stretches it to fill the layout.
		sourceRect = new Rect(0, 0, this.blurredBitmap.getWidth(),
				this.blurredBitmap.getHeight());
		postInvalidate();
		this.layoutBounds = new Rect(0, 0, getWidth(), getHeight());
	}
}

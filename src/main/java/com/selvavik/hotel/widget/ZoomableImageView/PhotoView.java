package com.selvavik.hotel.widget.ZoomableImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.selvavik.hotel.widget.PhotoViewListener;
import com.selvavik.hotel.widget.RemoteImageView;

/**
 * Remote image that starts fitted to the view and can be zoomed (pinch, or double tap over
 * zoomDuration ms) between 1x and 3x and dragged within its edges. The shown transformation is the
 * image matrix, so getImageMatrix maps the bitmap to what is on screen.
 */
public class PhotoView extends RemoteImageView {

	static final float MAX_SCALE = 3.0f;
	static final float DOUBLE_TAP_SCALE = 2.0f;

	/**
	 * Length of a double-tap zoom in ms.
	 */
	public int zoomDuration = 300;
	PhotoViewListener listener;
	/**
	 * Fits the image into the view; the user's zoom and drag come on top of it.
	 */
	final Matrix baseMatrix = new Matrix();
	/**
	 * Scale 1 here means the fitted size; zoom limits are relative to the fit.
	 */
	final Matrix userMatrix = new Matrix();
	final Matrix drawMatrix = new Matrix();
	final float[] values = new float[9];
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector gives the previous position minus the current one, so the image
				// moves with the finger.
				userMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From any zoom above 1 a double tap goes back to the fit; at the fit it zooms to
				// 2x.
				zoomTo(getScale() > 1.0f ? 1.0f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}
		});
	}

	public final void setListener(PhotoViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The bitmap shown, or null when the view shows none.
	 */
	public final Bitmap getImageBitmap() {
		Drawable d = getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/**
	 * Back to the image fitted and centred in the view.
	 */
	public final void resetZoom() {
		userMatrix.reset();
		updateBaseMatrix();
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor can set an image before this class's fields exist.
		if (userMatrix != null) {
			resetZoom();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size refits the image and drops the user's zoom and drag.
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// A pinch has the upper hand: drags and double taps are read only when no pinch is
		// running.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always true, so the view gets the whole gesture.
		return true;
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		// With no image, no size, or an image of no intrinsic size, the base stays the identity.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio and centres the image in the view.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
	}

	float getScale() {
		userMatrix.getValues(values);
		// Only the x scale is read; postScale is always given equal x and y factors, so y matches.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The resulting scale is kept between 1 and MAX_SCALE.
	 */
	void scaleBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// At scale 2.5 and factor 1.5 the product 3.75 is clamped to 3, so the step is 3 / 2.5 =
		// 1.2.
		float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
		userMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}

	void zoomTo(final float target, final float focusX, final float focusY) {
		final float start = getScale();
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			@Override
			public void run() {
				// A zoomDuration of 0 or less reaches the target in one step.
				float t = zoomDuration <= 0 ? 1.0f
						: Math.min(1.0f, (System.currentTimeMillis() - startTime) / (float) zoomDuration);
				float scale = start + (target - start) * t;
				// Asks for the ratio of wanted to current scale, so the clamp in scaleBy still
				// holds.
				scaleBy(scale / getScale(), focusX, focusY);
				if (t < 1.0f) {
					postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * Keeps the image over the view: smaller than the view it is centred, larger it may not
	 * leave a gap at an edge.
	 */
	void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		Drawable d = getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0;
			float dy = 0;
			if (rect.width() <= getWidth()) {
				// An image 400 px wide in a 600 px view with left at 50 gets dx = 100 - 50 = 50,
				// putting its left at 100.
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// Written into userMatrix as well, so the next gesture starts from the corrected
			// position.
			userMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}

/*
 * Image view that shows a remote image by URL, can be checked, and can clip itself to a rounded
 * rectangle or a circle. `setImageUrl` first tries byte data from the shared `ByteLruCache` and
 * decodes it synchronously. On a miss it shows the placeholder and asks `ImageManager` to load the
 * image, with an `ImageLoadCallback` bound to this view. Any image or background setter marks the
 * view as loaded, which stops the rotating spinner drawn while `spinning` is set.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.imagecache.BitmapDecoder;
import com.selvavik.hotel.utility.imagecache.ByteLruCache;
import com.selvavik.hotel.utility.imagecache.ImageManager;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.StyleableIds;

public class CheckableRemoteImageView extends ImageView implements Checkable {
	ImageManager imageLoader;
	int cornerRadius;
	/**
	 * Merged into the drawable state while checked, so state-list drawables can show a checked
	 * look.
	 */
	private static final int[] checkedStateSet = { android.R.attr.state_checked };

	public CheckableRemoteImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	boolean useCircle;

	/**
	 * Index 0 of the `DividerAttr` styleable is read as the `useCircle` flag.
	 */
	private void init(AttributeSet attrs) {
		this.imageLoader = InnmallApp.getInstance().getMemoryCacheManager();
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					StyleableIds.DividerAttr, 0, 0);
			useCircle = a.getBoolean(0, false);
			a.recycle();
		}
	}

	public CheckableRemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CheckableRemoteImageView(Context context) {
		super(context);
		init((AttributeSet) null);
	}

	int padding = 0;
	Rect srcRect;
	ByteLruCache imageCache = ByteLruCache.getInstance();
	/**
	 * Becomes true once any non-null image, non-negative resource or background is set; the
	 * spinner draws only while this is false.
	 */
	boolean loaded = false;

	String loadedUrl;
	private Integer placeholderRes;

	boolean spinning = false;

	Bitmap spinnerBitmap;

	boolean useCache = true;

	/**
	 * Read by `decodeBytes` when `maxWidth` is not positive.
	 */
	public int maxSize;

	public ListView parentList;
	/**
	 * Row of parentList the last load was made for; its result is applied only while that row is
	 * visible.
	 */
	int lastRequest;

	int spinAngle = 0;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public int maxWidth;
	public int maxHeight;
	public String url;

	public final void setImageUrl(String url) {
		// Empty URLs are ignored. A repeat of `loadedUrl` is skipped only when the view is not
		// inside `parentList`, because list rows are recycled and must always reload.
		if (TextUtils.isEmpty(url)||(parentList==null
				&&this.loadedUrl!=null&&this.loadedUrl.equals(url)))
		{
			return;
		}
		this.url = url;
		this.loaded = false;
		this.loadedUrl = null;
		byte[] data = this.imageCache.get(url);
		Bitmap result = null;
		// A missing or zero-length cache entry is treated as a miss.
		int lengthL = (data == null) ? 0 : data.length;
		if (lengthL > 0) {
			result = decodeBytes(data);
		}
		if (result != null) {
			setVisibility(View.VISIBLE);
			setImageBitmap(result);
		} else {
			if (placeholderRes != null) {
				CheckableRemoteImageView.this.setImageResource(placeholderRes);
			}
			this.imageLoader.load(url, this.useCache, new ImageLoadCallback(this));
		}
	}

	@Override
	public void setImageResource(int resid) {
		super.setImageResource(resid);
		// Negative resource ids leave the loaded flag unchanged.
		if (resid >= 0) {
			loaded = true;
			this.loadedUrl = null;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (drawable != null) {
			loaded = true;
			this.loadedUrl = null;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			loaded = true;
			this.loadedUrl = null;
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		if (background != null) {
			loaded = true;
			this.loadedUrl = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			if (isInEditMode()) {
				super.draw(canvas);
			}else if (cornerRadius>0) {
				canvas.save();
				Path circlePath = new Path();
				int width = getWidth();
				int height = getHeight();
				int radius = Math.min(width, height)/2;
				circlePath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
				canvas.clipPath(circlePath);
				drawSpinner(canvas);
				canvas.restore();
			}else if(cornerRadius==-1){
				canvas.save();
				Path circlePath = new Path();
				int width = getWidth();
				int height = getHeight();
				int radius = Math.min(width, height)/2;
				// A 100x80 view, for example, gets a circle of radius 40 centred at (50, 40),
				// clipping the longer sides.
				circlePath.addCircle(width/2, height/2, radius, Path.Direction.CW);
				canvas.clipPath(circlePath);
				drawSpinner(canvas);
				canvas.restore();
			}else{
				drawSpinner(canvas);
			}
		} catch (Exception e) {
		}
	}

	private void drawSpinner(Canvas canvas) {
		// The spinner replaces the normal draw only while spinning, not loaded and with a spinner
		// bitmap; otherwise the image draws normally.
		if (spinning && !loaded) {
			if (spinnerBitmap != null) {
				super.draw(canvas);
				canvas.save();
				int width = getWidth();
				int height = getHeight();
				// At 6 degrees per frame and a redraw every 50 ms, one turn takes about 3 seconds;
				// the angle wraps to 0 once it passes 360.
				spinAngle += 6;
				if (spinAngle > 360) {
					spinAngle = 0;
				}
				canvas.rotate(spinAngle, width / 2, height / 2);
				// Centres a `spinnerSize` square in the view before drawing the rotated bitmap.
				int left = (width - spinnerSize) / 2;
				int top = (height - spinnerSize) / 2;
				Rect dest = new Rect(left, top, left + spinnerSize, top
						+ spinnerSize);
				canvas.drawBitmap(spinnerBitmap, srcRect, dest, null);
				canvas.restore();
				postInvalidateDelayed(50);
				return;
			}
		}

		super.draw(canvas);
	}

	int spinnerSize;
	int cropHeight;

	Bitmap decodeBytes(byte[] buf) {
		Bitmap result = null;
		// Decoding rules in order: a positive `maxWidth` scales to `maxWidth` and `maxHeight`,
		// otherwise a positive `maxSize` samples down, otherwise it scales with both limits at 0.
		if (this.maxWidth > 0) {
			result = BitmapDecoder.decodeScaled(buf,
					this.maxWidth, this.maxHeight);
		} else if (this.maxSize > 0) {
			result = BitmapDecoder.decodeSampled(buf,
					this.maxSize);
		} else {
			result = BitmapDecoder.decodeScaled(buf,
					0, 0);
		}
		// Takes `cropHeight` rows off images taller than it, for example 400 tall with a
		// `cropHeight` of 50 gives 350.
		if (result != null && this.cropHeight > 0&&result.getHeight()>this.cropHeight) {
			Bitmap copy = GeneralUtil.copyBitmap(result, result.getWidth(),
					result.getHeight() - this.cropHeight);
			return copy;
		}
		return result;
	}

	private boolean checked = false;

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Refreshes the drawable state only on an actual change.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();
		}

	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so that `state_checked` can be merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
}

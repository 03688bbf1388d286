package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvavik.hotel.utility.imagecache.BitmapDecoder;
import com.selvavik.hotel.utility.imagecache.ByteLruCache;
import com.selvavik.hotel.view.InnmallApp;

/**
 * Image view that loads its URL from the byte cache or, failing that, through the image manager,
 * showing the default image meanwhile. In a list the loaded image is applied only while the row
 * still shows the same item (RemoteImageLoadCallback, ImageApplyTask).
 */
public class RemoteImageView extends ImageView {

	ByteLruCache diskCache = ByteLruCache.getInstance();
	/**
	 * Set once a load has ended, whether or not it gave an image.
	 */
	boolean loaded = false;
	/**
	 * URL asked for last; a result for another URL is dropped.
	 */
	String url;
	/**
	 * URL whose image is shown now.
	 */
	String lastUrl;
	ListView listView;
	int listPosition = -1;
	int groupPosition = -1;
	int childPosition = -1;
	/**
	 * When positive, the density given to loaded bitmaps.
	 */
	int loadState = 0;
	private Integer defaultImage;

	/**
	 * When positive, images wider than this are sampled down on decoding.
	 */
	public int maxSize;
	/**
	 * When positive, images are decoded to fit a square of this side; it goes before maxSize.
	 */
	public int imageSize;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Image shown while loading and for an empty URL; null or a value of 0 or less means none.
	 */
	public final void setDefaultImage(Integer resId) {
		this.defaultImage = resId;
	}

	/**
	 * Loads an image outside a list. The URL already shown is not loaded again.
	 */
	public final void setImageUrl(String url) {
		// The skip needs an image on screen: while a load is pending lastUrl is null, so the same
		// URL loads again. An empty URL always passes to startLoad.
		if (!TextUtils.isEmpty(url) && url.equals(lastUrl)) {
			return;
		}
		// A result for this view is then not matched to an earlier list row.
		this.listView = null;
		this.listPosition = -1;
		startLoad(url, new RemoteImageLoadCallback(this, -1));
	}

	/**
	 * Loads the image of row position of listView; rows are recycled, so it always loads.
	 */
	public final void loadImage(String url, int position, ListView listView) {
		this.listView = listView;
		this.listPosition = position;
		startLoad(url, new RemoteImageLoadCallback(this, position));
	}

	/**
	 * Loads the image of a child row of an expandable list.
	 */
	public final void loadImage(String url, int groupPosition, int childPosition,
			ExpandableListView listView) {
		this.listView = listView;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		startLoad(url, new RemoteImageLoadCallback(this, groupPosition, childPosition));
	}

	/**
	 * Forgets the URL shown and clears the image (to the default image, if any).
	 */
	public final void reset() {
		this.url = null;
		this.lastUrl = null;
		this.loaded = false;
		if (defaultImage != null && defaultImage > 0) {
			setImageResource(defaultImage);
		} else {
			setImageDrawable(null);
		}
	}

	private void startLoad(String url, RemoteImageLoadCallback callback) {
		this.loaded = false;
		if (TextUtils.isEmpty(url)) {
			this.url = null;
			this.lastUrl = null;
			showDefaultImage();
			return;
		}
		this.url = url;
		// Bytes already in memory are decoded at once; otherwise the default image shows until the
		// manager calls back.
		Bitmap bitmap = decodeBitmap(diskCache.get(url));
		if (bitmap != null) {
			if (loadState > 0) {
				// Set before setImageBitmap, which wraps the bitmap in a drawable sized from this
				// density.
				bitmap.setDensity(loadState);
			}
			setImageBitmap(bitmap);
			this.lastUrl = url;
			this.loaded = true;
			setVisibility(View.VISIBLE);
		} else {
			this.lastUrl = null;
			showDefaultImage();
			// The callback carries the row positions so a late result can be checked against the
			// row.
			InnmallApp.getInstance().getMemoryCacheManager().load(url, true, callback);
		}
	}

	private void showDefaultImage() {
		if (defaultImage != null && defaultImage > 0) {
			setImageResource(defaultImage);
		}
	}

	/**
	 * Decodes to imageSize, else samples down to maxSize, else decodes at full size.
	 */
	Bitmap decodeBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		if (imageSize > 0) {
			return BitmapDecoder.decodeScaled(data, imageSize, imageSize);
		}
		if (maxSize > 0) {
			return BitmapDecoder.decodeSampled(data, maxSize);
		}
		return BitmapDecoder.decodeScaled(data, 0, 0);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap clears the image but leaves loaded as it was.
		if (bm != null) {
			this.loaded = true;
		}
	}

	/**
	 * Any image set on the view replaces the loaded one, so its URL no longer counts as shown; the
	 * loaders set lastUrl again right after setting the bitmap.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.lastUrl = null;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.lastUrl = null;
	}
}

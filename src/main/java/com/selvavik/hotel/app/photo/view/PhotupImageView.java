package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.model.PhotoItem;

import java.util.concurrent.Future;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;
import uk.co.senab.bitmapcache.CacheableImageView;

/**
 * Image view that shows a PhotoItem from the memory cache, or else loads it on the shared
 * executor.
 */
public class PhotupImageView extends CacheableImageView {
	
	private Future<?> loadTask;
	/** The photo this view was last asked to show; a load for another photo is not shown. */
	PhotoItem shownPhoto;
	
	private boolean fadeEnabled = false;
	private int transitionDuration;
	private Drawable loadingDrawable;

	public PhotupImageView(Context context) {
		super(context);
	}

	public PhotupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void loadPhoto(PhotoItem photo) {
		// cancel(true) interrupts an in-flight LoadPhotoTask. That task then only caches its
		// bitmap, and one that posted it already finds shownPhoto changed (BitmapPostRunnable).
		if(loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		// Clear photo
		shownPhoto = photo;
		setImageDrawable(null);
		photo.setLoading(false);
		
		String key = photo.getCacheKey();
		BitmapLruCache bitmapCache = AppSetup.getInstance(getContext()).getBitmapCache();
		CacheableBitmapDrawable memCacheEntry = bitmapCache.getFromMemoryCache(key);

		boolean needsTask = true;

		if (memCacheEntry == null || !memCacheEntry.isBitmapValid()) {
			// Not cached or no longer valid, so the task has to load it
			// A stale entry is removed from the cache first
			if(memCacheEntry != null) bitmapCache.remove(key);

		} else {
			// The cached entry is still valid, so use it
			needsTask = false;

			setImageDrawable(memCacheEntry);

		}
		
		if(needsTask) {
			// The task loads the full-size bitmap with no callback.
			Future<?> nextTask = AppSetup.getInstance(getContext()).getExecutor().submit(new LoadPhotoTask(this, photo, bitmapCache, false, null));
			loadTask = nextTask;
		}
	}
	
	public final void disableFade() {
		fadeEnabled = false;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// If we're supposed to fade...
		if(fadeEnabled && drawable != null) {
			final TransitionDrawable trans = new TransitionDrawable(new Drawable[] { loadingDrawable, drawable });
			super.setImageDrawable(trans);
			
			// Start the transition
			trans.startTransition(transitionDuration);
		}
		else {
			super.setImageDrawable(drawable);
		}
	}
}

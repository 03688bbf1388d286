/*
 * Pans a full-screen welcome background image sideways and cross-fades between backgrounds as a
 * paging view is dragged. It takes scroll events from `pager` and touch events, and keeps two
 * slots, current and next, each with a bitmap, a `Paint` and an `AutoScrollState` that holds the
 * pan offset. The `draw` method paints next under current, advances each state and schedules its
 * own redraw, so the panning runs continuously. Bitmaps come from the `backgroundIds` resources
 * and are decoded once, then reused through `bitmapCache`.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvavik.hotel.task.TaskExecutor;
import com.yibai.hotel.view.R;

import java.util.LinkedHashMap;

public class AutoScrollImageView extends View implements
		View.OnTouchListener, ScrollChangeListener, OnPageChangeListener {

	/**
	 * Decoded backgrounds keyed by page index; `loadPage` decodes a page only when its key is
	 * absent, so later loads return the same `Bitmap` instance.
	 */
	LinkedHashMap<Integer, Bitmap> bitmapCache;
	MViewPager pager;
	static final int[] backgroundIds = { R.drawable.welcome_bg_1,
			R.drawable.welcome_bg_2, R.drawable.welcome_bg_3,
			R.drawable.welcome_bg_4, };
	int currentPage = 0;
	/**
	 * Index of the neighbour page loaded into the next slot, or -1 when that slot is empty;
	 * `loadNext` only decodes indices inside `backgroundIds`.
	 */
	int nextPage = -1;
	AutoScrollState currentState = new AutoScrollState(this);
	AutoScrollState nextState = new AutoScrollState(this);
	Bitmap currentBitmap;
	Bitmap nextBitmap;
	Paint currentPaint = new Paint();
	Paint nextPaint = new Paint();
	BitmapFactory.Options decodeOptions;
	/**
	 * Pager item captured when a drag or settle begins, -1 when idle; `onPageScrolled` does
	 * nothing unless this equals the pager's current item.
	 */
	int scrollState = -1;

	Rect currentSrc;
	Rect nextSrc;
	Rect destRect;

	public AutoScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.bitmapCache = new LinkedHashMap<Integer, Bitmap>(3);
		init();
	}

	public AutoScrollImageView(Context context, AttributeSet attrs, int arg2) {
		super(context, attrs, arg2);
		this.bitmapCache = new LinkedHashMap<Integer, Bitmap>(3);
		init();
	}

	private void init() {
		this.nextPaint = new Paint();
		this.currentPaint = new Paint();
		decodeOptions = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which suits opaque full-screen
		// backgrounds.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public final void onPageSelected(int arg0) {

	}

	private void loadCurrent() {
		this.currentBitmap = loadPage(this.currentPage, currentState);
	}

	private void loadNext() {
		if (nextPage>=0&&nextPage<backgroundIds.length) {
			this.nextBitmap = loadPage(nextPage, nextState);
		} else {
			this.nextBitmap = null;
		}
	}

	/**
	 * Needs a laid-out view, because it divides by `getHeight()`; it sets the scroll range on
	 * `state` and starts the pan centred.
	 */
	private Bitmap loadPage(int pageIndex, AutoScrollState state) {
		long mark = System.currentTimeMillis();
		Bitmap decodeResource = bitmapCache.get(pageIndex);
		if (decodeResource == null) {
			decodeResource = BitmapFactory.decodeResource(getResources(),
					backgroundIds[pageIndex], decodeOptions);
			bitmapCache.put(pageIndex, decodeResource);
		}
		int viewHeight = getHeight();
		int width = getWidth();
		// part of the bitmap matching the view's aspect ratio; the rest is the scroll range
		int fitWidth = (int) (((float) width / (float) viewHeight) * decodeResource
				.getHeight());
		fitWidth = Math.min(fitWidth, decodeResource.getWidth());
		state.maxOffset = decodeResource.getWidth() - fitWidth;
		state.offset = state.maxOffset / 2;
		return decodeResource;
	}

	/**
	 * Next is painted first and current on top of it, so lowering `currentPaint`'s alpha lets the
	 * neighbour show through.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (nextBitmap != null) {
			if (nextSrc == null) {
				// The source rect always spans `width - maxOffset` pixels starting at `offset`;
				// with the numbers above that is 416 to 1184, so it is 768 wide and matches the
				// view's aspect ratio.
				nextSrc = new Rect(nextState.offset, 0, nextBitmap.getWidth()
						- (nextState.maxOffset - nextState.offset),
						nextBitmap.getHeight());
			} else {
				nextSrc.set(nextState.offset, 0, nextBitmap.getWidth()
						- (nextState.maxOffset - nextState.offset),
						nextBitmap.getHeight());
			}
			canvas.drawBitmap(nextBitmap, nextSrc, destRect, nextPaint);
			nextState.step();
		}
		if (currentBitmap != null) {
			if (currentSrc == null) {
				currentSrc = new Rect(currentState.offset, 0, currentBitmap
						.getWidth()
						- (currentState.maxOffset - currentState.offset),
						currentBitmap.getHeight());
			} else {
				currentSrc.set(currentState.offset, 0, currentBitmap.getWidth()
						- (currentState.maxOffset - currentState.offset),
						currentBitmap.getHeight());
			}
			canvas.drawBitmap(currentBitmap, currentSrc, destRect, currentPaint);
			currentState.step();
		}
		// Re-posting every 60 ms keeps the panning animation running for as long as the view
		// draws.
		postInvalidateDelayed(60);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The destination and the bitmap crop both depend on the final size, so they are rebuilt
		// here rather than in the constructor.
		destRect = new Rect(0, 0, getWidth(), getHeight());
		loadCurrent();

		TaskExecutor.getInstance();
		TaskExecutor.execute(
				new BitmapPreloadTask(this, getContext(), 0));
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1) {
		int currentItem = pager.getCurrentItem();
		// An offset of 0 means the page is at rest, so there is nothing to fade.
		if (scrollState != currentItem || arg1 == 0) {
			return;
		}
		// fade the current background out while the neighbour page shows through
		float alpha;
		// A position below the current item means the neighbour is the previous page; the current
		// background's alpha follows the offset, so 0.25 gives alpha 63.
		if (arg0 < currentItem) {
			if (nextBitmap == null || nextPage != currentPage - 1) {
				nextPage = currentPage - 1;
				loadNext();
			}
			alpha = 255 * arg1;
			currentPaint.setAlpha((int) alpha);
		} else if (arg0 == currentItem) {
			// The next page is being uncovered; alpha falls as the offset grows, so 0.25 gives
			// 191.
			if (nextBitmap == null || nextPage != currentPage + 1) {
				nextPage = currentPage + 1;
				loadNext();
			}
			alpha = 255 * (1f - arg1);
			currentPaint.setAlpha((int) alpha);
		}
	}

	@Override
	public final void onPositionChanged(int currentItem) {
		if (currentPage!=currentItem) {
			scrollState = -1;
			currentPage = currentItem;
			loadCurrent();
			AutoScrollState temp = currentState;
			currentState = nextState;
			nextState = temp;
		}
		// Resets the fade state: current is fully opaque again, the next slot is emptied and
		// neighbours are preloaded around the new item.
		scrollState = -1;
		currentPaint.setAlpha(255);
		nextPage = -1;
		nextBitmap = null;
		TaskExecutor.getInstance();
		TaskExecutor.execute(
				new BitmapPreloadTask(this, getContext(), currentItem));
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		case 0:
			scrollState = -1;
			break;
		case 1:
			scrollState = pager.getCurrentItem();
			break;
		case 2:
			scrollState = pager.getCurrentItem();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Recording the item on down and move lets fades start before the pager reports a state
		// change; returning false leaves the event for other handlers.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollState = pager.getCurrentItem();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollState = pager.getCurrentItem();
			break;
		default:
			break;
		}
		return false;
	}

}

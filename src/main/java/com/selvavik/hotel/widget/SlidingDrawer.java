package com.selvavik.hotel.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.utility.ViewUtils;

/**
 * Drawer that slides up from the bottom edge. Its first child is the handle, always in view; the
 * second is the content, shown below the handle once open. A tap on the handle opens or
 * closes it unless it is locked (SlidingDrawerClickListener); the slide runs in steps of about
 * 16 ms sent to SlidingDrawerHandler.
 */
public class SlidingDrawer extends ViewGroup {

	static final int MSG_ANIMATE = 1000;
	/**
	 * 16 ms gives about 60 steps a second.
	 */
	static final int FRAME_DELAY = 16;

	View handle;
	View content;
	boolean locked = false;
	boolean expanded = false;
	boolean animating = false;
	/**
	 * Top of the handle: 0 when open, the height minus the handle's when closed.
	 */
	int handleTop = -1;
	int animationTarget;
	long lastFrameTime;
	/**
	 * Pixels moved per millisecond.
	 */
	final float velocity;
	final SlidingDrawerHandler handler = new SlidingDrawerHandler(this);

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 1000 dp per second as pixels per ms. At density 2 that is 2 px/ms, so an 800 px slide
		// takes about 400 ms.
		velocity = ViewUtils.dpToPx(context, 1000) / 1000f;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new SlidingDrawerClickListener(this));
		// The content stays hidden until the drawer is first opened.
		content.setVisibility(View.GONE);
	}

	private int closedTop() {
		return getHeight() - handle.getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		handle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, height - handle.getMeasuredHeight()),
						MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int handleHeight = handle.getMeasuredHeight();
		// During a slide, doAnimation drives handleTop, so layout must not snap it to the end
		// position.
		if (!animating) {
			handleTop = expanded ? 0 : (b - t) - handleHeight;
		}
		handle.layout(0, handleTop, r - l, handleTop + handleHeight);
		content.layout(0, handleTop + handleHeight, r - l,
				handleTop + handleHeight + content.getMeasuredHeight());
	}

	public final void open() {
		if (!expanded) {
			animateTo(0, true);
		}
	}

	public final void close() {
		if (expanded) {
			animateTo(closedTop(), false);
		}
	}

	private void animateTo(int target, boolean expand) {
		// Set at the start, so an open or close during a slide turns it toward the other end.
		expanded = expand;
		animationTarget = target;
		animating = true;
		content.setVisibility(View.VISIBLE);
		lastFrameTime = SystemClock.uptimeMillis();
		// Drops a queued step so that a restart never runs two chains of steps.
		handler.removeMessages(MSG_ANIMATE);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_ANIMATE), FRAME_DELAY);
	}

	/**
	 * One step of the slide, as far as the time since the last step allows.
	 */
	final void doAnimation() {
		if (!animating) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// At least 1 px so the slide always ends, even if steps come less than 1 ms apart. A 16 ms
		// step at 2 px/ms moves 32 px.
		int step = Math.max(1, (int) ((now - lastFrameTime) * velocity));
		lastFrameTime = now;
		if (handleTop < animationTarget) {
			handleTop = Math.min(animationTarget, handleTop + step);
		} else {
			handleTop = Math.max(animationTarget, handleTop - step);
		}
		if (handleTop == animationTarget) {
			animating = false;
			// Content hides only at the end of a close, so it is seen sliding away.
			if (!expanded) {
				content.setVisibility(View.GONE);
			}
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_ANIMATE), FRAME_DELAY);
		}
		requestLayout();
		invalidate();
	}
}

package com.selvavik.hotel.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A refreshable view (list, scroll view) under a header that a pull at its top brings down.
 * Letting go once the header is fully out starts a refresh: the header stays with the refreshing
 * label and the OnPullRefreshListener is called; onRefreshComplete puts it away again.
 * setRefreshing shows the same state for a load started by the screen itself, without calling the
 * listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;
	/**
	 * The header moves half as far as the finger.
	 */
	static final float FRICTION = 2.0f;

	T refreshableView;
	LinearLayout headerView;
	TextView headerLabel;
	TextView lastUpdatedLabel;
	ProgressBar headerProgress;
	int headerHeight;
	int state = STATE_RESET;
	boolean pullToRefreshEnabled = true;
	String pullLabel = "下拉刷新";
	String releaseLabel = "松开刷新";
	String refreshingLabel = "正在刷新...";
	OnPullRefreshListener<T> onRefreshListener;
	final Scroller scroller;
	final int touchSlop;
	float initialY;
	float lastX;
	float lastY;
	boolean beingDragged = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = ViewUtils.dpToPx(context, 60);

		headerView = new LinearLayout(context);
		headerView.setOrientation(HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		int progressSize = ViewUtils.dpToPx(context, 20);
		headerView.addView(headerProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(VERTICAL);
		labels.setGravity(Gravity.CENTER_HORIZONTAL);
		headerLabel = new TextView(context);
		headerLabel.setText(pullLabel);
		labels.addView(headerLabel);
		lastUpdatedLabel = new TextView(context);
		lastUpdatedLabel.setTextSize(12);
		lastUpdatedLabel.setVisibility(View.GONE);
		labels.addView(lastUpdatedLabel);
		headerView.addView(labels);
		super.addView(headerView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				headerHeight));

		// Called from this constructor, before a subclass's own field initialisers and constructor
		// body have run.
		refreshableView = createRefreshableView(context, attrs);
		// super.addView, because the overridden addView would put the refreshable view inside
		// itself.
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		// The header sits above the top edge until it is pulled down.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view is scrolled to its top, so a downward drag pulls the header.
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Children declared inside this view in a layout go to the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Layout children are added after the constructor, when refreshableView is set; if it is
		// not a ViewGroup they join this layout below it.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final void setOnRefreshListener(OnPullRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public final void setRefreshingLabel(String label) {
		this.refreshingLabel = label;
		// A new label shows at once only during a refresh; otherwise it shows at the next one.
		if (state == STATE_REFRESHING) {
			headerLabel.setText(label);
		}
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		this.pullToRefreshEnabled = enabled;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Shows the refreshing header for a load the screen has started; the listener is not called.
	 */
	public final void setRefreshing() {
		setRefreshingInternal();
	}

	public final void onRefreshComplete() {
		onRefreshComplete(true);
	}

	/**
	 * Puts the header away. After a successful refresh (updated) the header shows the time of
	 * this update the next time it comes out.
	 */
	public final void onRefreshComplete(boolean updated) {
		if (updated) {
			// Set before the header goes away, so it is already there the next time the header
			// comes out.
			lastUpdatedLabel.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
					.format(new Date()));
			lastUpdatedLabel.setVisibility(View.VISIBLE);
		}
		// Completing when no refresh or pull is showing leaves the scroll alone.
		if (state != STATE_RESET) {
			resetHeader();
		}
	}

	private void setRefreshingInternal() {
		// State is set first so touches are ignored while the header scrolls into place.
		state = STATE_REFRESHING;
		headerLabel.setText(refreshingLabel);
		headerProgress.setVisibility(View.VISIBLE);
		// A negative scroll shows the header: -headerHeight brings all of it into view.
		smoothScrollTo(-headerHeight);
	}

	private void resetHeader() {
		state = STATE_RESET;
		beingDragged = false;
		headerLabel.setText(pullLabel);
		headerProgress.setVisibility(View.GONE);
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int y) {
		// A running animation is stopped first; the new one starts from the current scroll and
		// lasts 250 ms.
		scroller.forceFinished(true);
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, every touch goes to the content.
		if (!pullToRefreshEnabled || state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			lastX = event.getX();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			float dx = Math.abs(event.getX() - lastX);
			// Only a downward drag, mostly vertical, from the top of the content pulls the header.
			if (isReadyForPull() && dy > touchSlop && dy > dx) {
				// The slop already moved counts toward the pull, since the distance is measured
				// from initialY.
				lastY = event.getY();
				beingDragged = true;
			} else if (!isReadyForPull()) {
				// While the content is not at its top the start point follows the finger, so a
				// pull counts only from where the top was reached.
				initialY = lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			beingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture from the content, which is sent a cancel.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event reaching this view itself starts a pull only at the top.
			if (!isReadyForPull()) {
				return false;
			}
			initialY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			// E.g. a finger 150 px below its start pulls the header out 75 px; upward drags stop
			// at 0.
			pullTo(Math.max(0, lastY - initialY) / FRICTION);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			beingDragged = false;
			// A cancel past the threshold starts a refresh just as a release does.
			if (state == STATE_RELEASE_TO_REFRESH) {
				setRefreshingInternal();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				resetHeader();
			}
			return true;
		}
		return false;
	}

	/**
	 * Moves the header out by distance pixels; past the header's height a release refreshes.
	 */
	private void pullTo(float distance) {
		scroller.forceFinished(true);
		scrollTo(0, -(int) distance);
		// E.g. a headerHeight of 120 px needs a pull of 120 px, which is 240 px of finger
		// movement.
		int newState = distance >= headerHeight ? STATE_RELEASE_TO_REFRESH
				: (distance > 0 ? STATE_PULL_TO_REFRESH : STATE_RESET);
		// The label changes only on a change of state.
		if (newState != state) {
			state = newState;
			headerLabel.setText(state == STATE_RELEASE_TO_REFRESH ? releaseLabel : pullLabel);
		}
	}
}

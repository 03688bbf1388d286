package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;

/**
 * ListView with a pull-down header as its first row. Pulled from the top of the list past the
 * header's height and let go, it shows the refreshing state and calls onRefreshListener;
 * onRefreshComplete puts the header away with the given last-update text. The screen's scroll
 * listener passes the list's scroll events on to onScroll and onScrollStateChanged.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	static final int STATE_IDLE = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;

	public ActionCallback onRefreshListener;

	LinearLayout headerView;
	TextView headerLabel;
	TextView lastUpdatedLabel;
	ProgressBar headerProgress;
	int headerHeight;
	int state = STATE_IDLE;
	int scrollState = SCROLL_STATE_IDLE;
	int firstVisibleItem = 0;
	/**
	 * -1 means no start point yet; the next move takes its own Y as the start.
	 */
	float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// 60 dp is both the pull that arms a refresh and the header height held while refreshing.
		headerHeight = ViewUtils.dpToPx(context, 60);
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		int progressSize = ViewUtils.dpToPx(context, 20);
		headerView.addView(headerProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(LinearLayout.VERTICAL);
		labels.setGravity(Gravity.CENTER_HORIZONTAL);
		headerLabel = new TextView(context);
		headerLabel.setText("下拉刷新");
		labels.addView(headerLabel);
		lastUpdatedLabel = new TextView(context);
		lastUpdatedLabel.setTextSize(12);
		lastUpdatedLabel.setVisibility(View.GONE);
		labels.addView(lastUpdatedLabel);
		labels.setVisibility(View.GONE);
		headerView.addView(labels);
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// The header is position 0 and not selectable, so firstVisibleItem == 0 means the header
		// row is at the top.
		addHeaderView(headerView, null, false);
	}

	/**
	 * The header is pull pixels high; 0 hides it (ListView measures a height of 0 as wrap_content,
	 * so at rest the header keeps nothing showing).
	 */
	private void setHeaderPull(int pull) {
		headerView.getLayoutParams().height = pull;
		((View) headerLabel.getParent()).setVisibility(pull > 0 ? View.VISIBLE : View.GONE);
		headerView.requestLayout();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull counts only from the top of the list, not while a fling is still moving it.
			if (state != STATE_REFRESHING && firstVisibleItem == 0 && headerView.getTop() >= 0
					&& scrollState != SCROLL_STATE_FLING) {
				if (downY < 0) {
					downY = event.getY();
				}
				// The header grows at half the finger's speed. At density 2 the header is 120 px,
				// so a 240 px drag arms the refresh.
				int pull = (int) ((event.getY() - downY) / 2);
				if (pull > 0) {
					setHeaderPull(pull);
					state = pull >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
					headerLabel.setText(state == STATE_RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
				} else if (state != STATE_IDLE) {
					resetHeader();
				}
			} else {
				// until the list is at its top, a pull starts from the finger's latest position
				downY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next gesture does not measure from this one's start.
			downY = -1;
			if (state == STATE_RELEASE_TO_REFRESH) {
				state = STATE_REFRESHING;
				setHeaderPull(headerHeight);
				headerLabel.setText("正在刷新...");
				headerProgress.setVisibility(View.VISIBLE);
				// Scrolls back to the header so it stays in view while refreshing.
				setSelection(0);
				if (onRefreshListener != null) {
					// No further pull starts until onRefreshComplete ends the refreshing state.
					onRefreshListener.onAction();
				}
			} else if (state == STATE_PULL_TO_REFRESH) {
				resetHeader();
			}
			break;
		}
		// Every event still reaches the list, so it scrolls as usual alongside the pull.
		return super.onTouchEvent(event);
	}

	private void resetHeader() {
		state = STATE_IDLE;
		setHeaderPull(0);
		headerLabel.setText("下拉刷新");
		headerProgress.setVisibility(View.GONE);
	}

	/**
	 * Ends a refresh and shows lastUpdated under the label the next time the header comes out.
	 */
	public final void onRefreshComplete(String lastUpdated) {
		// With null, the last-update text shown before is kept.
		if (lastUpdated != null) {
			lastUpdatedLabel.setText(lastUpdated);
			lastUpdatedLabel.setVisibility(View.VISIBLE);
		}
		resetHeader();
	}
}

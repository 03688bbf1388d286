package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

/**
 * Stands in for a screen's content while it loads: a spinner while loading, or an error message
 * with a retry button. The container is shown only while one of them is.
 */
public class NetBaseContainer extends FrameLayout {

	View progressView;
	TextView errorMsgView;
	TextView retryView;

	public NetBaseContainer(Context context) {
		super(context);
		initView(context);
	}

	public NetBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NetBaseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		progressView = new ProgressBar(context);
		box.addView(progressView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorMsgView = new TextView(context);
		errorMsgView.setGravity(Gravity.CENTER);
		errorMsgView.setTextColor(getResources().getColor(R.color.greytext));
		box.addView(errorMsgView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		retryView = new TextView(context);
		retryView.setText("点击重试");
		retryView.setTextColor(getResources().getColor(R.color.main_color));
		int padding = ViewUtils.dpToPx(context, 10);
		retryView.setPadding(padding * 2, padding, padding * 2, padding);
		box.addView(retryView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The centred box fills the container: spinner, message and retry button from top to
		// bottom.
		addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		// Everything starts hidden, so the content underneath shows until show, showLoading or
		// showError.
		errorMsgView.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}

	/**
	 * Shows the container with its children as they were last set.
	 */
	public final void show() {
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		setVisibility(View.GONE);
	}

	public final void showLoading() {
		errorMsgView.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	/**
	 * The container stays only if an error is showing.
	 */
	public final void hideLoading() {
		progressView.setVisibility(View.GONE);
		if (errorMsgView.getVisibility() != View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Shows msg; with a listener the retry button shows too, and a tap on it or on the message
	 * goes back to loading and calls the listener.
	 */
	public final void showError(String msg, View.OnClickListener retryListener) {
		progressView.setVisibility(View.GONE);
		errorMsgView.setText(msg);
		errorMsgView.setVisibility(View.VISIBLE);
		// A new listener each call replaces any from an earlier error on both views.
		RetryClickListener l = new RetryClickListener(this, retryListener);
		errorMsgView.setOnClickListener(l);
		retryView.setOnClickListener(l);
		// The message gets the click listener even when the retry button stays hidden.
		retryView.setVisibility(retryListener != null ? View.VISIBLE : View.GONE);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Hides spinner, error and container: the content shows.
	 */
	public final void hideError() {
		progressView.setVisibility(View.GONE);
		errorMsgView.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}

	/**
	 * True shows the container with the error as last set; false hides spinner, error and
	 * container.
	 */
	public final void setErrorVisible(boolean visible) {
		// Only the message and container are shown; the retry button and spinner keep their last
		// visibility.
		if (visible) {
			errorMsgView.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
			hideError();
		}
	}
}

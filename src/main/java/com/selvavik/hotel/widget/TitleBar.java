/*
 * A title bar that inflates a fixed layout with left, centre and right slots and offers chainable
 * methods to show and set them up. Each show method records the element it shows in currentView,
 * and the setCurrent methods then act on that element, so a show call must come first. For the
 * left image, visibility and clicks apply to the whole left slot, and clicks on the right image go
 * to the right slot. onClick opens the full centre title in a popup.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	private ImageView leftImage;
	private ImageView rightImage;

	private TextView rightText;
	private View rightTextContainer;

	private TextView centerText;

	private ImageView warnImage;

	private TextView warnTip;

	/**
	 * The element chosen by the last show method; while it is null, the setCurrent methods change
	 * nothing.
	 */
	private View currentView;

	private View leftView;

	private View centerView;

	private View rightView;

	private View rootView;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	public TitleBar(Context context) {
		super(context);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// The layout is inflated without attaching and added at the end; a background already set
		// on the TitleBar, for example from attributes, is copied onto this inner layout.
		ViewGroup titlebarView = (ViewGroup) inflater.inflate(R.layout.titlebar_view, this, false);
		Drawable bg = getBackground();
		if (bg != null)
			titlebarView.setBackgroundDrawable(bg);
		leftView = titlebarView.findViewById(R.id.leftView);
		leftImage = (ImageView) titlebarView.findViewById(R.id.left_img);
		rightView = titlebarView.findViewById(R.id.rightView);
		rightImage = (ImageView) titlebarView.findViewById(R.id.right_img);
		centerView = titlebarView.findViewById(R.id.center_view);
		centerText = (TextView) titlebarView.findViewById(R.id.center_tv);
		rightTextContainer = titlebarView.findViewById(R.id.rightTextView);
		rightText = (TextView) titlebarView.findViewById(R.id.right_tv);
		warnTip = (TextView) titlebarView.findViewById(R.id.warnTip);
		warnImage = (ImageView) titlebarView.findViewById(R.id.warnImg);

		// rootView is the inner layout that setBarBackground and setTransparentBackground change,
		// not the TitleBar itself.
		rootView = titlebarView;
		this.addView(titlebarView);
	}

	public final TitleBar addRightView(View contentView) {
		// The view goes into the TitleBar directly, outside the inflated layout, pinned to the
		// right edge, vertically centred and 7dp from the right.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		layoutParams.rightMargin = ViewUtils.dpToPx(getContext(), 7.0F);
		contentView.setLayoutParams(layoutParams);

		this.addView(contentView);

		return this;
	}

	public final TitleBar showCenterView() {
		centerView.setVisibility(View.VISIBLE);
		this.currentView = this.centerText;
		return this;
	}

	public final TitleBar showRightView() {
		rightView.setVisibility(View.VISIBLE);
		// The right slot's touch area grows by 50 on each side; the right image becomes current,
		// so a listener set afterwards goes to the whole slot.
		ViewUtil.expandTouchArea(rightView, 50, 50, 50, 50);
		this.currentView = this.rightImage;
		return this;
	}

	public final TitleBar showRightText() {
		rightTextContainer.setVisibility(View.VISIBLE);

		// Enlarges the right slot's touch area, the same call showRightView makes, while the right
		// text view becomes current.
		ViewUtil.expandTouchArea(rightView, 50, 50, 50, 50);
		this.currentView = this.rightText;

		return this;
	}

	public final TitleBar setCurrentVisibility(int visibility) {
		// For the left image the whole left slot changes; for any other element only that element
		// changes.
		if (this.currentView == leftImage) {
			this.leftView.setVisibility(visibility);
		} else if (currentView != null)
			this.currentView.setVisibility(visibility);
		return this;
	}

	public final void setLeftClickable(boolean enable) {
		// true makes the left slot clickable, and false makes it ignore clicks.
		if (leftView != null && enable) {
			leftView.setClickable(true);
		} else
			leftView.setClickable(false);
	}

	private TitleBar setRightVisibility(int visibility) {
		rightView.setVisibility(visibility);
		return this;
	}

	public final TitleBar setLeftClickListener(OnClickListener l) {
		// Setting the listener this way also shows the slot with the return icon.
		return showLeftReturn(l);
	}

	/**
	 * 左返回按钮
	 */
	public final TitleBar showLeftReturn(OnClickListener l) {
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(l);
		leftImage.setImageResource(R.drawable.titlebar_return_img);
		// A smaller touch expansion than the 50 on every side used by showLeftView.
		ViewUtil.expandTouchArea(leftView, 30, 20, 50, 20);
		this.currentView = this.leftImage;
		return this;
	}

	public final TitleBar showLeftView() {
		leftView.setVisibility(View.VISIBLE);
		ViewUtil.expandTouchArea(leftView, 50, 50, 50, 50);
		this.currentView = this.leftImage;
		return this;
	}

	public final TitleBar setLeftPadding(int left, int top, int right, int bottom) {
		// Only enlarges the left slot's touch area by the given amounts; the view's padding stays
		// as it is.
		ViewUtil.expandTouchArea(this.leftView, left, top, right, bottom);
		return this;
	}

	/**
	 * 修改currentView的文字
	 */
	public final TitleBar setCurrentText(String text) {
		if (currentView instanceof TextView)
			((TextView) currentView).setText(text);
		// The centre text is set twice: once directly and once through setCenterText, which also
		// adjusts the right slot's visibility.
		if (currentView == this.centerText) {
			setCenterText(text);
		}
		return this;
	}

	/**
	 * 修改currentView的图标
	 */
	public final TitleBar setCurrentImage(int resId) {

		// Only image elements change; after showRightText or showCenterView this call has no
		// effect.
		if (currentView instanceof ImageView)
			((ImageView) currentView).setImageResource(resId);
		return this;
	}

	/**
	 * 修改currentView的监听
	 */
	public final TitleBar setCurrentClickListener(OnClickListener l) {
		// For the two images the listener goes to their slot containers; any other element gets it
		// directly.
		if (this.currentView == leftImage)
			leftView.setOnClickListener(l);
		else if (this.currentView == rightImage)
			rightView.setOnClickListener(l);
		else if (currentView != null)
			this.currentView.setOnClickListener(l);
		return this;
	}

	/**
	 * 设置字符
	 */
	public final void setCenterText(CharSequence text) {
		// Null becomes empty text, so the length check below always has a value to read.
		if (text == null) {
			text = "";
		}

		textLayoutPending = false;

		// A hidden right slot becomes GONE for titles over 15 characters, freeing its space, and
		// INVISIBLE otherwise, keeping it; for example, 16 characters gives GONE and 15 gives
		// INVISIBLE. A visible right slot is left as it is.
		if (text.length() > 15) {
			if (rightView != null && rightView.getVisibility() != View.VISIBLE) {
				setRightVisibility(View.GONE);
			}
		} else {
			if (rightView != null && rightView.getVisibility() != View.VISIBLE) {
				setRightVisibility(View.INVISIBLE);
			}
		}

		centerText.setText(text);
		centerText.requestLayout();
	}

	@Override
	public void onClick(View v) {
		// Only the centre text id is handled; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.center_tv:
			TextView tv = new TextView(getContext());
			tv.setTextSize(16);
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundColor(0xffbec6d3);
			int pH = ViewUtils.dpToPx(getContext(), 10.0F);
			int pV = ViewUtils.dpToPx(getContext(), 6.0F);

			tv.setPadding(pH, pV, pH, pV);
			tv.setGravity(Gravity.CENTER);
			tv.setText(centerText.getText());

			// A full-width popup below the bar shows the whole centre title; it takes focus, and
			// its text's click listener gets both the bar and the popup.
			PopupWindow ppw = new PopupWindow(tv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			ppw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			ppw.setOutsideTouchable(false);
			ppw.setFocusable(true);
			tv.setOnClickListener(new TitleBarPopupDismissListener(this, ppw));
			ppw.update();
			ppw.showAsDropDown(this,0,0);
			break;
		}
	}

	/**
	 * Only ever set to false in this class.
	 */
	boolean textLayoutPending = false;

	public final void setTransparentBackground() {
		// Acts only when the inner layout has a background; it then gets the bar colour with alpha
		// 0, fully transparent but keeping the same RGB.
		if (rootView != null && rootView.getBackground() != null) {
			int color = getResources().getColor(R.color.titlebar_mainbg_color);
			color = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
			rootView.setBackgroundColor(color);
		}
	}

	public final void setBarBackground(int resId) {

		// Replaces the inner layout's background, including one copied in during inflation.
		rootView.setBackgroundResource(resId);
	}
	
	protected @Override void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
	}
}

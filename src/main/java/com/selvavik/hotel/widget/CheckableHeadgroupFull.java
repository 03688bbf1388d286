/*
 * Two-tab header in which tapping either half or checking either radio button selects that tab.
 * Selecting a tab recolours the two halves, unchecks the other button and animates an underline
 * container half the view's width across. Every path ends in `selectTab`, driven by checked-state
 * callbacks and click events.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.yibai.hotel.view.R;

public class CheckableHeadgroupFull extends RelativeLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public CheckableHeadgroupFull(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * Background of the selected half; `inactiveColor` is a light grey used for the other half.
	 */
	int activeColor = Color.WHITE;
	int inactiveColor = 0xffd4d4d4;

	public CheckableHeadgroupFull(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.checkable_headgroup_full, null);
		addView(rootView);
		// Injection must come before the listener calls below, which use the injected fields.
		ViewInjector.inject(this, this, 0);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		leftButton.setOnCheckedChangeListener(this);
		rightButton.setOnCheckedChangeListener(this);
	}
	@InjectView(id = R.id.rightview)
	View rightView;

	@InjectView(id = R.id.btmline)
	View bottomLine;
	@InjectView(id = R.id.moveline)
	MoveableContainer moveLine;

	@InjectView(id = R.id.leftview)
	View leftView;

	@InjectView(id = R.id.tv1)
	RadioButton leftButton;

	@InjectView(id = R.id.tv2)
	RadioButton rightButton;

	private void selectTab(int tabIndex) {
		int btmLineWidth = bottomLine.getWidth();
		// Horizontal distance the underline moves to sit under the right tab; tab 0 resets it to
		// 0.
		int off = getWidth() / 2;
		if (tabIndex == 0) {
			leftView.setBackgroundColor(activeColor);
			rightView.setBackgroundColor(inactiveColor);

			off = 0;
			rightButton.setChecked(false);
		} else if (tabIndex == 1) {
			leftView.setBackgroundColor(inactiveColor);
			rightView.setBackgroundColor(activeColor);
			leftButton.setChecked(false);
		} else {
			return;
		}
		moveLine.setVisibility(VISIBLE);
		MoveableContainer moveLine = this.moveLine;
		int startX = moveLine.getScrollX();
		// `startScroll` takes a delta, so `dx = -scrollX - off` always ends at scroll `-off`. For
		// example, with a 720-wide view, moving from 0 to tab 1 gives dx -360, and returning from
		// -360 to tab 0 gives dx +360.
		int endX = -this.moveLine.getScrollX() - off;
		moveLine.scroller.startScroll(startX, 0, endX, 0, 400);
		moveLine.invalidate();
		invalidate();
	}

	/**
	 * Only a button becoming checked selects a tab; the unchecked callback fired by `selectTab`'s
	 * `setChecked(false)` is ignored, which prevents a loop.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == leftButton) {
			if (isChecked) {
				selectTab(0);
			}
		} else {
			if (isChecked) {
				selectTab(1);
			}
		}
	}

	/**
	 * When a button is already checked, `setChecked(true)` would fire no callback, so `selectTab`
	 * is called directly to repaint and re-animate.
	 */
	private void checkTab(int index) {
		if (index == 0) {
			if (leftButton.isChecked()) {
				selectTab(0);
			} else {
				leftButton.setChecked(true);
			}
		} else {
			if (rightButton.isChecked()) {
				selectTab(1);
			} else {
				rightButton.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftview:
			checkTab(0);
			break;
		case R.id.rightview:
			checkTab(1);
			break;
		default:
			break;
		}
	}
}

/*
 * A TextView that implements Checkable with a flag that adds state_checked to its drawable state,
 * so state-list drawables and colours follow it. setChecked refreshes the state only when the flag
 * actually changes. onDraw draws the text first and then the badge decorator on top. The flag is
 * written into a SavedState parcel as an int and restored through setChecked.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.selvavik.hotel.widget.decorator.CanvasDecorator;

/**
 * TextView with a checked state (state_checked for its drawables, kept across recreation) and an
 * optional badge drawn over it.
 */
public class InnTextView extends TextView implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean checked = false;
	CanvasDecorator badge;

	public InnTextView(Context context) {
		super(context);
	}

	public InnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Skips the drawable-state refresh when the value is unchanged.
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
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so mergeDrawableStates has room to append state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/**
	 * Null removes the badge.
	 */
	public final void setBadge(CanvasDecorator badge) {
		this.badge = badge;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badge != null) {
			// Drawn after the text, so the badge covers it.
			badge.draw(this, canvas);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.checked = checked;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state that this class's onSaveInstanceState produced.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
	}

	static class SavedState extends BaseSavedState {
		boolean checked;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read after the superclass data, in the same order writeToParcel writes it.
			checked = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(checked ? 1 : 0);
		}

		/**
		 * Parcelable requires a static CREATOR field to rebuild a SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new InnTextViewSavedStateCreator();
	}
}

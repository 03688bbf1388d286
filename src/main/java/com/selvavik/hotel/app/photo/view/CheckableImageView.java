/*
 * An ImageView that keeps a checked flag and adds it as state_checked in onCreateDrawableState, so
 * a selector image can switch between its checked and unchecked pictures. setChecked and toggle
 * change the flag, and refreshDrawableState triggers the rebuild. PhotoItemLayout keeps one of
 * these as its checkbox and copies its own checked state into it.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Basic implementation of a {@link android.widget.Checkable} ImageView.
 * Intended to be used with {@link PhotoItemLayout}.
 */
public class CheckableImageView extends ImageView implements Checkable {

    /**
     * Drawable state added while this view is checked.
     */
    private static final int[] CHECKED_STATE = new int[] {android.R.attr.state_checked};

    private boolean checked = false;

    /**
     * This constructor is for creating the view in code; the two-argument one below is the one
     * layout inflation calls.
     */
    public CheckableImageView(Context context) {
    	super(context);
	}
    
    public CheckableImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    @Override
	public boolean isChecked() {
        return checked;
    }

    @Override
	public void setChecked(boolean checked) {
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
    public int[] onCreateDrawableState(int extraSpace) {
        // Without the extra slot there would be no space to merge CHECKED_STATE into the returned
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}

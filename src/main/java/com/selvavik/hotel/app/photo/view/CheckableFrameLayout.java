/*
 * A FrameLayout that keeps a checked flag and reports it as the Android state_checked drawable
 * state, so state-list drawables inside it can follow the flag. setChecked and toggle change the
 * flag, and refreshDrawableState has the framework rebuild the state through
 * onCreateDrawableState. drawableStateChanged then invalidates the view so it redraws.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Basic implementation of a {@link android.widget.Checkable} FrameLayout.
 * Intended to be used with {@link PhotoItemLayout}.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    /**
     * Drawable state added while this view is checked.
     */
    private static final int[] CHECKED_STATE = new int[] {android.R.attr.state_checked};

    private boolean checked = false;

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Skipping an unchanged value avoids a needless drawable-state rebuild and redraw.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add CHECKED_STATE to the
        // parent's states.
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

/*
 * Expandable list whose height is always measured with an AT_MOST limit of Integer.MAX_VALUE >> 2,
 * the largest size a MeasureSpec can carry, so it sizes itself to all its rows rather than to the
 * parent's height.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class FixHeightExpanableListView extends ExpandableListView {

    public FixHeightExpanableListView(Context context) {
        super(context);
    }

    public FixHeightExpanableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixHeightExpanableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming height spec is discarded, while the width spec is passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}

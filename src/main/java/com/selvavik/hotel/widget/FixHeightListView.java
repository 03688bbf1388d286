/*
 * Subclass of InnListView whose onMeasure replaces the parent's height spec with AT_MOST
 * Integer.MAX_VALUE >> 2, the largest size a MeasureSpec's size bits hold, so the height limit
 * passed up is effectively unbounded; the width spec is unchanged.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FixHeightListView extends InnListView {
    public FixHeightListView(Context context) {
        super(context);
    }

    public FixHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

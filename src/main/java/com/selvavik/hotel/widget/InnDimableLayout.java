/*
 * LinearLayout that can draw a translucent black rectangle over its children; setDimmed turns it
 * on or off, and the inset fields shrink the rectangle.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InnDimableLayout extends LinearLayout {

    int insetLeft;
    int insetTop;
    int insetRight;
    int insetBottom;

    Paint dimPaint;

    boolean dimmed = false;

    public InnDimableLayout(Context context) {
        super(context);
        initPaint();
    }

    public InnDimableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        dimPaint = new Paint();
        // An alpha of 0x66 is 102 of 255, about 40% opaque black.
        dimPaint.setColor(0x66000000);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);
    }

    public final void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        // postInvalidate may be called from any thread and schedules the redraw on the UI thread.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dim rectangle lands on top of them.
        super.dispatchDraw(canvas);
        if (dimmed) {
            canvas.drawRect(new Rect(0 + insetLeft, 0 + insetTop, getWidth() - insetRight, getHeight() - insetBottom), dimPaint);
        }
    }

    public final void setInsets(int left, int top, int right, int bottom) {
        this.insetLeft = 0;
        this.insetTop = top;
        this.insetRight = 0;
        this.insetBottom = bottom;
    }
}

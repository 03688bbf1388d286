/*
 * A RelativeLayout that lets a package-visible CanvasDecorator paint after the children are drawn,
 * then paints a top shadow drawable if setShowShadow turned it on.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selvavik.hotel.widget.decorator.CanvasDecorator;
import com.yibai.hotel.view.R;

/**
 * 在子视图之上绘制附加效果，可选显示顶部阴影
 */
public class InnRelativeLayout extends RelativeLayout {

	CanvasDecorator shadowDrawer;
	boolean showShadow;
	Drawable shadowDrawable;
	
	public InnRelativeLayout(Context context) {
		super(context);
	}

	public InnRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InnRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setShowShadow(boolean showShadow){
		// Only the flag changes here. No redraw is requested, so the change shows on the next
		// draw.
		this.showShadow = showShadow;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(shadowDrawer!=null){
			shadowDrawer.draw(this, canvas);
		}
		if(showShadow){
			if(shadowDrawable==null){
				shadowDrawable = getResources().getDrawable(R.drawable.shadow_horizon_top);
				// The drawable is loaded and sized only on the first draw with the shadow on, so
				// its width stays at the width the view had then.
				shadowDrawable.setBounds(0, 0, getWidth(), shadowDrawable.getIntrinsicHeight());
			}
			shadowDrawable.draw(canvas);
		}
	}
	
}

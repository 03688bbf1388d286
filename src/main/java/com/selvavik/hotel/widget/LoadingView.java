/*
 * A View that shows one loading icon flipping about its vertical axis, driven entirely from
 * onDraw. Each draw works out the angle from the time since startTime and schedules the next
 * redraw itself. Its size is the icon's own size, whatever the parent offers.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yibai.hotel.view.R;

/**
 * 正在加载图标旋转动画
 */
public class LoadingView extends View {
	int iconResId;
	Drawable icon;
	int offset;
	Camera camera;
	Matrix matrix;
	boolean attachedToWindow;
	
	long startTime;
	float duration;
	
	public LoadingView(Context context) {
		super(context);
		camera = new Camera();
		matrix = new Matrix();
		attachedToWindow = false;
		startTime = 0;
		duration = 600;
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		camera = new Camera();
		matrix = new Matrix();
		attachedToWindow = false;
		startTime = 0;
		duration = 600;
		initView();
	}
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		camera = new Camera();
		matrix = new Matrix();
		attachedToWindow = false;
		startTime = 0;
		duration = 600;
		initView();
	}
	
	private void initView() {
		iconResId = R.drawable.loading_icon;
		offset = 0;
		offset = 0;
		icon = getResources().getDrawable(iconResId);
		icon.setBounds(0, 0, 
				icon.getIntrinsicWidth(),
				icon.getIntrinsicHeight());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A startTime of 0 marks that no cycle has begun, so the first draw starts the clock.
		if(startTime == 0){
			startTime = System.currentTimeMillis();
		}
		//计算旋转角度
		float degree = (System.currentTimeMillis()-startTime)* 180 / duration;
		degree = Math.min(180f, degree);
		// Saving and restoring the camera keeps each frame's rotation from adding to the last one.
		camera.save();
		camera.rotateY(degree);
		matrix.reset();
		camera.getMatrix(matrix);
		// Moving the origin to the view centre before the camera matrix and back after it makes
		// the flip turn about the centre.
		matrix.preTranslate(-getWidth()/2, -getHeight()/2);
		matrix.postTranslate(getWidth()/2, getHeight()/2);
		camera.restore();
		canvas.save();
		canvas.concat(matrix);
		icon.draw(canvas);
		// This restore matches the save made before the matrix was applied.
		canvas.restore();
		// At a full half turn the clock resets and the next frame waits 160 ms; otherwise frames
		// come every 60 ms.
		if(degree>=180){
			startTime = System.currentTimeMillis();
			postInvalidateDelayed(160);
		}else{
			postInvalidateDelayed(60);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedToWindow = false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(icon.getIntrinsicWidth(), 
				icon.getIntrinsicHeight());
	}
	
}

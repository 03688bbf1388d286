/*
 * An EditText that paints a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a tap is released over that icon. The showDelete flag is the state the
 * methods share: onFocusChange, onTextChanged and setText set it, dispatchDraw reads it to paint,
 * and onTouchEvent reads it to decide whether to clear. Painting and clearing both also need
 * deleteEnabled, so the attribute read in readAttributes can turn the feature off.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.StyleableIds;
import com.yibai.hotel.view.R;

public class InnEditText extends EditText implements View.OnFocusChangeListener{
	
	Drawable deleteIcon;
	boolean showDelete;
	boolean deleteEnabled = true;
	int iconPadding; 
	/**
	 * 根据输入内容显示删除按钮，点击清楚内容
	 * @param context
	 */
	public InnEditText(Context context){
		super(context);
		readAttributes(null);
	}

	public InnEditText(Context context, AttributeSet attrs){
		super(context, attrs);
		readAttributes(attrs);
	}

	public InnEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Attribute index 0 of StyleableIds.PagerTitleAttr sets deleteEnabled. It defaults to
		// true, which includes the code-only constructor, where attrs is null.
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.PagerTitleAttr, 0, 0);
		deleteEnabled = a.getBoolean(0, true);
		a.recycle();
		
		deleteIcon = getResources().getDrawable(R.drawable.edit_delete);
		// The bounds start at the origin, and dispatchDraw moves the canvas rather than the bounds
		// to place the icon.
		deleteIcon.setBounds(0,0,
				deleteIcon.getIntrinsicWidth(),
				deleteIcon.getIntrinsicHeight());
		// The view listens to its own focus. A View keeps only one focus listener, so a later
		// outside call to setOnFocusChangeListener replaces this one.
		setOnFocusChangeListener(this);
		iconPadding = ViewUtils.dpToPx(getContext(), 5f);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// super.setText triggers onTextChanged, which has already set showDelete from the focus
		// state. Non-empty text also moves the cursor to the end.
		super.setText(text, type);
		if(text!=null&&text.length()>0){
			if(isFocused()){
				showDelete = true;
			}
			setSelection(text.length());
		}else{
			showDelete = false;
		}
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(deleteEnabled&&showDelete){
			canvas.save();
			// The icon is centred vertically, and its right edge sits at the right padding, or at
			// iconPadding (5dp) when the padding is zero. getScrollX is added because the canvas
			// is in scrolled coordinates. Example: width 300, icon 40, no padding and iconPadding
			// 10 px give x = 250 plus the scroll offset.
			int top = (getHeight()-deleteIcon.getIntrinsicHeight())/2;
			int paddingRight = getPaddingRight();
			if(paddingRight<=0){
				paddingRight = iconPadding;
			}
			canvas.translate(getWidth()-deleteIcon.getIntrinsicWidth()-paddingRight+getScrollX(), top);
			deleteIcon.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fx = event.getX();
		if(deleteEnabled&&showDelete&&event.getAction()==MotionEvent.ACTION_UP&&
				fx>getWidth()-deleteIcon.getIntrinsicWidth()-getPaddingRight()){
			setText("");
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the view at least as tall as the icon plus the vertical padding.
		int h = Math.max(getMeasuredHeight(), 
				deleteIcon.getIntrinsicHeight()+getPaddingBottom()+getPaddingTop());
		setMeasuredDimension(getMeasuredWidth(), h);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			Editable editable = getText();
			if(editable!=null&&editable.length()>0){
				setSelection(editable.length());
				showDelete = true;
				postInvalidate();
			}else{
				showDelete = false;
				postInvalidate();
			}
		}else{
			showDelete = false;
			postInvalidate();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		Editable editable = getText();
		if(editable!=null&&editable.length()>0&&isFocused()){
			showDelete = true;
			postInvalidate();
		}else{
			showDelete = false;
			postInvalidate();
		}
	}
	
}

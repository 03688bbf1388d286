/*
 * A ViewGroup that places children left to right and starts a new row when the next child would go
 * past the width, with spacing read from attributes. onMeasure runs the same wrapping walk as
 * onLayout to add up row heights, so the two must stay in step. When alignment is anything other
 * than the left value, onLayout instead puts every child in one row from the right edge inwards.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.StyleableIds;

/**
 * 自动换行属性配置
 */
public class LineBreakLayout extends ViewGroup {

	/**
	 * These values hold only when no attributes are given. With attributes, missing values default
	 * to 5dp and 3dp.
	 */
	private int horizontalSpacing = 2;
	private int verticalSpacing = 3;
	private boolean singleLine = false;
	int alignment =  0x0003;//Gravity.LEFT;
	
	/**
	 * 自动换行视图
	 * @param context
	 */
	public LineBreakLayout(Context context) {
		super(context);
		readAttributes(null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		
	}

	public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		if(attrs!=null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.FlowLayoutAttrs);
			horizontalSpacing = a.getDimensionPixelSize(0, ViewUtils.dpToPx(getContext(), 5));
			verticalSpacing = a.getDimensionPixelSize(1, ViewUtils.dpToPx(getContext(), 3));
			a.recycle();
		}
	}

	public final void resetAlignment(){
		this.alignment = 0x0003;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//获取宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);	//得到父容器的大小
		int height = 0;								//总高度，最后用于记录set进去
		
		int row_width = 0;							//行宽
		int row_height = 0;							//行高
		
		//获得padding
		int paddingTop = getPaddingTop();

		int paddingBottom = getPaddingBottom();
		
		int chiCount = getChildCount();
		for(int i=0; i<chiCount; i++){
			View child = getChildAt(i);
			// Children are measured with no limit in either direction, so each keeps its preferred
			// size and is never narrowed to fit a row.
			child.measure(0, MeasureSpec.UNSPECIFIED);	//设置子视图为自适应模式
			if(child.getVisibility() == View.GONE){
				continue;
			}
			int child_width = child.getMeasuredWidth();
			int child_height = child.getMeasuredHeight();
			if(child_height>row_height){			//更新
				row_height = child_height;
			}
			row_width += child_width;				//宽度累加
			if(i>0){
				row_width += this.horizontalSpacing;		//加上空隙
			}
			//判断能容下
			if(row_width>width){
				// In single-line mode the later children add no height, which leaves one row.
				if(singleLine){
					break;
				}
				height += row_height + verticalSpacing;//增加一个竖直间隙高度
				row_width = child_width;				//难点			//从新开始
				row_height = child_height;
			}
		}
		// The loop adds only finished rows, so the last row's height is added here.
		height += row_height;
		height += paddingTop + paddingBottom;
//		父类规定，子元素必须要使用setMeasuredDimention
        setMeasuredDimension(width, height);    
    }     

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int chiCount = getChildCount();
		
		if(alignment != (0x0003)){
			//采取右对齐，层次方式排列
			int paddingTop = getPaddingTop();
			int width = r-l;
			int rightPadding = getPaddingRight();
			int rightStart = width - rightPadding;
			for(int i=0; i<chiCount; i++){
				View child = getChildAt(i);
				int child_width = child.getMeasuredWidth();
				int child_height = child.getMeasuredHeight();
				// Example: width 200, right padding 10, spacing 5 and widths 50 and 30 put the
				// first child at 140 to 190 and the second at 105 to 135, both at the top padding.
				rightStart -= child_width;
				if(rightStart<0 && singleLine) break;
				child.layout(rightStart, paddingTop, rightStart+child_width, paddingTop+child_height);
				rightStart -= horizontalSpacing;
			}
			return;
		}
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		
		int startX = paddingLeft;					//当前子视图的右边界
		int startY = paddingTop;
		int width = r-l;
		int row_height = 0;							//当前行高
		
		for(int i=0; i<chiCount; i++){
			View child = getChildAt(i);
			if(child.getVisibility() == View.GONE){
				continue;
			}
			
			int child_width = child.getMeasuredWidth();
			int child_height = child.getMeasuredHeight();
			startX += child_width;
			if(i>0){
				startX += this.horizontalSpacing;		//加上空隙
			}
			//判断能容下
			if(startX>width){
				if(singleLine) break;
				if(i>0){
					// Advances by the previous row's tallest height.
					startY += verticalSpacing + row_height;
					row_height = 0;
					startX = child_width;				//折行后X只加了一个child
				}else{
					// The first child stays in the top row even when it is wider than the view.
					startX = child_width;
				}
			}
			if(child_height>row_height){
				row_height = child_height;
			}
			child.layout(startX-child_width, startY, startX, startY+child_height);	//设置布局
		}
	}
}

/*
 * A TextView that handles touches on ClickableSpans itself: it maps the touch point to a character
 * offset and fires the first span at that offset when the finger lifts.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {
	
	public LinkTextView(Context context) {
		super(context);
		initLinkMovement();
	}
	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLinkMovement();
	}
	
	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLinkMovement();
	}
	
	private void initLinkMovement() {
		this.setClickable(true);
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence text = getText();
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX(); 
			int y = (int) event.getY(); 
			// Turns the view coordinate into layout coordinates by taking off the total padding
			// and adding the scroll offsets, so the line and offset lookups match the text layout.
			x -= getTotalPaddingLeft(); 
			y -= getTotalPaddingTop(); 
			x += getScrollX(); 
			y += getScrollY(); 
			 
			Layout layout = getLayout();
			int line = layout.getLineForVertical(y); 
			int off = layout.getOffsetForHorizontal(line, x); 
			ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class); 
			
			// Returning true for a down event over a link keeps the gesture with this view, so the
			// up event arrives. Elsewhere it returns false, and super.onTouchEvent is not called
			// for any event.
			if(link.length != 0){
				if(action == MotionEvent.ACTION_UP){
					link[0].onClick(this);
				}
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}

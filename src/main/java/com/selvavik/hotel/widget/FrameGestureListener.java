/*
 * Splits single taps on an InnFrameLayout into left and right halves and calls that side's click
 * listener if one is set. Each tap is consumed either way.
 */
package com.selvavik.hotel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FrameGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final InnFrameLayout layout;

  FrameGestureListener(InnFrameLayout paramInnFrameLayout)
  {
    this.layout = paramInnFrameLayout;
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    // Integer halving: width 101 gives 50, so a tap at x 50 counts as right.
    if (paramMotionEvent.getX() < this.layout.getWidth() / 2)
    {
      if (this.layout.leftClickListener != null)
        this.layout.leftClickListener.onClick(this.layout);
      return true;
    }
    if (this.layout.rightClickListener != null)
      this.layout.rightClickListener.onClick(this.layout);
    return true;
  }
}

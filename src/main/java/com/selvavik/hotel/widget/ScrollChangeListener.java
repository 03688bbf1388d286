/*
 * Callback that receives one integer position through onPositionChanged.
 */
package com.selvavik.hotel.widget;

public abstract interface ScrollChangeListener
{
  public abstract void onPositionChanged(int paramInt);
}

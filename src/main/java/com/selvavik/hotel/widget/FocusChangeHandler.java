/*
 * Forwards focus changes to the input item's optional focusChangeListener. The listener is read at
 * each event, so one set later still receives them; with none set, events are dropped.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class FocusChangeHandler
  implements View.OnFocusChangeListener
{
  final HuoliInputItem inputItem;

  FocusChangeHandler(HuoliInputItem paramHuoliInputItem)
  {
    this.inputItem = paramHuoliInputItem;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.inputItem.focusChangeListener != null)
      this.inputItem.focusChangeListener.onFocusChange(paramView, paramBoolean);
  }
}

/*
 * Key listener for a HuoliInputItem. It reads the item's context and currentView when a key
 * arrives, not at construction.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class DoneKeyListener
  implements View.OnKeyListener
{
  final HuoliInputItem inputItem;

  DoneKeyListener(HuoliInputItem paramHuoliInputItem)
  {
    this.inputItem = paramHuoliInputItem;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Enter key hides the soft keyboard
    if (paramInt == KeyEvent.KEYCODE_ENTER)
    {
      Context localContext = this.inputItem.getContext();
      TextView localTextView = this.inputItem.currentView;
      ((InputMethodManager)localContext.getSystemService("input_method")).hideSoftInputFromWindow(localTextView.getWindowToken(), 0);
      // Enter is consumed on both key-down and key-up, since the action is not checked. Other keys
      // return false and pass through.
      bool = true;
    }
    return bool;
  }
}

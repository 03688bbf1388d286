/*
 * Each message with what equal to 1 scrolls the view 10 pixels toward the start and resets
 * vertical scroll to 0; for example, scrollX 120 becomes 110. Other messages are ignored.
 */
package com.selvavik.hotel.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler
{
  final InnHorizonScrollView scrollView;

  ScrollHandler(InnHorizonScrollView paramInnHorizonScrollView)
  {
    this.scrollView = paramInnHorizonScrollView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      int i = this.scrollView.getScrollX();
      this.scrollView.scrollTo(i - 10, 0);
      break;
    default:
      break;
    }
  }
}

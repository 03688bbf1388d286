package com.selvavik.hotel.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Relays every text event to the item's own watcher, if it has one, and keeps the delete button in
 * step with the text.
 */
final class InputTextWatcher
  implements TextWatcher
{
  final HuoliInputItem inputItem;

  InputTextWatcher(HuoliInputItem paramHuoliInputItem)
  {
    this.inputItem = paramHuoliInputItem;
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.inputItem.textWatcher != null)
      this.inputItem.textWatcher.beforeTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.inputItem.textWatcher != null)
      this.inputItem.textWatcher.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.inputItem.textWatcher != null)
      this.inputItem.textWatcher.afterTextChanged(paramEditable);
    // The outside watcher runs first. The delete button shows only for editable items with
    // deletion enabled and non-empty text, so an empty field gives the button no room.
    if ((this.inputItem.editable) && (this.inputItem.deleteEnabled))
    {
      if (paramEditable.length() > 0)
        this.inputItem.deleteView.setVisibility(View.VISIBLE);
      else
        this.inputItem.deleteView.setVisibility(View.GONE);
    }
  }
}

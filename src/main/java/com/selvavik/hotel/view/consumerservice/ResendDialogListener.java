/*
 * Handles the resend confirmation dialog. On the first item it resets the failed message to
 * sending (state 0), puts it back at its list slot and sends it again through the adapter.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.DialogInterface;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;

final class ResendDialogListener
  implements DialogInterface.OnClickListener
{
  final ServiceCenterAdapter adapter;
  final Object target;

  ResendDialogListener(ServiceCenterAdapter adapter, Object target)
  {
    this.adapter = adapter;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    switch (which)
    {
    default:
      return;
    case 0:
      if ((this.target == null) || (!(this.target instanceof ConsumerServiceMsgModel)))
        return;
      ConsumerServiceMsgModel model = (ConsumerServiceMsgModel)this.target;
      int position = this.adapter.getPosition(model);
      this.adapter.remove(model);
      model.setIsSended(0);
      // After the removal the list is one shorter, so a message that was last now has a position
      // equal to the count and is appended instead of inserted.
      if (position < this.adapter.getCount())
      {
        this.adapter.insert(model, position);
      }
      else
      {
        this.adapter.remove(model);
        this.adapter.add(model);
      }
      this.adapter.resendMessage(model);
    }
  }
}

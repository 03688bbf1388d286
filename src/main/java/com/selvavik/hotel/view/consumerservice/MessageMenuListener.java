/*
 * Acts on the long-press menu built by showItemMenu, where the three indexes map dialog rows to
 * copy, delete and open link. An index of -1 means that row is absent, so a given which value
 * matches at most one action.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.WebViewActivity;

final class MessageMenuListener
  implements DialogInterface.OnClickListener
{
  final ServiceCenterAdapter adapter;
  final int copyIndex;
  final ConsumerServiceMsgModel model;
  final String text;
  final int deleteIndex;
  final int linkIndex;

  MessageMenuListener(ServiceCenterAdapter adapter, int copyIndex, ConsumerServiceMsgModel model, String text, int deleteIndex, int linkIndex)
  {
    this.adapter = adapter;
    this.copyIndex = copyIndex;
    this.model = model;
    this.text = text;
    this.deleteIndex = deleteIndex;
    this.linkIndex = linkIndex;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (which == this.copyIndex)
    {
      ClipboardManager clipboardManager = (ClipboardManager)this.adapter.context.getSystemService("clipboard");
      // Server image messages copy their image URL instead of the text.
      if ("image".equals(this.model.getMsgtype()))
      {
        clipboardManager.setText(this.model.getImgurl());
        return;
      }
      clipboardManager.setText(this.text);
      return;
    }
    if (which == this.deleteIndex)
    {
      // The row leaves the list at once; the server and the local store are updated afterwards.
      this.adapter.remove(this.model);
      this.adapter.notifyDataSetChanged();
      // Only messages already sent (state 1) exist on the server, so only those get a status
      // update there, and it runs without a progress dialog.
      if (this.model.getIsSended() == 1)
      {
        MsgStatusTask msgStatusTask = new MsgStatusTask(this.adapter.context, this.model.getMsgid(), 1);
        msgStatusTask.setShowDialog(false);
        TaskExecutor.getInstance().execute(msgStatusTask);
      }
      new MessageDeleteThread(this.adapter, this.model).start();
      return;
    }
    if (which == this.linkIndex)
    {
      WebViewActivity.start(this.adapter.context, this.model.getLink());
    }
  }
}

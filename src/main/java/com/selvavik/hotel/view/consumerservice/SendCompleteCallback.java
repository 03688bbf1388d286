/*
 * Updates the visible list when a send task finishes on the UI side. A stat 1 reply or a duplicate
 * reply marks the message as sent (state 1) and takes the server msgid if one is given. Any other
 * reply marks it as failed (state 2) and shows the server's message. A stat 1 reply with autoreply
 * 1 also makes the activity start polling.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class SendCompleteCallback
  implements TaskResultCallback
{
  final ServiceCenterAdapter adapter;
  final ConsumerServiceMsgModel model;

  SendCompleteCallback(ServiceCenterAdapter adapter, ConsumerServiceMsgModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public final void onResult(Object result, DialogAsyncTask task, Exception exception)
  {
    ConsumerServiceMsgModel resultModel = (ConsumerServiceMsgModel)result;
    if (resultModel != null)
    {
      int position = this.adapter.getPosition(this.model);
      // The message may have been deleted from the list while it was sending; in that case nothing
      // is changed.
      if (position < 0)
        return;
      // Removing the message and reinserting it at the same index refreshes the row; if it was
      // last, the position equals the new count and it is appended.
      this.adapter.remove(this.model);
      if (resultModel.getStat() == 1)
      {
        if (!TextUtils.isEmpty(resultModel.getMsgid()))
          this.model.setMsgid(resultModel.getMsgid());
        this.model.setIsSended(1);
        if (resultModel.getAutoreply() == 1)
        {
          Context context = this.adapter.getContext();
          if ((context instanceof ConsumerServiceActivity))
            ((ConsumerServiceActivity)context).startPolling();
        }
      }
      else if ("重复的消息".equals(resultModel.getMsg()))
      {
        if (!TextUtils.isEmpty(resultModel.getMsgid()))
          this.model.setMsgid(resultModel.getMsgid());
        this.model.setIsSended(1);
      }
      else
      {
        this.model.setIsSended(2);
        ToastUtils.makeToast(this.adapter.context, resultModel.getMsg(), ToastUtils.durationShort).show();
      }
      if (position >= this.adapter.getCount())
      {
        this.adapter.add(this.model);
      }
      else
      {
        this.adapter.insert(this.model, position);
      }
      return;
    }
    // No result means the task failed, so the message is marked as failed and the list is redrawn.
    this.model.setIsSended(2);
    ExceptionMessages.getErrorMessage(this.adapter.context, exception);
    this.adapter.notifyDataSetChanged();
  }
}

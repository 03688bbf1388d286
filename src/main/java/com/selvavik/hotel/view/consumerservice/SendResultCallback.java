package com.selvavik.hotel.view.consumerservice;

import android.text.TextUtils;

import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.BackgroundResultCallback;

/**
 * Runs in the background after a send and writes the result to the local store; a null result
 * writes nothing.
 */
final class SendResultCallback
  implements BackgroundResultCallback
{
  final ServiceCenterAdapter adapter;
  final ConsumerServiceMsgModel model;

  SendResultCallback(ServiceCenterAdapter adapter, ConsumerServiceMsgModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public final void onBackgroundResult(Object result, Exception exception)
  {
    int sendState = 1;
    ConsumerServiceMsgModel resultModel = (ConsumerServiceMsgModel)result;
    if (resultModel != null)
    {
      try
      {
        String oldMsgid = this.model.getMsgid();
        String newMsgid;
        // Stat 1 is success and may bring a server msgid; without one the old id is kept. A
        // "重复的消息" reply means the server already has it, so it counts as sent, as in
        // SendCompleteCallback. Any other stat stores state 2, failed.
        if (resultModel.getStat() == 1 || "重复的消息".equals(resultModel.getMsg()))
        {
          newMsgid = !TextUtils.isEmpty(resultModel.getMsgid()) ? resultModel.getMsgid() : oldMsgid;
        }
        else
        {
          sendState = 2;
          newMsgid = oldMsgid;
        }
        // Old and new id let the stored row be found and renamed in one update.
        ConsumerServiceDao.updateSendState(oldMsgid, newMsgid, sendState);
      }
      catch (Exception ignored)
      {
      }
    }
  }
}

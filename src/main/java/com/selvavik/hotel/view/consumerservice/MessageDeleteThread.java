/*
 * Deletes one stored message by its msgid on its own thread, off the UI thread. The delete menu
 * action starts it after dropping the row from the list.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;

final class MessageDeleteThread extends Thread
{
  final ServiceCenterAdapter adapter;
  final ConsumerServiceMsgModel model;

  MessageDeleteThread(ServiceCenterAdapter adapter, ConsumerServiceMsgModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public final void run()
  {
    ConsumerServiceDao.deleteMessage(this.model.getMsgid());
  }
}

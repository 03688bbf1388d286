/*
 * Background task that fetches the user's wallet list through ProtocolRequests.getWalletList,
 * passing false to the DialogAsyncTask constructor.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 更新用户钱包的任务
 */
final class WalletFetchTask extends DialogAsyncTask {

  public WalletFetchTask(Context context) {
    super(context, false);
  }

  @Override
  protected final Object requestData() {
    return ProtocolRequests.getWalletList();
  }
}

/*
 * Background task that requests a verification SMS for password recovery. It calls
 * sendPasswordMessage with the phone and "1", while the registration flow passes "0".
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 获取验证码
 */
public final class RetrievePwCodeTask extends DialogAsyncTask {
  final UserRetrievePwActivity activity;

  /**
   * 请求参数: 手机号码
   */
  String phone;

  public RetrievePwCodeTask(UserRetrievePwActivity activity, Context context,
      String message, String phone) {
    super(context, message);
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  protected final Object requestData() {
    return ProtocolRequests.sendPasswordMessage(phone, "1");
  }
}

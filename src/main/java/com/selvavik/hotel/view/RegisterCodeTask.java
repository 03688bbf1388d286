/*
 * Background task that requests a verification SMS for the phone during registration. It passes
 * "0" as the second argument, while RetrievePwCodeTask sends the same request with "1".
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * UserRegisterActivity.java中,获取注册校验码
 */
public final class RegisterCodeTask extends DialogAsyncTask {
  final UserRegisterActivity activity;

  /**
   * 请求参数: 手机号码
   */
  String phone;

  public RegisterCodeTask(UserRegisterActivity activity, Context context,
      String message, String phone) {
    super(context, message);
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  protected final Object requestData() {
    return ProtocolRequests.sendPasswordMessage(phone, "0");
  }
}

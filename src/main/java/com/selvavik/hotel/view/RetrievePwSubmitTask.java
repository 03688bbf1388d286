/*
 * Background task that submits the phone, verification code and new password to
 * ProtocolRequests.resetPassword and returns the resulting BaseModel.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;

/**
 * 重置密码,提交按钮的控制器
 */
final class RetrievePwSubmitTask extends DialogAsyncTask {
  final UserRetrievePwActivity activity;

  private String phone;
  private String validCode;
  private String newPassword;

  public RetrievePwSubmitTask(UserRetrievePwActivity activity, Context context,
      String phone, String validCode, String newPassword) {
    super(context, "正在提交~");
    this.activity = activity;
    this.phone = phone;
    this.validCode = validCode;
    this.newPassword = newPassword;
  }

  @Override
  protected final Object requestData() {
    return submitReset();
  }

  private BaseModel submitReset() {
    // Any exception is only logged and null is returned, so a result callback sees a null model
    // instead of an exception.
    BaseModel baseModel = null;
    try {
      baseModel = ProtocolRequests.resetPassword(phone, validCode, newPassword);
    } catch (Exception e) {
      Logger.debug("e:", String.valueOf(e));
    }
    return baseModel;
  }
}

/*
 * Background task that registers a user from a RegisterInfo and returns the uid given by
 * ProtocolRequests.registerUser.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 用户注册的控制器
 */
final class RegisterRequestTask extends DialogAsyncTask {
  final UserRegisterActivity activity;
  RegisterInfo request;

  public RegisterRequestTask(UserRegisterActivity activity, Context context,
      RegisterInfo request) {
    super(context, "正在注册~");
    this.activity = activity;
    this.request = request;
  }

  @Override
  protected final Object requestData() {
    return sendRegister();
  }

  private String sendRegister() {
    String uid = "";
    // Any exception is printed and swallowed, so the caller gets the initial empty uid instead of
    // an exception.
    try {
      uid = ProtocolRequests.registerUser(request);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return uid;
  }
}

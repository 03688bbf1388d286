/*
 * Handles the result of a password reset after hiding the loading view. Stat 1 shows a success
 * toast and finishes the activity with RESULT_OK and an intent holding the phone and new password.
 * Any other stat shows the server message, and a null result shows a generic retry message.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

/**
 * 重置Password的回调
 */
final class PasswordResetCallback implements TaskResultCallback {
  final UserRetrievePwActivity activity;
  final String phone;
  final String password;

  PasswordResetCallback(UserRetrievePwActivity activity, String phone,
      String password) {
    this.activity = activity;
    this.phone = phone;
    this.password = password;
  }

  @Override
  public final void onResult(Object result, DialogAsyncTask task, Exception ex) {
    BaseModel model = (BaseModel) result;
    activity.netContainer.hideLoading();
    if (model != null) {
      if (model.getStat() == 1) {
        // 密码修改成功
        ToastUtils.makeToast(InnmallApp.getInstance(), "密码修改完成~", ToastUtils.durationShort).show();
        // 把手机号和密码给传递过去
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // The intent is returned to the caller through setResult rather than started. The phone
        // and password travel as its extras.
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      } else {
        // 密码修改失败
        ToastUtils.makeToast(InnmallApp.getInstance(), model.getMsg(), ToastUtils.durationShort)
            .show();
      }
    } else {
      // A null model means the request produced no result, for example when RetrievePwSubmitTask
      // caught an exception and returned null.
      ToastUtils.makeToast(InnmallApp.getInstance(), "服务器出了点小错,请重试~", ToastUtils.durationShort)
          .show();
    }
  }
}

/*
 * Checks the answer to a verification code request, hiding the loading view in every case. A stat
 * other than 1 stops the countdown and shows the server message. A null result stops it and shows
 * the exception's message. Stat 1 leaves the countdown running.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

/**
 * 验证校验码的有效性,如果校验码无效,则取消掉计时线程池
 */
final class ValidateCallback implements TaskResultCallback {
  final UserRetrievePwActivity activity;

  ValidateCallback(UserRetrievePwActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result, DialogAsyncTask task, Exception ex) {
    BaseModel model = (BaseModel) result;
    activity.netContainer.hideLoading();
    if (model != null) {
      if (model.getStat() != 1) {
        // 无效的验证码
        activity.stopCountdown();
        ToastUtils.showToast(activity, model.getMsg());
      }
    } else {
      activity.stopCountdown();
      ExceptionMessages.getErrorMessage(activity, ex);
    }
  }
}

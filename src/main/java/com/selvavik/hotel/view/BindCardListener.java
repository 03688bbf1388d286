/*
 * Handles the web page's reply to a member-card login step. Status 1 starts a MemberCardTask that
 * binds cardId. Any other status closes the progress dialog and shows the message, if there is
 * one. BindCardResultCallback reads fragment and cardId back from this listener after the bind
 * request.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.MemberCardTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

/**
 * 处理会员卡登录
 */
final class BindCardListener implements ResponseHandler {
  final WebViewFragment fragment;
  final String cardId;

  BindCardListener(WebViewFragment fragment, String cardId) {
    this.fragment = fragment;
    this.cardId = cardId;
  }

  @Override
  public final void handle(Map<String, Object> result, DialogAsyncTask task,
      int statusCode, String msg) {// H5的Js
    if (statusCode == 1) {
      MemberCardTask cardTask = new MemberCardTask(fragment.getActivity(),
          cardId, "正在绑定会员卡...");// 绑定会员卡接口
      // Hands the first task's progress dialog to the bind task, so both requests use the same
      // dialog.
      cardTask.setProgressDialog(task.getProgressDialog());
      cardTask.addResultCallback(new BindCardResultCallback(this));
      TaskExecutor.getInstance().execute(cardTask);
    } else {
      // The dialog may be absent or already closed, so it is dismissed only when present and still
      // showing.
      if (task.getProgressDialog() != null
          && task.getProgressDialog().isShowing()) {
        task.getProgressDialog().dismiss();
      }
      if (!TextUtils.isEmpty(msg)) {
        ToastUtils
            .makeToast(fragment.getActivity(), msg, ToastUtils.durationShort).show();
      }
    }
  }
}

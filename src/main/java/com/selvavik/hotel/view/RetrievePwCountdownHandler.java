/*
 * Main-thread handler that drives the send-code button countdown of UserRetrievePwActivity, using
 * messages 0 and 1 posted by RetrievePwCountdownRunnable.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

import com.yibai.hotel.view.R;

/**
 * 倒计时的Handler
 */
final class RetrievePwCountdownHandler extends Handler {
  final UserRetrievePwActivity activity;

  RetrievePwCountdownHandler(UserRetrievePwActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    // Tick: keeps the button disabled, shows the remaining seconds, then decrements. A count of 60
    // shows 60 and leaves 59.
    case 0:
      activity.sendCodeButton.setEnabled(false);
      activity.sendCodeButton.setTextColor(activity.getResources().getColor(
          R.color.normal_textcolor));
      activity.sendCodeButton.setText(String.format(activity
          .getString(R.string.send_repeat_validCode,
              activity.countdownSeconds)));
      activity.countdownSeconds--;
      break;
    // End: re-enables the button, restores its original label and shuts down the countdown
    // executor.
    case 1:
      activity.sendCodeButton.setEnabled(true);
      activity.sendCodeButton.setTextColor(activity.getResources().getColor(
          R.color.white));
      activity.sendCodeButton.setText(activity
          .getString(R.string.send_validCode));
      activity.countdownExecutor.shutdown();// 关闭线程池
      break;
    }
  }
}

/*
 * Countdown tick for registration. It sends message 1 to the activity's handler once
 * countdownSeconds is zero or below, and message 0 otherwise.
 */
package com.selvavik.hotel.view;

/**
 * UserRegisterActivity.java中,短信校验码的倒数发送
 */
final class RegisterCountdownRunnable implements Runnable {
  final UserRegisterActivity activity;

  public RegisterCountdownRunnable(UserRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (activity.countdownSeconds <= 0) {// 如果结束了
      activity.handler.sendEmptyMessage(1);// 发送结束标志
    } else {
      activity.handler.sendEmptyMessage(0);// 没有结束,继续
    }
  }
}

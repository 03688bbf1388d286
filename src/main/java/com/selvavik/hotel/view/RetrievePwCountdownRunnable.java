/*
 * Countdown tick for password recovery. It posts message 1 to the activity handler when
 * countdownSeconds is zero or less, and message 0 otherwise. The handler does the decrement.
 */
package com.selvavik.hotel.view;

/**
 * 倒计时线程
 */
final class RetrievePwCountdownRunnable implements Runnable {

  final UserRetrievePwActivity activity;

  public RetrievePwCountdownRunnable(UserRetrievePwActivity activity) {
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

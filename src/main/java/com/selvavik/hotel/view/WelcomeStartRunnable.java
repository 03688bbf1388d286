/*
 * Runnable that moves the welcome screen on by calling enterMainActivity on the activity it holds.
 */
package com.selvavik.hotel.view;

final class WelcomeStartRunnable implements Runnable {
  final WelcomeActivity activity;

  WelcomeStartRunnable(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.enterMainActivity();
  }
}

/*
 * Click listener that sends UserWalletActivity back through its goBack method on any tap of its
 * view.
 */
package com.selvavik.hotel.view;

import android.view.View;

/**
 * 省钱宝页面的标题 事件监听器
 */
final class WalletClickListener implements View.OnClickListener {
  final UserWalletActivity activity;

  WalletClickListener(UserWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.goBack();
  }
}

/*
 * Click listener for the wallet error view's retry button. It reloads the wallet with errors shown
 * by calling loadWallet(true).
 */
package com.selvavik.hotel.view;

import android.view.View;

/**
 * 重试加载钱包
 */
final class WalletRetryClickListener implements View.OnClickListener {
  final UserWalletActivity activity;

  WalletRetryClickListener(UserWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.loadWallet(true);
  }
}

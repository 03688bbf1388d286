/*
 * Applies a wallet load result to UserWalletActivity. On stat 1 it stores the wallet, hides
 * loading, shows the content, and refreshes the items and card count. For any other stat or a null
 * result, an error with a retry button appears only when showError is set.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

/**
 * 加载之后的Wallet的资料
 */
final class WalletLoadCallback implements TaskResultCallback {
  final UserWalletActivity activity;
  final boolean showError;

  WalletLoadCallback(UserWalletActivity activity, boolean showError) {
    this.activity = activity;
    this.showError = showError;
  }

  @Override
  public final void onResult(Object result, DialogAsyncTask task, Exception ex) {
    UserWallet wallet = (UserWallet) result;
    if (wallet != null) {// 钱包不是null
      if (wallet.getStat() == 1) {// 数据刚好:完成ok
        activity.wallet = wallet;
        activity.netContainer.hideLoading();
        activity.contentView.setVisibility(View.VISIBLE);
        activity.showWalletItems();
        activity.refreshCardCount();
      } else {
        // fail
        if (showError) {
          // With showError off, a failed load leaves the screen as it was.
          activity.netContainer.showError(
              wallet.getMsg(), new WalletRetryClickListener(activity));
        }
      }
    } else {// 发生异常
      String errorMsg = ExceptionMessages.getErrorMessageSilently(activity, ex);
      if (showError) {
        // Retry calls loadWallet(true), so the retried load always shows its errors.
        activity.netContainer.showError(errorMsg,
            new WalletRetryClickListener(activity));
      }
    }
  }
}

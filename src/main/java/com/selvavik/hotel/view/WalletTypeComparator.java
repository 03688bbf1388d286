/*
 * Comparer that returns 0 when an ItemModel's type equals the other argument's string form, and -1
 * otherwise.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.ItemModel;
import com.selvavik.hotel.utility.Comparer;

final class WalletTypeComparator implements Comparer {
  final UserWalletActivity activity;

  WalletTypeComparator(UserWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(Object t, Object u) {
    ItemModel tl = (ItemModel) t;// 每一项的定义
    // Returns only 0 or -1, never a positive value, so it tests for a match rather than an order.
    return TextUtils.equals(tl.type, u.toString()) ? 0 : -1;
  }
}

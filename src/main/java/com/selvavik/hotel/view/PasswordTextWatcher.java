/*
 * Text watcher that enables the next button of UserRetrievePwActivity only while the watched field
 * holds text, dimming the button's text colour when the field is empty.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yibai.hotel.view.R;

/**
 * 输入内容为空时禁用下一步按钮,否则启用
 */
final class PasswordTextWatcher implements TextWatcher {
  final UserRetrievePwActivity activity;

  private PasswordTextWatcher(UserRetrievePwActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored. This constructor only delegates to the private one.
   */
  PasswordTextWatcher(UserRetrievePwActivity activity, byte b) {
    this(activity);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int arg1, int arg2,
      int arg3) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
    // Runs on every change, so clearing the field disables the button immediately, and any
    // character enables it again.
    if (TextUtils.isEmpty(s.toString())) {
      activity.nextButton.setTextColor(activity.getResources().getColor(
          R.color.white_eight));
      activity.nextButton.setEnabled(false);
    } else {
      activity.nextButton.setTextColor(activity.getResources().getColor(
          R.color.white));
      activity.nextButton.setEnabled(true);
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}

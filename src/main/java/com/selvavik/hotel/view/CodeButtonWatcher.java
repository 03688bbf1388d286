/*
 * Text watcher that enables the send-code button of UserRetrievePwActivity only while the watched
 * field holds text, greying the button's text colour when the field is empty.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yibai.hotel.view.R;

/**
 * 输入内容变化时,切换发送验证码按钮的可用状态
 */
final class CodeButtonWatcher implements TextWatcher {
  final UserRetrievePwActivity activity;

  CodeButtonWatcher(UserRetrievePwActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int arg1, int arg2,
      int arg3) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
    // Checked on every change, so deleting the last character disables the button at once, and
    // typing one character enables it again.
    if (TextUtils.isEmpty(s.toString())) {
      activity.sendCodeButton.setTextColor(activity.getResources().getColor(
          R.color.normal_textcolor));
      activity.sendCodeButton.setEnabled(false);
    } else {
      activity.sendCodeButton.setTextColor(activity.getResources().getColor(
          R.color.white));
      activity.sendCodeButton.setEnabled(true);
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}

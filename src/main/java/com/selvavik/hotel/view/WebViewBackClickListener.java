/*
 * Back and close handling for the web title bar. In mode 1 it steps back in web history, clears
 * the page callback, and restores the saved first title once no history remains. In other modes it
 * marks the request options for a forced refresh and closes the fragment.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

/**
 * 点击标题栏中的关闭、返回按钮之后
 */
final class WebViewBackClickListener implements View.OnClickListener {
  final WebViewFragment fragment;

  WebViewBackClickListener(WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (fragment.mode == 1) {// 带标题栏前进后退按钮的
      if (fragment.webView.canGoBack()) {// 如果能回到上一个位置
        fragment.webView.goBack();// 返回之前的位置
        fragment.shareCallback = "";// 清空Js回调
        if (!fragment.webView.canGoBack() && !TextUtils.isEmpty(fragment.title)) {
          fragment.host.setTitle((CharSequence) fragment.title);
        }
      }
    } else {
      if (fragment.requestOptions != null) {
        fragment.requestOptions.forceRefresh = true;
      }
      fragment.goBack();// 结束当前页面
    }
  }
}

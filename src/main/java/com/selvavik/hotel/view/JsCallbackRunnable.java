/*
 * Calls the page's stored callback with the result value, in the form javascript:name('value'),
 * unless the fragment is detached.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.utility.IntHolder;

final class JsCallbackRunnable implements Runnable {
  final WebViewFragment fragment;// 引用webview的片段
  final IntHolder result;

  JsCallbackRunnable(WebViewFragment fragment, IntHolder result) {
    this.fragment = fragment;// 片段
    this.result = result;
  }

  @Override
  public final void run() {
    // The callback is cleared even when the fragment is detached, so each stored name is called at
    // most once.
    if (!fragment.isDetached()) {
      fragment.webView.loadUrl("javascript:" + fragment.shareCallback + "('"
          + result.value + "')");
    }
    // 这个线程跑完之后,就会把Js回调给清空
    fragment.shareCallback = "";
  }
}

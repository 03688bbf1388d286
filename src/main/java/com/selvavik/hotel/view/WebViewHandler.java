/*
 * Handler that runs the fragment's pending scripts on message 1, which FragmentWebViewClient posts
 * 150 ms after a page finishes. Other codes are ignored.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

/**
 * 延迟执行挂起JS的Handler
 */
final class WebViewHandler extends Handler {
  final WebViewFragment fragment;

  WebViewHandler(WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      fragment.runPendingJs();// 运行挂起的JS函数
      break;
    }
  }
}

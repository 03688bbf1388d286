/*
 * Loads a URL into the fragment, first logging the cookies held for the fragment's current url
 * when debug mode is on.
 */
package com.selvavik.hotel.view;

import android.webkit.CookieManager;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.Logger;

final class CookieLogRunnable implements Runnable {
  final WebViewFragment fragment;
  final String url;

  CookieLogRunnable(WebViewFragment fragment, String url) {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public final void run() {
    // Logging is skipped while pendingJsCount is -1. The load at the end happens in every case.
    if (AppConfig.debugMode && fragment.pendingJsCount != -1) {
      String currentCookies = CookieManager.getInstance().getCookie(
          fragment.url);
      Logger.debug("webview", "currentCookies in url:" + fragment.url + "\n"
          + currentCookies);
    }
    fragment.loadUrl(url);
  }
}

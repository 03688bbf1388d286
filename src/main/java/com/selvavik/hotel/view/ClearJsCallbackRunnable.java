/*
 * Runnable that clears the fragment's stored page callback name by setting shareCallback to an
 * empty string.
 */
package com.selvavik.hotel.view;

final class ClearJsCallbackRunnable implements Runnable {
  final WebViewFragment fragment;

  ClearJsCallbackRunnable(WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.shareCallback = "";
  }
}

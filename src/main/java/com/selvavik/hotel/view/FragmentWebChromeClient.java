/*
 * Chrome client that mirrors page load progress in the fragment's progress bar and shows each
 * received page title in the host's title bar.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 专门给WebView的页面控件使用的扩展事件监听器 */
final class FragmentWebChromeClient extends WebChromeClient {
  final WebViewFragment fragment;

  FragmentWebChromeClient(WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    // 设置进度条,页面加载的进度
    if (newProgress < 100) {// 如果不是100%
      // The bar must be shown again here because progress 100 hides it, and the next load starts
      // again below 100.
      if (fragment.progressBar.getVisibility() == View.GONE) {
        fragment.progressBar.setVisibility(View.VISIBLE);// 使得进度条可以被用户看到
      }
      fragment.progressBar.setProgress(newProgress);// 设置进度条
    } else {// 当进度条刚好100的时候,直接代表,页面已经加载完毕
      fragment.progressBar.setProgress(100);// 进度
      fragment.progressBar.setVisibility(View.GONE);// 隐藏进度条
    }
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    // set title
    fragment.host.getTitleBar().setCenterText(title);// 设置标题栏的标题
    // Only the first title is kept in fragment.title. WebViewBackClickListener restores it once
    // web history runs out.
    if (TextUtils.isEmpty(fragment.title)) {
      fragment.title = title;
    }// 如果还没有保存标题,则记下当前标题
  }
}

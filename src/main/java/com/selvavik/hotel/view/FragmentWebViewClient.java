/*
 * Web view client that routes every navigation through the fragment and runs page-specific scripts
 * from the fragment's WebController list. Before a navigation, handleUrl gets the first chance.
 * Otherwise the first controller whose getWhen pattern matches the url takes over the navigation,
 * and its script runs at once if it is marked before == 1. After a page finishes, every matching
 * controller not marked before == 1 runs its script. The page HTML is then passed to
 * window.localobj.insertHTML, pending scripts are scheduled on the fragment handler, and in mode 1
 * the back controls follow canGoBack.
 */
package com.selvavik.hotel.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.WebViewActivity.WebController;
import com.selvavik.hotel.webhacker.NetworkUtils;

/**
 * 自定义的页面事件监听器
 */
final class FragmentWebViewClient extends WebViewClient {
  final WebViewFragment fragment;

  private final int modeDefault = 1;
  private final int modeHistory = 2;

  FragmentWebViewClient(WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Shown when loading starts. FragmentWebChromeClient hides it again once progress reaches 100.
    fragment.progressBar.setVisibility(View.VISIBLE);// 进度条出现
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // 处理本地映射Url跳转
    boolean urlHandled = fragment.handleUrl(url);// 处理本地原生url,通过android来开启原生界面
    // Urls that handleUrl opens natively never reach the web view.
    if (!urlHandled) {// 如果没有处理,配置了HTML网页事件捕捉控制器,在网页访问之前也可以支持一部分的Js操作
      if (GeneralUtil.sizeOf(fragment.webControllers) > 0) {
        try {
          for (WebController controller : fragment.webControllers) {
            // A controller matches when the regex from getWhen finds a non-empty match in the url.
            // Only the first match is used here, because the loop breaks after it.
            if (controller != null
                && !TextUtils.isEmpty(NetworkUtils.regexFind(url,
                    controller.getWhen()))) {// 找到控制器
              String js = controller.getJs();// 获取控制器的js
              if (!TextUtils.isEmpty(js)) {// js不为空
                if (controller.getBefore() == 1) {// 控制器的操作是：1.在网页访问之前要给反应的,则立即运行
                  if (!js.startsWith("javascript:")) {
                    if (js.startsWith("http://") || js.startsWith("https://")) {
                      // Do nothing
                    } else {
                      js = "javascript:" + js;
                    }
                  }
                  Logger.debug("webview", "===load js====\n" + js);
                  fragment.webView.loadUrl(js);
                }
              }
              // A matching controller takes over the navigation even when it has no script or runs
              // its script only after load, so the url itself is then not loaded.
              urlHandled = true;// 免得再次遍历
              break;
            }
          }
        } catch (Exception e) {
          // A failure inside a controller is only logged. urlHandled keeps its value, so the url
          // may still be loaded below.
          Logger.error("webview", "mWebControllers error:" + e);
        }
      }
      if (!urlHandled) {
        // Loaded through the fragment rather than directly on the view, so the fragment's own
        // loading path applies.
        fragment.loadUrl(url);// 使用自己配置的网页信封来加载新的网址
      }
    }
    // Returning true stops WebView from loading the url itself, since each branch above has
    // already chosen what to load.
    return true;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    // keepBackStack is a one-shot request: history is cleared once after the next finished page,
    // and the flag is reset.
    if (fragment.keepBackStack) {
      fragment.webView.clearHistory();
      fragment.keepBackStack = false;
    }

    // 处理Html Hack
    if (fragment.webControllers != null && !TextUtils.isEmpty(url)) {
      try {
        // Unlike before navigation, every matching controller runs here, not only the first one.
        for (WebController controller : fragment.webControllers) {
          if (controller != null
              && !TextUtils.isEmpty(NetworkUtils.regexFind(url,
                  controller.getWhen()))) {
            String js = controller.getJs();
            if (!TextUtils.isEmpty(js)) {
              if (controller.getBefore() != 1) {
                if (!js.startsWith("javascript:")) {
                  if (js.startsWith("http://") || js.startsWith("https://")) {
                    // Do nothing
                  } else {
                    js = "javascript:" + js;
                  }
                }
                Logger.debug("webview", "===load js====\n" + js);
                fragment.webView.loadUrl(js);
              }
            }
          }
        }
      } catch (Exception e) {
        Logger.error("webview", "mWebControllers error:" + e);
      }
    } // 基于用户的HTML控制器执行Js:　到这边,Js操作执行完毕

    // fetchContent of webpage
    String javascript = "javascript:window.localobj.insertHTML('<html>'"
        + "+document.getElementsByTagName('html')[0].innerHTML+'</html>');";
    // Sends the full page markup back to the app through the JavaScript object exposed as
    // localobj. This runs after every finished page.
    view.loadUrl(javascript);

    // execute pending js
    if (fragment.pendingJsCount > 0) {
      // Message 1 is handled by WebViewHandler, which calls runPendingJs after this 150 ms delay.
      fragment.handler.sendEmptyMessageDelayed(1, 150);
    }

    // update menu visibility
    if (fragment.mode == 1) {
      // The back and right-side controls appear only when there is history and the url is not one
      // of the two activity list pages.
      if (fragment.webView.canGoBack()
          && !url.startsWith("http://dev.hotel.example/activity/list")
          && !url.startsWith("http://h.hotel.example/activity/list")) {
        fragment.host.getRightView().setVisibility(View.VISIBLE);
        fragment.host.setBackVisible(true);
      } else {
        fragment.host.getRightView().setVisibility(View.INVISIBLE);
        fragment.host.setBackVisible(false);
      }
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }
}

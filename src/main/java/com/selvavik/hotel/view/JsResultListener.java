/*
 * Passes a server response back to the page as URL-encoded JSON through the named callback, and
 * flags a new registration on the fragment.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.ResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** 进行一部分JS处理器的底层操作
 *  继续进行JS与Android Java交互:这么一些Js是有回调函数的,主要是为H5页面提供Json返回用的
 * */
final class JsResultListener implements ResponseHandler {
  final WebViewFragment fragment;
  final String action;
  final String callback;


  JsResultListener(WebViewFragment fragment, String action, String callback) {
    this.fragment = fragment;
    this.action = action;
    this.callback = callback;
  }

  @Override
  public final void handle(Map<String, Object> result, DialogAsyncTask task,
      int statusCode, String msg) {
    // Status 200 is ignored and no callback is made. Every other status calls back, including a
    // null result, which sends an empty argument.
    if (statusCode != 200) {
      String callbackResult = "";
      if (result != null) {
        // Status 1 on the register action marks the client as newly registered.
        if (statusCode == 1 && TextUtils.equals(action, "register")) {
          fragment.clientNewRegister = true;
        }
        // passcodeImage is removed before encoding, so it is never sent back to the page.
        result.remove("passcodeImage");
        Object obj = JSON.toJSON(result);
        if (obj != null) {// 尝试把获取的result转换成Json
          try {
            // URL-encoding keeps quotes in the JSON from breaking the single-quoted argument. For
            // example, {"a":1} becomes %7B%22a%22%3A1%7D.
            callbackResult = URLEncoder.encode(obj.toString(), "UTF-8");
          } catch (UnsupportedEncodingException e) {
          }
        }
      }// 调用H5页面的Js回调
      fragment.webView.loadUrl("javascript:" + callback + "('"
          + callbackResult + "')");
    }
  }
}

/*
 * Background task that downloads an image for the fragment's ShareHelper. requestData fetches the
 * bytes, decodes them into a bitmap and gives it to the helper. postResult then turns off the
 * helper's dialog and saves jsCallback on the fragment, so the page can be called back later.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.http.exception.BadNetworkException;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.http.exception.ResponseException;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.ShareHelper;

import java.util.ArrayList;

/**
 * 进行网络资源加载的后台线程
 * */
final class ImageLoadTask extends DialogAsyncTask {
  final WebViewFragment fragment;
  final String url;// 远程地址
  final ShareHelper imageHolder;
  final String jsCallback;

  ImageLoadTask(WebViewFragment fragment, Context context, final String url,
      ShareHelper imageHolder, String jsCallback) {
    super(context);
    this.fragment = fragment;
    this.url = url;
    this.imageHolder = imageHolder;
    this.jsCallback = jsCallback;
  }

  @Override
  protected final void postResult(Object result) {
    Bitmap streamBitmap = (Bitmap) result;
    if (streamBitmap != null) {
      imageHolder.setShowDialog(false);
      // The stored name is later called by JsCallbackRunnable with a result value and then
      // cleared.
      fragment.shareCallback = jsCallback;
    } else {
      // A null bitmap means the download or decode failed, and the task's exception field supplies
      // the message shown.
      ExceptionMessages.getErrorMessage(fragment.getActivity(), exception);
    }
  }

  @Override
  protected final Object requestData() throws BadNetworkException,
      ResponseException {
    HttpClient networkClient = HttpClient.getInstance();
    byte[] bis = networkClient.get(url, (ArrayList) null).readBytes();
    // decodeByteArray returns null for bytes that are not a decodable image, which postResult
    // treats as a failure.
    Bitmap streamBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
    imageHolder.setImageBitmap(streamBitmap);// 设置从网络上下载的位图
    return streamBitmap;
  }
}

/*
 * Background task that downloads a share image and prepares the ShareHelper. requestData decodes
 * the bytes, stores the bitmap through ShareHelper.storeCaptureBitmap and keeps it on the helper.
 * postResult then sets share type 2, uses imageUrl as both the text and the SMS body, picks the
 * channels from shareType, and saves jsCallback on the fragment.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.http.exception.BadNetworkException;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.http.exception.ResponseException;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.ShareHelper;

import java.util.ArrayList;

/**
 * 下载分享图片并设置分享参数
 */
final class ShareImageTask extends DialogAsyncTask {
  final WebViewFragment fragment;
  final String url;
  final ShareHelper shareHelper;
  final String imageUrl;
  final String shareType;// 分享类型(1和其他:)
  final String jsCallback;// 回调Id

  ShareImageTask(WebViewFragment fragment, Context context, String url,
      ShareHelper shareHelper, String imageUrl, String shareType,
      String jsCallback) {
    super(context);
    this.fragment = fragment;
    this.url = url;
    this.shareHelper = shareHelper;
    this.imageUrl = imageUrl;
    this.shareType = shareType;
    this.jsCallback = jsCallback;
  }

  @Override
  protected final void postResult(Object result) {
    Bitmap captureBitmap = (Bitmap) result;
    if (captureBitmap != null) {
      shareHelper.shareType = 2;
      shareHelper.weiboText = imageUrl;// 微博/短信的分享正文
      shareHelper.smsBody = imageUrl;
      // shareType "1" limits sharing to the first two channels. Any other value, including null,
      // offers all four.
      if (TextUtils.equals("1", shareType)) {
        shareHelper.setChannels(new String[] { "微信好友", "微信朋友圈" });
      } else {
        shareHelper.setChannels(new String[] { "微信好友", "微信朋友圈", "新浪微博",
            "短信" });
      }
      shareHelper.setShowDialog(false);
      // Saved so a later share result can be reported back to the page through this callback name.
      fragment.shareCallback = jsCallback;// 页面javascript回调函数名
    } else {
      // A null bitmap means the download or decode failed, so the task's exception is shown
      // instead.
      ExceptionMessages.getErrorMessage(fragment.getActivity(), exception);
    }
  }

  @Override
  protected final Object requestData() throws BadNetworkException,
      ResponseException {
    HttpClient networkClient = HttpClient.getInstance();
    // Downloads from url, not imageUrl. imageUrl is used only as share text in postResult.
    byte[] bis = networkClient.get(url, (ArrayList) null).readBytes();// 获取网络图片的数据
    Bitmap captureBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
    fragment.getActivity();
    ShareHelper.storeCaptureBitmap(captureBitmap);
    shareHelper.bitmap = captureBitmap;// 保持位图,方便使用
    return captureBitmap;
  }
}

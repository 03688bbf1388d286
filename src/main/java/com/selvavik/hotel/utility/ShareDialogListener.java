/*
 * Handles a tap in the share dialog built by ShareHelper. The tapped position is matched against
 * ShareHelper's channel index fields, and the share is logged to AnalyticsLogger under the
 * helper's source. The matching channel is then launched from the helper's context2, using the
 * text, URL, image and type the helper holds. A position that matches no index logs and launches
 * nothing, and the dialog is dismissed after any branch that returns normally.
 */
package com.selvavik.hotel.utility;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ToastUtils;

import java.io.File;

final class ShareDialogListener
  implements DialogInterface.OnClickListener
{
  /**
   * The listener holds a reference to the helper, so a tap sees the helper's fields as they are at
   * tap time.
   */
  final ShareHelper shareHelper;

  ShareDialogListener(ShareHelper paramShareHelper)
  {
    this.shareHelper = paramShareHelper;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Indices are tested in this if/else order, so if two index fields held the same value, only
    // the first matching branch would run.
    if (paramInt == this.shareHelper.weiboIndex)
    {
      AnalyticsLogger.putAttributes("sharesource", this.shareHelper.source, "shareposition", "新浪微博");
      AnalyticsLogger.onEvent("share");
      Uri localUri = null;
      try
      {
        // Reads the image that SharePrepareTask stored under the name capture.png; any failure
        // here leaves localUri null.
        localUri = Uri.fromFile(new File(InnmallApp.getInstance().getMemoryStorage().getFilePath("capture.png")));
      }
      catch (Exception localException1)
      {
        // no stored capture; shares text only
      }
      Intent localIntent1 = new Intent("android.intent.action.SEND");
      // The image stream is attached only when withImage is set and a URI was obtained; the text
      // extra below is added either way.
      if ((this.shareHelper.withImage) && (localUri != null))
      {
        localIntent1.setType("image/*");
        localIntent1.putExtra("android.intent.extra.STREAM", localUri);
      }
      else
      {
        localIntent1.setType("text/plain");
      }
      // Setting the package limits the intent to that one app, so when the app is absent,
      // startActivity throws ActivityNotFoundException and a short toast is shown instead.
      localIntent1.setPackage("com.sina.weibo");
      localIntent1.putExtra("android.intent.extra.SUBJECT", "分享");
      localIntent1.putExtra("android.intent.extra.TEXT", this.shareHelper.weiboText);
      // FLAG_ACTIVITY_NEW_TASK allows starting from context2 even when it is not an Activity.
      localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try
      {
        this.shareHelper.context2.startActivity(localIntent1);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        ToastUtils.makeToast(this.shareHelper.context2, "您还没有安装新浪微博~", ToastUtils.durationShort).show();
      }
    }
    else if (paramInt == this.shareHelper.smsIndex)
    {
      AnalyticsLogger.putAttributes("sharesource", this.shareHelper.source, "shareposition", "短信");
      AnalyticsLogger.onEvent("share");
      // An smsto: URI with no recipient, with the text passed in the sms_body extra; any exception
      // from startActivity is only logged.
      Uri localUri2 = Uri.parse("smsto:");
      Intent localIntent2 = new Intent("android.intent.action.SENDTO", localUri2);
      localIntent2.putExtra("sms_body", this.shareHelper.smsBody);
      try
      {
        this.shareHelper.context2.startActivity(localIntent2);
      }
      catch (Exception localException2)
      {
        Logger.error("分享", "调用短信功能失败。" + localException2);
      }
    }
    else if (paramInt == this.shareHelper.wechatIndex)
    {
      AnalyticsLogger.putAttributes("sharesource", this.shareHelper.source, "shareposition", "微信");
      AnalyticsLogger.onEvent("share");
      // shareType selects the payload. 0 shares a web page and needs a non-empty URL, 1 shares the
      // title as text and needs a non-empty title, and 2 shares the bitmap. Any other type, or a
      // missing value, launches nothing.
      if ((this.shareHelper.shareType == 0) && (!TextUtils.isEmpty(this.shareHelper.shareUrl)))
      {
        // Tracking parameters are joined with ? or & depending on whether the URL already has a
        // query: a URL without ? gets ?p=Android&v=1.0.2&u= plus AppConfig.uid appended, and one
        // with a query gets &p=Android and the rest.
        StringBuilder localStringBuilder3 = new StringBuilder(this.shareHelper.shareUrl);
        if (!this.shareHelper.shareUrl.contains("?"))
          localStringBuilder3.append("?p=");
        else
          localStringBuilder3.append("&p=");
        localStringBuilder3.append("Android");
        localStringBuilder3.append("&v=1.0.2");
        localStringBuilder3.append("&u=").append(AppConfig.uid);
        Logger.debug("ShareHelper", "WXUrl:" + localStringBuilder3);
        // Passes 0 as the final argument, where the momentsIndex branch passes 1 in a call of the
        // same shape.
        PayLauncher.shareWebpage(this.shareHelper.context2, this.shareHelper.shareDescription, this.shareHelper.shareTitle, this.shareHelper.imageBytes, localStringBuilder3.toString(), 0);
      }
      else if ((this.shareHelper.shareType == 1) && (!TextUtils.isEmpty(this.shareHelper.shareTitle)))
      {
        PayLauncher.shareText(this.shareHelper.context2, this.shareHelper.shareTitle, 0);
      }
      else if (this.shareHelper.shareType == 2)
      {
        PayLauncher.shareImage(this.shareHelper.context2, this.shareHelper.bitmap, 0);
      }
    }
    else if (paramInt == this.shareHelper.momentsIndex)
    {
      AnalyticsLogger.putAttributes("sharesource", this.shareHelper.source, "shareposition", "朋友圈");
      AnalyticsLogger.onEvent("share");
      // moments-specific values fall back to the general share values
      String str1 = this.shareHelper.momentsUrl;
      if (TextUtils.isEmpty(str1))
        str1 = this.shareHelper.shareUrl;
      String str2 = this.shareHelper.momentsTitle;
      if (TextUtils.isEmpty(str2))
        str2 = this.shareHelper.shareTitle;
      String str3 = this.shareHelper.momentsDescription;
      if (TextUtils.isEmpty(str3))
        str3 = this.shareHelper.shareDescription;
      // Follows the same type rules and URL suffix as the wechatIndex branch, but uses the
      // fallback values chosen above and passes 1 as the final argument.
      if ((this.shareHelper.shareType == 0) && (!TextUtils.isEmpty(str1)))
      {
        StringBuilder localStringBuilder2 = new StringBuilder(str1);
        if (!str1.contains("?"))
          localStringBuilder2.append("?p=");
        else
          localStringBuilder2.append("&p=");
        localStringBuilder2.append("Android");
        localStringBuilder2.append("&v=1.0.2");
        localStringBuilder2.append("&u=").append(AppConfig.uid);
        Logger.debug("ShareHelper", "WXUrl:" + localStringBuilder2);
        PayLauncher.shareWebpage(this.shareHelper.context2, str3, str2, this.shareHelper.imageBytes, localStringBuilder2.toString(), 1);
      }
      else if ((this.shareHelper.shareType == 1) && (!TextUtils.isEmpty(str2)))
      {
        PayLauncher.shareText(this.shareHelper.context2, str2, 1);
      }
      else if (this.shareHelper.shareType == 2)
      {
        PayLauncher.shareImage(this.shareHelper.context2, this.shareHelper.bitmap, 1);
      }
    }
    // Dismissed after every branch that returns normally, including when the position matched no
    // channel.
    paramDialogInterface.dismiss();
  }
}

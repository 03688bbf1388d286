/*
 * Collects the content for one share action and shows the channel dialog. Callers set the public
 * fields and call setMessage, setChannels and setImageBitmap, then call setShowDialog.
 * setShowDialog can capture the current Activity's window into a scaled bitmap and hand it to
 * SharePrepareTask to store. It then opens a ShareDialog whose ShareDialogListener reads this
 * object's fields when a channel is tapped. setChannels must run before setShowDialog, because the
 * dialog's labels are taken from customChannels at that moment.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ShareDialog;

import java.io.ByteArrayOutputStream;

public final class ShareHelper
{
  String source;
  /**
   * Labels used when setChannels was not called; tapped positions are matched against the default
   * index fields below.
   */
  public static final String[] shareChannels = { "微信好友", "微信朋友圈", "短信" };
  public String[] customChannels;
  private String pendingTitle = "";
  public String smsBody = "";
  public String shareTitle = "";
  public byte[] imageBytes = null;
  public String shareDescription = "";
  public String shareUrl = "";
  public String momentsTitle = "";
  public String momentsDescription = "";
  public String momentsUrl = "";
  public Bitmap bitmap = null;
  public int shareType = 0;
  public String weiboText = "";
  public boolean withImage = false;
  Context context2;
  /**
   * Dialog positions for each channel; setChannels resets all five to -1 and assigns only those
   * whose label appears, so qqIndex stays -1 after it runs.
   */
  int wechatIndex = 0;
  int momentsIndex = 1;
  int weiboIndex = 2;
  int smsIndex = 3;
  int qqIndex = 4;

  public ShareHelper(Context paramContext)
  {
    this.context2 = paramContext;
  }

  public final void setMessage(String paramString)
  {
    this.source = paramString;
  }

  public final void setChannels(String[] paramArrayOfString)
  {
    this.customChannels = paramArrayOfString;
    this.qqIndex = -1;
    this.smsIndex = -1;
    this.weiboIndex = -1;
    this.momentsIndex = -1;
    this.wechatIndex = -1;
    // If a label appears twice, the later position wins because the loop keeps overwriting; a null
    // array throws NullPointerException at .length.
    for (int i = 0; i < paramArrayOfString.length; i++)
      if (TextUtils.equals("微信好友", paramArrayOfString[i]))
        this.wechatIndex = i;
      else if (TextUtils.equals("微信朋友圈", paramArrayOfString[i]))
        this.momentsIndex = i;
      else if (TextUtils.equals("新浪微博", paramArrayOfString[i]))
        this.weiboIndex = i;
      else if (TextUtils.equals("短信", paramArrayOfString[i]))
        this.smsIndex = i;
  }

  public final void setImageBitmap(Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument 90 has no effect; the bytes are used by web-page
      // shares. A null bitmap leaves earlier bytes in place.
      paramBitmap.compress(Bitmap.CompressFormat.PNG, 90, localByteArrayOutputStream);
      this.imageBytes = localByteArrayOutputStream.toByteArray();
    }
  }

  public final void setShowDialog(boolean paramBoolean)
  {
    this.withImage = paramBoolean;
    // A screenshot is taken only when the flag is true; capture or scheduling failures are logged
    // and the dialog still opens.
    if (paramBoolean)
    {
      Context localContext = this.context2;
      try
      {
        if ((localContext instanceof Activity))
        {
          Activity localActivity = (Activity)localContext;
          if ((localActivity != null) && (localActivity.getWindow() != null) && (localActivity.getWindow().getDecorView() != null))
          {
            Bitmap localBitmap = captureActivity(localActivity);
            if (localBitmap != null)
            {
              TaskExecutor.getInstance();
              // The task stores the bitmap as capture.png, the file that ShareDialogListener later
              // reads.
              TaskExecutor.execute(new SharePrepareTask(localActivity, localBitmap));
            }
          }
        }
      }
      catch (Exception localException)
      {
        Logger.error("ShareHelper", localException.toString());
      }
    }
    ShareDialog localShareDialog = new ShareDialog(this.context2);
    if (this.customChannels != null)
      localShareDialog.setItems(this.customChannels, new ShareDialogListener(this));
    else
      localShareDialog.setItems(shareChannels, new ShareDialogListener(this));
    localShareDialog.show();
  }

  /**
   * Takes the decor view's drawing cache, cuts off the strip above the visible frame's top, and
   * scales the rest so the width is at most 560 px with the aspect ratio kept.
   */
  private static Bitmap captureActivity(Activity paramActivity)
  {
    try
    {
      if ((paramActivity == null) || (paramActivity.getWindow() == null) || (paramActivity.getWindow().getDecorView() == null))
        return null;
      View localView = paramActivity.getWindow().getDecorView();
      localView.setDrawingCacheEnabled(true);
      localView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
      localView.buildDrawingCache();
      Bitmap localBitmap1 = localView.getDrawingCache();
      if (localBitmap1 != null)
      {
        Rect localRect = new Rect();
        paramActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        int i = localRect.top;
        int j = localBitmap1.getWidth();
        // Example: a 1080 x 1920 cache with top 72 gives j=1080 and k=1848; since 1080 > 560, f2 =
        // (int)(1848 * 560/1080) = 958 and f1 = 560, so the matrix scales by about 0.5185 by
        // 0.5184.
        int k = localBitmap1.getHeight() - i;
        float f1 = j;
        float f2 = k;
        // scale down to at most 560 px wide
        if (f1 > 560.0F)
        {
          f2 = (int)(f2 * (560.0F / f1));
          f1 = 560.0F;
        }
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(f1 / j, f2 / k);
        // Crops k rows starting at row i from the cache, then applies the matrix; false turns off
        // bitmap filtering.
        return Bitmap.createBitmap(localBitmap1, 0, i, j, k, localMatrix, false);
      }
    }
    catch (Exception localException)
    {
      Logger.error("ShareHelper-getActivityCapture()", localException.toString());
    }
    return null;
  }

  /**
   * Saves the bitmap under the fixed name capture.png in the app's memory storage and logs any
   * failure instead of throwing.
   */
  public static void storeCaptureBitmap(Bitmap paramBitmap)
  {
    try
    {
      InnmallApp.getInstance().getMemoryStorage().saveBitmap("capture.png", paramBitmap);
    }
    catch (Exception localException)
    {
      Logger.debug("SharePrepareTask-storeBitmap", localException.toString());
    }
  }
}

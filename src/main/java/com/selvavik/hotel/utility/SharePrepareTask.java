/*
 * Background task that saves a captured bitmap as the share image and then recycles it, with its
 * progress dialog turned off. requestData overrides DialogAsyncTask's work hook and always returns
 * null.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.task.DialogAsyncTask;

public final class SharePrepareTask extends DialogAsyncTask
{
  Bitmap bitmap;
  Context context3;

  public SharePrepareTask(Context paramContext, Bitmap paramBitmap)
  {
    super(paramContext, "准备分享...");
    setShowDialog(false);
    this.bitmap = paramBitmap;
    this.context3 = paramContext;
  }

  @Override
  protected final Object requestData()
  {
    return storeAndRecycle();
  }

  private Void storeAndRecycle()
  {
    ShareHelper.storeCaptureBitmap(this.bitmap);
    try
    {
      // Recycling happens only after storing, and the bitmap must not be used after this.
      this.bitmap.recycle();
    }
    catch (Exception localException)
    {
      Logger.debug("SharePrepareTask -- recycle bitmap", localException.toString());
    }
    return null;
  }
}

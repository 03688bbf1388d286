/*
 * On dismissal, unregisters the dialog from ListenerRegistry, then cancels its task if one is set.
 * Exceptions from cancelling are ignored.
 */
package com.selvavik.hotel.widget;

import android.content.DialogInterface;

final class ProgressDismissListener
  implements DialogInterface.OnDismissListener
{
  final LoadingDialog dialog;

  ProgressDismissListener(LoadingDialog paramLoadingDialog)
  {
    this.dialog = paramLoadingDialog;
  }

  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    ListenerRegistry.unregister(this.dialog);
    if (this.dialog.task != null)
    {
      try
      {
        this.dialog.task.cancel();
      }
      catch (Exception localException)
      {
      }
    }
  }
}

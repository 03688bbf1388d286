/*
 * A centred message dialog, optionally tied to a DialogAsyncTask. The message may be set before or
 * after onCreate: it is kept in a field and pushed into the text view once that view exists.
 * Showing with a task attached installs a dismiss listener that cancels the task, so dismissing
 * the dialog by any route also stops the work.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;
import com.yibai.hotel.view.R;

public final class LoadingDialog
  extends Dialog
  implements View.OnClickListener
{
  private Context context;
  private String message;
  TextView messageView;
  DialogAsyncTask task;
  View backgroundView;
  /**
   * Mirrors the value last passed to setCancelable, which the constructor sets to true.
   */
  boolean cancelable = true;

  public LoadingDialog(Context paramContext, String paramString, DialogAsyncTask paramDialogAsyncTask)
  {
    super(paramContext, R.style.customDialog);
    this.context = paramContext;
    this.message = paramString;
    this.task = paramDialogAsyncTask;
    setCancelable(true);
    // This keeps the dialog centred in its window.
    getWindow().setGravity(Gravity.CENTER);
    setCanceledOnTouchOutside(false);
  }

  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.customprogressdialog);
    this.backgroundView = findViewById(R.id.backbg);
    this.messageView = ((TextView)findViewById(R.id.progressContent));
    this.messageView.setText(this.message);
  }

  public final void setTask(DialogAsyncTask paramDialogAsyncTask)
  {
    this.task = paramDialogAsyncTask;
  }

  public final void setCancelable(boolean paramBoolean)
  {
    super.setCancelable(paramBoolean);
    this.cancelable = paramBoolean;
  }

  public final void setMessage(CharSequence paramCharSequence)
  {
    // Null is stored as an empty string.
    this.message = paramCharSequence != null ? paramCharSequence.toString() : "";
    if (this.messageView != null)
      this.messageView.setText(paramCharSequence);
  }

  public final void show()
  {
    try
    {
      super.show();
      // The task is read when show runs, so attaching one later with setTask adds no dismiss
      // listener. Any exception from showing is swallowed without logging.
      if (this.task != null)
        setOnDismissListener(new ProgressDismissListener(this));
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public final void dismiss()
  {
    try
    {
      super.dismiss();
      return;
    }
    catch (Exception localException)
    {
      // Failures while dismissing are only logged, so callers never see them.
      Logger.error("CustomProgressDialog", localException.toString());
    }
  }

  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    }
  }

  public final void hideBackground()
  {
    // The background keeps its space. Before onCreate the view is null and
    // nothing happens.
    if (this.backgroundView != null)
      this.backgroundView.setVisibility(View.INVISIBLE);
  }

  public final void showBackground()
  {
    if (this.backgroundView != null)
      this.backgroundView.setVisibility(View.VISIBLE);
  }
}

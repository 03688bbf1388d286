/*
 * Click handler that calls the activity's openCamera and then dismisses the dialog it holds, just
 * as ConfirmDialogClickListener does with openAlbum.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener
    implements android.view.View.OnClickListener
{
    final CommentActivity activity;

    final Dialog dialog;

    DialogDismissClickListener(CommentActivity activity1, Dialog dialog1)
    {
        super();
        activity = activity1;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.openCamera();
        dialog.dismiss();
    }
}

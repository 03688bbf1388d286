/*
 * Click handler that only dismisses the dialog it was built with and takes no other action.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener
    implements android.view.View.OnClickListener
{
    final CommentActivity activity;

    final Dialog dialog;

    CloseDialogClickListener(CommentActivity activity1, Dialog dialog1)
    {
        super();
        activity = activity1;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}

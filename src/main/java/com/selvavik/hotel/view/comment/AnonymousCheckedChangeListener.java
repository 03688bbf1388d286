/*
 * Unchecks the activity's likeCheckBox whenever the box this listener is attached to becomes
 * checked.
 */
package com.selvavik.hotel.view.comment;

import android.widget.CompoundButton;

final class AnonymousCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final CommentCommitActivity activity;

    AnonymousCheckedChangeListener(CommentCommitActivity commentcommitactivity)
    {
        activity = commentcommitactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // An uncheck does nothing, so the setChecked(false) this causes elsewhere goes no further.
        if (flag)
        {
            activity.likeCheckBox.setChecked(false);
        }
    }
}

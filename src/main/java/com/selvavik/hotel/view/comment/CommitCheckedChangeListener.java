/*
 * Unchecks the activity's spitCheckBox whenever the box this listener is attached to becomes
 * checked, mirroring AnonymousCheckedChangeListener.
 */
package com.selvavik.hotel.view.comment;

import android.widget.CompoundButton;

final class CommitCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final CommentCommitActivity activity;

    CommitCheckedChangeListener(CommentCommitActivity commentcommitactivity)
    {
        activity = commentcommitactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // An uncheck is ignored, so the setChecked(false) this causes elsewhere goes no further.
        if (flag)
        {
            activity.spitCheckBox.setChecked(false);
        }
    }
}

/*
 * Starts an update check when the version row on the More screen is clicked; the new UpdateChecker
 * is not kept, so all of its work must begin in its constructor.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.task.UpdateChecker;

/**
 * 「更多」点击版本检查更新
 */
final class MoreVersionCheckClickListener implements View.OnClickListener
{
    final MoreActivity activity;
    
    MoreVersionCheckClickListener(MoreActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        new UpdateChecker(activity, true, true);
    }
    
}

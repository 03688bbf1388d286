/*
 * Clears the scene activity's waitingForLocation flag whenever the dialog this listener is
 * attached to is dismissed, for any reason.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

final class SceneDismissListener implements DialogInterface.OnDismissListener
{
    final SceneActivity activity;
    
    SceneDismissListener(SceneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.waitingForLocation = false;
    }
}

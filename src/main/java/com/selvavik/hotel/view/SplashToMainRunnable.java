/*
 * Starts MainActivity in a new task, then finishes the splash activity so it is no longer on the
 * back stack.
 */
package com.selvavik.hotel.view;

import android.content.Intent;

final class SplashToMainRunnable implements Runnable
{
    final SplashActivity activity;
    
    SplashToMainRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Intent it = new Intent(activity, MainActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        activity.startActivity(it);
        activity.finish();
    }

}

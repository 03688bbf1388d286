/*
 * Hides the container and progress view and shows a network-error message. A
 * StreetViewLaunchListener is attached, so tapping it retries the same launch.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewNetErrorRunnable implements Runnable
{
    final StreetViewActivity activity;
    
    StreetViewNetErrorRunnable(StreetViewActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() 
	{
		activity.layoutContainer.setVisibility(View.GONE);
    	activity.progressView.setVisibility(View.GONE);
    	activity.netContainer.showError("网络出错，请重试~" ,
                new StreetViewLaunchListener(activity));
	}
}

/*
 * Hides the container and progress view and shows a "no street view here yet" message. No click
 * listener is passed, unlike the network error case.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewEmptyRunnable implements Runnable
{
    final StreetViewActivity activity;
    
    StreetViewEmptyRunnable(StreetViewActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() 
	{
		activity.layoutContainer.setVisibility(View.GONE);
    	activity.progressView.setVisibility(View.GONE);
    	activity.netContainer.showError("这个地方暂时还没有街景~", null);
	}
}

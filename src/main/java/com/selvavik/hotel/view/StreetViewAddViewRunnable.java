/*
 * Puts the given view into the street view screen as its content. It hides the progress view and
 * the net container and makes layoutContainer visible.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewAddViewRunnable implements Runnable
{
    final StreetViewActivity activity;
    final View view;
    
    StreetViewAddViewRunnable(StreetViewActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

	@Override
	public void run() 
	{
		// contentView is set before it is added, and StreetViewShowRunnable later reads this same
		// field.
		activity.contentView = view;
    	activity.progressView.setVisibility(View.GONE);
    	activity.layoutContainer.addView(activity.contentView);
    	activity.layoutContainer.setVisibility(View.VISIBLE);
    	activity.netContainer.hide();
	}
}

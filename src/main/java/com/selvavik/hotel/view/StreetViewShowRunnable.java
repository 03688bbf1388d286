/*
 * Makes the installed contentView visible. It relies on StreetViewAddViewRunnable having set
 * contentView first.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewShowRunnable implements Runnable
{
    final StreetViewActivity activity;
    
    StreetViewShowRunnable(StreetViewActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run()
	{
		activity.contentView.setVisibility(View.VISIBLE);
	}
}

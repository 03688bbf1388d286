/*
 * Posted runnable that, when run, calls the scene activity's getLocationAndRefresh.
 */
package com.selvavik.hotel.view;

final class SceneRefreshRunnable implements Runnable
{
    final SceneActivity activity;
    
    SceneRefreshRunnable(SceneActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public void run()
    {
		activity.getLocationAndRefresh();
	}
}

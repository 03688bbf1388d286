package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;

/**
 * Waits for the fix getLocationAndRefresh asked for, then queries the notice for it.
 */
final class SceneLocationListener implements LocationCallback
{
    final SceneActivity activity;
    
    SceneLocationListener(SceneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(InnLocation location)
    {
        activity.queryNearbyHotels(location);
    }
}

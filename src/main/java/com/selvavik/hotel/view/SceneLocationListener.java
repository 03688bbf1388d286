package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;

/**
 * Passes each received location straight to the activity.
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
        activity.onLocationReceived(location);
    }
}

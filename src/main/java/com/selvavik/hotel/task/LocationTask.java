/*
 * Reverse-geocodes a stored position in the background and publishes the result on the default
 * EventBus; the pre and post steps do nothing.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationUtils;

import de.greenrobot.event.EventBus;

public final class LocationTask extends BaseTask {
    @Override
    protected final void onPostExecute(final Object data) {
    }

    @Override
    protected final Object doInBackground() {
        return postLocation();
    }

    public LocationTask(final InnLocation loc) {
        this.location = loc;
    }

    InnLocation location;

    @Override
    protected final void onPreExecute() {
    }

    /**
     * Returns null on every path, so callers learn the place only from the event. Any exception,
     * including one from a null location, is swallowed and no event is posted.
     */
    private InnLocation postLocation() {
        try {
            InnLocation location = LocationUtils.reverseGeocode(this.location.getLatitude(),
                    this.location.getLongitude());  //根据经纬度获取位置
            EventBus.getDefault().post(location);  //获取位置后再转发
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}

/*
 * Requests the main notice for a position through ProtocolRequests.getMainNotice.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class LocationQueryTask extends DialogAsyncTask {
    InnLocation location;

    @Override
    protected final Object requestData() {
        // A null location sends 0.0 for both latitude and longitude instead of failing.
        return ProtocolRequests.getMainNotice(location != null ? location.getLatitude() : 0.0,
                location != null ? location.getLongitude() : 0.0);
    }

    public LocationQueryTask(Context context, InnLocation loc) {
        super(context);
        this.location = loc;
    }
}

/*
 * One-shot listener; LocationFetchTask removes each one after delivering a result, which may be
 * null.
 */
package com.selvavik.hotel.location;

public interface LocationCallback {

    void onLocationReceived(InnLocation location);
}

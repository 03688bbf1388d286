/*
 * Location source abstraction; AmapLocationProvider implements it and LocationManager drives it.
 */
package com.selvavik.hotel.location;

public interface LocationProvider {

    InnLocation getLocation();

    InnLocation getCachedLocation();

    void startLocating();

    void pause();

    void release();
}

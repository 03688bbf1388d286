/*
 * Location source built on the AMap SDK. startLocating registers for periodic updates.
 * onLocationChanged converts each error-free fix with positive coordinates into an InnLocation and
 * stores it in lastLocation. pause and release both unregister and destroy the SDK proxy.
 * getLocation and getCachedLocation return that same stored fix, which is null after startLocating
 * until a valid update arrives.
 */
package com.selvavik.hotel.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

public final class AmapLocationProvider implements AMapLocationListener, LocationProvider {
	private LocationManagerProxy locationManager;

    private InnLocation lastLocation = null;

	/**
	 * These android.location callbacks do nothing; only the AMapLocation overload updates state.
	 */
	@Override
	public final void onLocationChanged(Location location) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null){
			// Only error code 0 is accepted; any other code leaves the previous lastLocation
			// untouched.
			int error = amapLocation.getAMapException().getErrorCode();
			Logger.debug("AmapLocationProvider",
				GeneralUtil.concat("onLocationChanged: error:", error, " location:", amapLocation));
			if (error == 0){
				// A zero or negative latitude or longitude is dropped, so a 0,0 fix never replaces
				// the stored one.
				if (amapLocation.getLatitude() > 0 && amapLocation.getLongitude() > 0){
					InnLocation loc = null;
					try {
						if (amapLocation != null) {
							loc = new InnLocation();
							loc.setLatitude(amapLocation.getLatitude());
							loc.setLongitude(amapLocation.getLongitude());
							loc.setAccuracy(amapLocation.getAccuracy());
							loc.setAltitude(amapLocation.getAltitude());
							loc.setCity(amapLocation.getCity());
							loc.setAddress(amapLocation.getAddress());
							loc.setShortAddress(amapLocation.getStreet());
							loc.setTime(amapLocation.getTime());
						}
						lastLocation = loc;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

    @Override
    public final InnLocation getLocation() {
        return lastLocation;
    }

    @Override
    public final InnLocation getCachedLocation() {
        return lastLocation;
    }

    @Override
    public final void startLocating(){
        // Clears the old fix so callers polling getCachedLocation wait for a new one instead of
        // reusing a stale position.
        lastLocation = null;
		// Registers only once; calling again while the proxy exists just clears lastLocation.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(InnmallApp.getInstance());
			locationManager.setGpsEnable(true);
			// Asks for updates at most every 5000 ms or 15 m of movement, delivered to this
			// object's onLocationChanged.
			locationManager.requestLocationData("lbs",
				5000, 15, this);
		}
	}

	@Override
	public final void pause() {
		stopUpdates();
	}

	@Override
	public final void release() {
		stopUpdates();
	}

	private void stopUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Nulling the proxy lets the next startLocating build and register a fresh one.
		locationManager = null;
	}
}

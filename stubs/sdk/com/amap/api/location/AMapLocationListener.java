// Stand-in for the AMap location SDK (pre-2.0 API, com.amap.api.location), which no registry serves:
// the listener that LocationManagerProxy hands its fixes to. Written from the app's callers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	/** A fix (or a failed attempt, see AMapLocation.getAMapException()) from the location device. */
	void onLocationChanged(AMapLocation location);
}

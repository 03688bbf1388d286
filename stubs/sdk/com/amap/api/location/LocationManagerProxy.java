// Stand-in for the AMap location SDK (pre-2.0 API, com.amap.api.location.LocationManagerProxy), which no
// registry serves. It is the location device: it asks the platform android.location.LocationManager for
// fixes (requestLocationUpdates / getLastKnownLocation; under Robolectric a run sets them through the
// LocationManager's shadow) and hands each one on to the AMapLocationListener as an AMapLocation, with the
// address the platform Geocoder finds for it. Written from the app's callers (location/AmapLocationProvider).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
	/** The network ("lbs") source as the app names it. */
	private static final String LBS = "lbs";

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager platform;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, List<LocationListener>> forwarders = new HashMap<>();
	private boolean gpsEnable;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.platform = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One per application (a test run starts a new application for each test, with its own location service). */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/** With GPS enabled, requests also listen to the platform GPS provider. */
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * Starts updates every minTime ms or minDistance m from the given source ("lbs" = the platform network
	 * provider, or a platform provider name), plus GPS when enabled. The freshest last known fix is handed on
	 * at once.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		List<String> wanted = new ArrayList<>();
		// Here "lbs" goes to the platform network provider, while the AMap SDK locates through its
		// own network service.
		wanted.add(LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
		if (gpsEnable && !wanted.contains(LocationManager.GPS_PROVIDER)) {
			wanted.add(LocationManager.GPS_PROVIDER);
		}
		List<String> present = platform.getAllProviders();
		List<LocationListener> list = forwarders.get(listener);
		if (list == null) {
			list = new ArrayList<>();
			forwarders.put(listener, list);
		}
		Location last = null;
		for (String p : wanted) {
			if (!present.contains(p)) {
				continue;
			}
			LocationListener forwarder = new Forwarder(listener);
			list.add(forwarder);
			platform.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
			Location known = platform.getLastKnownLocation(p);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location first = last;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (forwarders.containsKey(listener)) {
						listener.onLocationChanged(toAMapLocation(first));
					}
				}
			});
		}
	}

	/** Stops the updates going to this listener. */
	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> list = forwarders.remove(listener);
		if (list != null) {
			for (LocationListener forwarder : list) {
				platform.removeUpdates(forwarder);
			}
		}
	}

	/** Stops every update and drops the instance; the next getInstance builds a new one. */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<>(forwarders.keySet())) {
			removeUpdates(listener);
		}
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private AMapLocation toAMapLocation(Location fix) {
		Address place = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					place = found.get(0);
				}
			} catch (IOException | IllegalArgumentException e) {
				place = null;
			}
		}
		return new AMapLocation(fix, place);
	}

	/** Hands the platform's callbacks on to the app's listener. */
	private final class Forwarder implements LocationListener {
		private final AMapLocationListener listener;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(toAMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}

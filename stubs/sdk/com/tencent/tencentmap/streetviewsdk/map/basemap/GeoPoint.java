// Stand-in for the Tencent street view SDK (com.tencent.tencentmap.streetviewsdk), which no registry
// serves: a position in integer micro-degrees. Written from the app's callers (view/StreetViewActivity).
package com.tencent.tencentmap.streetviewsdk.map.basemap;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.US, "%.6f,%.6f", latitudeE6 / 1E6, longitudeE6 / 1E6);
	}
}

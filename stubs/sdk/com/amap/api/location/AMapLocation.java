// Stand-in for the AMap location SDK (pre-2.0 API): a fix as the app reads it, i.e. the platform
// android.location.Location plus the address parts (city, street, full address) and the error state.
// Written from the app's callers (location/AmapLocationProvider).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
	private String city;
	private String street;
	private String address;
	/**
	 * Always code 0 here; the AMap SDK sets failure codes on failed fixes.
	 */
	private AMapLocException exception = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");

	/** A fix taken from the platform location, with the address found for it (or null). */
	public AMapLocation(Location fix, Address place) {
		super(fix);
		if (place != null) {
			city = place.getLocality();
			street = place.getThoroughfare();
			address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
		}
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	@Override
	public String toString() {
		return super.toString() + " city=" + city + " street=" + street + " address=" + address
				+ " error=" + exception.getErrorCode();
	}
}

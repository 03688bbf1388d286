/*
 * After a camera animation finishes, re-centres the map on a given location. It lowers the zoom
 * according to how far the last hotel in the list lies from that location and whether that hotel
 * is on screen. The fragment, map, location and hotel list are captured at construction. Only
 * onFinish acts; onCancel does nothing.
 */
package com.selvavik.hotel.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.map.CameraHelper;
import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;

final class CameraMoveCallback implements AMap.CancelableCallback {
	final HotelMapFragment fragment;
	AMap map;
	InnLocation location;
	ArrayList<Hotel> hotels;

	CameraMoveCallback(HotelMapFragment hotelMapFragment, AMap map,
			InnLocation location, ArrayList<Hotel> hotels) {
		this.fragment = hotelMapFragment;
		this.map = map;
		this.location = location;
		this.hotels = hotels;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onFinish() {
		Projection projection = map.getProjection();
		CameraPosition cameraPosition = map.getCameraPosition();
		// Without a camera position, a projection or a location, no move is made at all.
		if (cameraPosition != null && projection != null && location != null) {
			LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
			LatLngBounds visibleBounds = projection.getVisibleRegion().latLngBounds;
			// Only the last hotel of the list is measured, whatever the distances of the others.
			Hotel lastHotel = hotels.get(hotels.size() - 1);
			LatLng hotelLatLng = new LatLng(lastHotel.getLat(), lastHotel.getLnt());
			float distance = AMapUtils.calculateLineDistance(hotelLatLng, center);
			float zoom = cameraPosition.zoom;
			// Re-centre on the location; zoom out when the last hotel is more than 4500 m away,
			// further when it is outside the visible region.
			if (visibleBounds.contains(hotelLatLng)) {
				// Example at zoom 14: a visible hotel 6000 m away gives 13.5, and an off-screen
				// one gives 12.5. A hotel within 4500 m keeps zoom 14, with only the re-centre
				// applied; tilt and bearing are always kept.
				if (distance > 4500.0F) {
					CameraHelper.moveToCameraPosition(fragment.mapView,
							new CameraPosition(center, zoom - 0.5F, cameraPosition.tilt, cameraPosition.bearing));
				} else {
					CameraHelper.moveToCameraPosition(fragment.mapView,
							new CameraPosition(center, zoom, cameraPosition.tilt, cameraPosition.bearing));
				}
			} else if (distance > 4500.0F) {
				CameraHelper.moveToCameraPosition(fragment.mapView,
						new CameraPosition(center, zoom - 1.5F, cameraPosition.tilt, cameraPosition.bearing));
			} else {
				CameraHelper.moveToCameraPosition(fragment.mapView,
						new CameraPosition(center, zoom, cameraPosition.tilt, cameraPosition.bearing));
			}
		}
	}
}

/*
 * Fits the map camera to the fragment's hotels, then shows a long-press hint toast. With a city
 * location the bounds also include that location. When the location's type is 3, a
 * CameraMoveCallback re-centres and rezooms after the animation; otherwise the fragment itself is
 * the callback. With no hotels, or while moving is set, only the toast appears.
 */
package com.selvavik.hotel.view;

import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.map.CameraHelper;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.widget.ToastUtils;

final class MapFitRunnable implements Runnable {
	final HotelMapFragment fragment;

	MapFitRunnable(HotelMapFragment hotelMapFragment) {
		this.fragment = hotelMapFragment;
	}

	@Override
	public final void run() {
		if (fragment.hotels != null && !fragment.moving) {
			if (fragment.cityLocation != null) {
				if (fragment.cityLocation.getType() == 3) {
					LatLngBounds buildBoundsWithLocation = HotelListUtils
							.buildBoundsWithLocation(
									fragment.hotels,
									fragment.cityLocation,
									fragment.mapView.getMap().getProjection());
					// A null bounds result means no camera move for that case.
					if (buildBoundsWithLocation != null) {
						CameraHelper.animateToBounds(fragment.mapView,
								buildBoundsWithLocation,
								new CameraMoveCallback(fragment, fragment.mapView.getMap(),
										fragment.cityLocation, fragment.hotels));
					}
				} else {
					LatLngBounds buildBoundsWithLocation2 = HotelListUtils
							.buildBoundsWithLocation(
									fragment.hotels,
									fragment.cityLocation,
									fragment.mapView.getMap().getProjection());
					if (buildBoundsWithLocation2 != null) {
						CameraHelper.animateToBounds(fragment.mapView,
								buildBoundsWithLocation2, fragment);
					}
				}
			} else {
				LatLngBounds buildBounds = HotelListUtils.buildBounds(
						fragment.hotels, fragment.mapView.getMap()
								.getProjection());
				if (buildBounds != null) {
					CameraHelper.animateToBounds(fragment.mapView, buildBounds,
									fragment);
				}
			}
		}
		// The toast is shown on every run, whether or not the camera moved.
		ToastUtils.makeToast(fragment.getActivity(), "长按可选择目的地", 1000).show();
	}
}

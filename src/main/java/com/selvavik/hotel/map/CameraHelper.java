/*
 * Static helpers that act on a HuoliMapView's AMap: they restrict gestures to pan and zoom and
 * move or animate the camera to a location, a bounds box or a given position.
 */
package com.selvavik.hotel.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.utility.ViewUtils;

/**
 * 地图摄像头操作
 */
public final class CameraHelper {

	/** 适配范围时四周留出的边距(dp) */
	static final float BOUNDS_PADDING_DP = 40.0F;

	private CameraHelper() {
	}

	/**
	 * 关闭旋转和倾斜手势；平移和缩放保留（拖动、长按要用）
	 */
	public static void disableGestures(HuoliMapView mapView) {
		UiSettings settings = mapView.getMap().getUiSettings();
		settings.setRotateGesturesEnabled(false);
		settings.setTiltGesturesEnabled(false);
		settings.setScrollGesturesEnabled(true);
		settings.setZoomGesturesEnabled(true);
	}

	/**
	 * Jumps straight to the point and sets the zoom as well, without animating; a null location
	 * leaves the camera alone.
	 */
	public static void moveToLocation(HuoliMapView mapView, InnLocation location, float zoom) {
		if (location == null)
			return;
		mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(location.getLatitude(), location.getLongitude()), zoom));
	}

	public static void animateToBounds(HuoliMapView mapView, LatLngBounds bounds, AMap.CancelableCallback callback) {
		// The dp padding is converted to pixels for this view's context before the bounds update
		// is built.
		int padding = ViewUtils.dpToPx(mapView.getContext(), BOUNDS_PADDING_DP);
		mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), callback);
	}

	/**
	 * Animates without a completion callback, unlike animateToBounds.
	 */
	public static void animateCamera2(HuoliMapView mapView, CameraUpdate update) {
		mapView.getMap().animateCamera(update);
	}

	public static void moveToCameraPosition(HuoliMapView mapView, CameraPosition position) {
		mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(position));
	}
}

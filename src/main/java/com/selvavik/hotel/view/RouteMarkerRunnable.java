/*
 * Sets up the route map for HotelRouteActivity. It places a hotel marker with its info window open
 * and adds a marker at the user's last known location when one exists. It then moves the camera to
 * the hotel at zoom 13.
 */
package com.selvavik.hotel.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.map.CameraHelper;
import com.yibai.hotel.view.R;

final class RouteMarkerRunnable implements Runnable {
    final HotelRouteActivity activity;

    RouteMarkerRunnable(HotelRouteActivity hotelRouteActivity) {
        this.activity = hotelRouteActivity;
    }

    @Override
    public final void run() {
        AMap map = this.activity.mapView.getMap();
        // This InnLocation holds the hotel coordinates for the camera move at the end; the markers
        // use LatLng values built directly.
        InnLocation location = new InnLocation();
        location.setLatitude(this.activity.hotel.getLat());
        location.setLongitude(this.activity.hotel.getLnt());
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(this.activity.hotel.getLat(), this.activity.hotel.getLnt())).icon(BitmapDescriptorFactory.fromResource(R.drawable.maproute_hotel)));
        marker.setTitle("hotel");
        marker.showInfoWindow();
        // Without a last location only the hotel marker is placed; the camera centres on the hotel
        // either way.
        InnLocation location2 = InnmallApp.getInstance().locationService.getLastLocation();
        if (location2 != null) {
            map.addMarker(new MarkerOptions().position(new LatLng(location2.getLatitude(), location2.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.maproute_my)));
        }
        CameraHelper.moveToLocation(this.activity.mapView, location, 13.0f);
    }
}

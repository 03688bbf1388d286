/*
 * Delayed job that hides a marker's info window if it is still shown, ignoring any exception the
 * map raises.
 */
package com.selvavik.hotel.map;

import com.amap.api.maps.model.Marker;

final class HideInfoWindowTask implements Runnable{

	private final HotelMarkerManager owner;
	private final Marker marker;

	HideInfoWindowTask(HotelMarkerManager owner, Marker marker) {
		this.owner = owner;
		this.marker = marker;
	}

	@Override
	public void run() {
		try{
			if(marker!=null && marker.isInfoWindowShown()){
				marker.hideInfoWindow();
			}
		}catch(Exception e){
		}
	}

}

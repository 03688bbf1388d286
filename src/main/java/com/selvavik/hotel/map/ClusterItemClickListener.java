/*
 * Handles taps on rows of the cluster info window list: it reads the tapped hotel from the
 * adapter, passes it to the manager's selection listener, then closes the marker's info window if
 * it is open. Nothing happens when no listener is set, and any exception along the way is ignored.
 */
package com.selvavik.hotel.map;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.Marker;
import com.selvavik.hotel.model.Hotel;

final class ClusterItemClickListener implements AdapterView.OnItemClickListener {

	private final HotelMarkerManager owner;
	private final ClusterAdapter adapter;
	private final Marker marker;

	ClusterItemClickListener(HotelMarkerManager owner, ClusterAdapter adapter, Marker marker) {
		this.owner = owner;
		this.adapter = adapter;
		this.marker = marker;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		try{
			Object item = this.adapter.getItem(position);
			if (owner.listener != null && item != null) {
				owner.listener.onHotelSelected((Hotel) item);
				if (marker != null ) {
					 if (marker.isInfoWindowShown()) {
                         marker.hideInfoWindow();
                     }
                }
			}
		}catch(Exception e){
		}
	}
}

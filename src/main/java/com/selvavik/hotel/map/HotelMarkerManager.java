/*
 * Draws hotel, current-location and destination markers on an AMap map and answers the
 * marker-click, info-window and info-window-click callbacks that the constructor registers. Each
 * marker carries a tag that decides how clicks treat it: a Hotel for hotel markers, or a HashMap
 * keyed "Location" or "Destination" for the two special markers. Clicking a hotel marker collects
 * the hotel markers close to it on screen; if more than one is found, that marker's info window
 * becomes a list of those hotels, otherwise the hotel goes straight to the HotelSelectListener.
 * The clusteredHotels list and inClusterMode flag carry that result from onMarkerClick to
 * getInfoWindow, so the click must be handled before the window is built.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.FixHeightListView;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图Marker管理类
 */
public final class HotelMarkerManager implements AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

	/**
	 * Receives chosen hotels from marker clicks and from the cluster list; while it is null, hotel
	 * clicks select nothing.
	 */
	HotelSelectListener listener;
	HuoliMapView mapView;
	Context context;
	private Marker destinationMarker;
	private Marker locationMarker;
	/**
	 * Hotel marker currently drawn with the highlighted icon, or null.
	 */
	private Marker selectedMarker;

	// 若要修改点击区域，修改下面两项
	private final int horizontalHitDp = 44;
	/**
	 * Both radii pass through dipToPx before use; at density 2.0 they become 88 px sideways and 80
	 * px up or down.
	 */
	private final int verticalHitDp = 40;

	/**
	 * Every hotel marker currently on the map, in the order added; clearHotelMarkers destroys them
	 * all.
	 */
	private ArrayList<Marker> clusterMarkers = new ArrayList<Marker>(10);
	/**
	 * Finds a hotel's marker for highlighting; keyed by Hotel equality, so of two equal hotels
	 * only the last marker is kept here while both stay in clusterMarkers.
	 */
	private HashMap<Hotel, Marker> hotelMarkers = new HashMap<Hotel, Marker>(10);
	/**
	 * Hotels found near the last clicked hotel marker; created on the first hotel click, then
	 * reused, and also held by the ClusterAdapter of an open cluster window.
	 */
	private ArrayList<Hotel> clusteredHotels = null;
	/**
	 * True only while the latest hotel click found more than one nearby hotel, telling
	 * getInfoWindow to build the list window.
	 */
	private boolean inClusterMode = false;

	/**
	 * Registers this object as the map's marker-click, info-window and info-window-click handler,
	 * so the map must already exist when the manager is created.
	 */
	public HotelMarkerManager(HuoliMapView mapView, Context context) {
		this.mapView = mapView;
		this.context = context;
		this.mapView.getMap().setOnMarkerClickListener(this);
		this.mapView.getMap().setInfoWindowAdapter(this);
		this.mapView.getMap().setOnInfoWindowClickListener(this);
	}

	public void setListener(HotelSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * @Description: 根据hotel列表显示marker
	 * @param hotels
	 *            酒店列表
	 * @param cameraFitAllMarkers
	 *            是否调整摄像头显示所有marker
	 * @param currentLocation
	 *            当前定位（起点）
	 * @param markerLevel
	 *            显示等级marker
	 */
	public void showHotelMarkers(List<Hotel> hotels, boolean cameraFitAllMarkers, InnLocation currentLocation, int markerLevel) {

		// Old hotel markers are cleared first, so a null or empty list, or a missing map, still
		// leaves no hotel markers shown.
		try {
			// 清除hotelmarker
			this.clearHotelMarkers();

			if (hotels == null || hotels.size() < 1 || this.mapView.getMap() == null)
				return;

			// 创建酒店markers
			for (Hotel h : hotels) {
				if (h == null)
					continue;
				MarkerOptions markerOptions = null;
				// Hotels with a latitude or longitude of zero or below get no options, so
				// addMarker2 returns null and they are left out of both collections.
				if (h.getLat() > 0 && h.getLnt() > 0) {
					markerOptions = new MarkerOptions();
					markerOptions.position(new LatLng(h.getLat(), h.getLnt()));
					markerOptions.title("");
					markerOptions.icon(
							BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(this.mapView.getContext(), h, false)));
				}
				Marker marker = addMarker2(markerOptions);

				if (marker != null) {
					// The Hotel tag is what onMarkerClick and getInfoWindow check to treat this as
					// a hotel marker.
					marker.setObject(h);
					clusterMarkers.add(marker);
					hotelMarkers.put(h, marker);
				}
			}

			// The camera fit uses only hotels with positive coordinates, the same ones that get a
			// marker.
			if (cameraFitAllMarkers && hotels != null) {
				// camera调整至适合markers显示
				if (hotels.size() == 1) {
					Hotel only = hotels.get(0);
					if (only != null && only.getLat() > 0 && only.getLnt() > 0) {
						// A single hotel is centred at zoom level 13 instead of fitting bounds.
						CameraHelper.animateCamera2(this.mapView, CameraUpdateFactory.newLatLngZoom(
								new LatLng(only.getLat(), only.getLnt()), 13));
					}
				} else {
					LatLngBounds.Builder bounds = LatLngBounds.builder();
					int included = 0;
					for (Hotel h : hotels) {
						if (h == null || h.getLat() <= 0 || h.getLnt() <= 0)
							continue;
						bounds.include(new LatLng(h.getLat(), h.getLnt()));
						included++;
					}
					if (included > 0) {
						// Fits all included points with 10 dp of padding; the camera does not move
						// when no hotel has positive coordinates.
						CameraHelper.animateCamera2(this.mapView, CameraUpdateFactory.newLatLngBounds(bounds.build(),
								ViewUtils.dpToPx(mapView.getContext(), 10)));
					}
				}
			}

			// Level 0 redraws the current-location marker; any other level only raises an existing
			// destination marker above the new hotel markers.
			switch(markerLevel){
			case 0:
				// 显示当前定位
				if (currentLocation != null)
					showLocationMarker(currentLocation);
				break;
			default:
				if (this.destinationMarker != null){
					destinationMarker.setToTop();
				}
				break;
			}

		} catch (Exception e) {
			// A failure while building markers is logged, and markers added before it stay on the
			// map.
			Log.e("Hotel Marker ", e.toString());
		}

	}

	/**
	 * @Description: 用ColorMarker替换选中酒店
	 * @param hotel
	 *            null时表示取消既定酒店的ColorMarker
	 */
	public void highlightHotel(Hotel hotel) {
		// Null restores the previously highlighted marker to its normal icon and forgets it.
		if (hotel == null) {
			if (selectedMarker != null) {
				Hotel old_hotel = (Hotel) selectedMarker.getObject();
				selectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(this.mapView.getContext(), old_hotel, false)));
			}
			selectedMarker = null;
		} else {
			if (selectedMarker != null) {
				Hotel old_hotel = (Hotel) selectedMarker.getObject();
				selectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(this.mapView.getContext(), old_hotel, false)));
				selectedMarker = null;
			}
			// The marker is found by Hotel equality; a hotel with no marker leaves nothing
			// highlighted once the old one is reset.
			this.selectedMarker = hotelMarkers.get(hotel);
			if (selectedMarker != null) {
				selectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(this.mapView.getContext(), hotel, true)));
			}
			this.mapView.postInvalidate();
		}
	}

	public void showLocationMarker(InnLocation location) {
		if (location == null) {
			return;
		}
		try {
			if (this.locationMarker != null){
				this.locationMarker.destroy();
			}

			MarkerOptions markerOptions = null;

			if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
				LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
				markerOptions = new MarkerOptions();
				markerOptions.position(latlng);
				markerOptions.title(location.getShortAddress());

				// Renders layout_marker_location off-screen: measured with no size limit, laid out
				// at its measured size, then its drawing-cache bitmap becomes the marker icon.
				View dView = (View) View.inflate(this.mapView.getContext(), R.layout.layout_marker_location, null);
				dView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				dView.layout(0, 0, dView.getMeasuredWidth(), dView.getMeasuredHeight());
				dView.buildDrawingCache();
				Bitmap dBitmap = dView.getDrawingCache();

				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(dBitmap));
			}
			Marker m = addMarker2(markerOptions);
			if(m != null){
				//保存原位置
				this.locationMarker = m;
				// The "Location" key in this tag is how the click and info-window callbacks
				// recognise the location marker.
				HashMap<String, InnLocation> tag = new HashMap<String,InnLocation>();
				tag.put("Location", location);
				m.setObject(tag);
				m.setToTop();
				// The address window opens at once and is hidden again 3.5 seconds later.
				m.showInfoWindow();
				hideInfoWindowLater(locationMarker, 3500);
			}
		} catch (Exception localException) {
		}
	}

	public void showDestinationMarker(InnLocation destinationLoc) {
		if (destinationLoc == null) {
			return;
		}
		try {
			if (this.destinationMarker != null) {
				this.destinationMarker.destroy();
			}
			
			MarkerOptions markerOptions = null;

			if (destinationLoc != null && destinationLoc.getLatitude() > 0 && destinationLoc.getLongitude() > 0) {
				LatLng latlng = new LatLng(destinationLoc.getLatitude(), destinationLoc.getLongitude());

				markerOptions = new MarkerOptions();
				markerOptions.position(latlng);
				// Uses the short address as the title and falls back to the full address when it
				// is empty.
				if (!TextUtils.isEmpty(destinationLoc.getShortAddress())){
					markerOptions.title(destinationLoc.getShortAddress());
				} else {
					markerOptions.title(destinationLoc.getAddress());
				}

				View dView = (View) View.inflate(mapView.getContext(), R.layout.layout_marker_destination, null);
				dView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				dView.layout(0, 0, dView.getMeasuredWidth(), dView.getMeasuredHeight());
				dView.buildDrawingCache();
				Bitmap dBitmap = dView.getDrawingCache();

				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(dBitmap));
			}
			Marker m = addMarker2(markerOptions);
			if( m != null){
				//保存目的地
				this.destinationMarker = m;
				HashMap<String, InnLocation> tag = new HashMap<String,InnLocation>();
				// The "Destination" key marks this marker for the click and info-window callbacks;
				// unlike the location marker it is not raised to the top here.
				tag.put("Destination", destinationLoc);
				m.setObject(tag);
				m.showInfoWindow();
				hideInfoWindowLater(destinationMarker, 3500);
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Returns null for null options, which is how callers skip items without usable coordinates.
	 */
	private Marker addMarker2(MarkerOptions options) {
		Marker m = null;
		if (options != null) {
			m = mapView.getMap().addMarker(options);
		}
		return m;
	}

	/**
	 * @Description: 清除所有hotelmarker
	 */
	public void clearHotelMarkers() {
		// Destroys every hotel marker, then empties both the list and the hotel lookup.
		try {
			if (clusterMarkers != null && clusterMarkers.size() > 0) {
				for (Marker m : clusterMarkers) {
					m.destroy();
				}
				clusterMarkers.clear();
			}
			hotelMarkers.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Destroys the marker and clears the field.
	 */
	public void clearDestinationMarker() {
		if (this.destinationMarker != null) {
			this.destinationMarker.destroy();
			this.destinationMarker = null;
		}
	}

	/**
	 * True whenever a destination marker reference exists with a position.
	 */
	public boolean hasDestinationMarker() {
		boolean flag = false;
		if (this.destinationMarker != null) {
			LatLng local = this.destinationMarker.getPosition();
			if (local != null) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Closes only hotel marker windows; location and destination windows are left as they are.
	 */
	public void hideAllInfoWindows() {
		if (this.clusterMarkers != null && this.clusterMarkers.size() > 0) {
			for (Marker m : clusterMarkers) {
				if (m.isInfoWindowShown()) {
					m.hideInfoWindow();
				}
			}
		}
	}

	/**
	 * @param marker
	 *            点击选中
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		// The tag set when the marker was added decides the branch; a marker with any other tag is
		// still reported as handled.
		Object markerObj = marker.getObject();
		if (markerObj instanceof Hotel) {
			//hotel marker被点击
			Hotel hotel = (Hotel) marker.getObject();
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
			// 处理显示clusteritems，若clusteritem > 1 则显示
			if (clusterMarkers != null) {
				// Scans every hotel marker and keeps those whose screen position falls inside the
				// clicked marker's hit area; the clicked hotel itself is at distance 0 and always
				// counts.
				if (clusteredHotels == null) {
					clusteredHotels = new ArrayList<Hotel>();
				}
				clusteredHotels.clear();
				for (Marker item : clusterMarkers) {
					Object object = item.getObject();
					if (object != null) {
						// 遍历marker判断是否与选中marker为cluster
						// 遍历start
						boolean mcluster = false;
						Hotel clstItem = (Hotel) object;
						Projection projection = this.mapView.getMap().getProjection();
						Point point1 = projection.toScreenLocation(new LatLng(hotel.getLat(), hotel.getLnt()));
						Point point2 = projection.toScreenLocation(new LatLng(clstItem.getLat(), clstItem.getLnt()));
						double js = Math.sqrt(((double) point1.x - point2.x) * ((double) point1.x - point2.x)
								+ ((double) point1.y - point2.y) * ((double) point1.y - point2.y));
						float xdiff = point1.x - point2.x;

						// A point straight above or below has no defined slope, so only the
						// vertical radius applies.
						if (xdiff == 0) {// y轴上，点击区域高/2
							mcluster = (js < dipToPx(this.context, verticalHitDp));
						} else {
							// The angle from the horizontal picks the radius: 45 degrees or more
							// uses verticalHitDp, less uses horizontalHitDp. At density 2.0 a
							// candidate 60 px across and 30 px down is about 67 px away at about
							// 27 degrees, so it is compared with 88 px and counts as clustered.
							double result = Math.abs((point1.y - point2.y) / xdiff);
							double angle = Math.atan(result);
							if (angle >= (Math.PI / 4) && js < dipToPx(this.context, verticalHitDp)) {
								// （竖向矩形区域判断）A\B为short边，|点击区域高/2|，
								mcluster = true;
							} else if ((angle < (Math.PI / 4)) && js < dipToPx(this.context, horizontalHitDp)) {// （横向矩形区域判断）A\B为长边，点击区域宽/2
								mcluster = true;
							}
						}
						if (mcluster) {
							clusteredHotels.add(clstItem);
						}
					}
				}

				// Because the clicked hotel is always collected, a size above 1 means at least one
				// other hotel is nearby; the window then shows the list and the method stops here.
				if (clusteredHotels.size() > 1) {
					// 多余1个item则原地显示infowindow
					this.inClusterMode = true;
					if (!marker.isInfoWindowShown()) {
						marker.showInfoWindow();
					}
					return true;
				}
			}
			// 默认返回酒店详情
			this.inClusterMode = false;
			if (listener != null) {
				this.listener.onHotelSelected(hotel);
				hideAllInfoWindows();
			}
		} else if (markerObj instanceof HashMap<?, ?>) {
			//非hotel的特殊marker被点击
			@SuppressWarnings("unchecked")
			HashMap<String, InnLocation> object = (HashMap<String, InnLocation>) markerObj;
			// A click on a special marker toggles its own info window; the location marker is also
			// raised above the others first.
			if (object.get("Destination") != null && this.destinationMarker !=null ) {
				if (this.destinationMarker.isInfoWindowShown()){
					this.destinationMarker.hideInfoWindow();
				}else{
					this.destinationMarker.showInfoWindow();
				}
			}else if(object.get("Location") != null && this.locationMarker !=null){
				this.locationMarker.setToTop();
				if (this.locationMarker.isInfoWindowShown()){
					this.locationMarker.hideInfoWindow();
				}else{
					this.locationMarker.showInfoWindow();
				}
			}
			
		}

		// Returning true marks the click as handled for the map.
		return true;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoView = null;
		Object markerObj = marker.getObject();

		if (markerObj instanceof Hotel) {
			// The list window is built only in cluster mode and only for a marker whose hotel is
			// in clusteredHotels; any other hotel marker turns cluster mode off.
			if (this.clusteredHotels != null && this.inClusterMode) {
				Hotel item = (Hotel) marker.getObject();
				if (this.clusteredHotels.contains(item)) {
					// The adapter reads the same clusteredHotels list that the next hotel click
					// clears and refills.
					ClusterAdapter clusterAdapter = new ClusterAdapter(this, context, clusteredHotels);
					infoView = View.inflate(context, R.layout.layout_infowindow_clusteroverlay, null);
					FixHeightListView itemlist = (FixHeightListView) infoView.findViewById(R.id.cluster_listview);
					itemlist.setAdapter(clusterAdapter);
					itemlist.setOnItemClickListener(new ClusterItemClickListener(this, clusterAdapter, marker));
					return infoView;
				} else {
					this.inClusterMode = false;
				}
			}
		} else if (markerObj instanceof HashMap<?, ?>) {
			@SuppressWarnings("unchecked")
			HashMap<String, InnLocation> object = (HashMap<String, InnLocation>) markerObj;
			if (object.get("Destination") != null && this.destinationMarker != null) {
				infoView = View.inflate(context, R.layout.layout_infowindow_destination, null);
				TextView title = ((TextView) infoView.findViewById(R.id.des_name));
				if (!TextUtils.isEmpty(marker.getTitle())) {
					title.setText(marker.getTitle());
				}
				return infoView;
			} else if (object.get("Location") != null && this.locationMarker != null) {
				infoView = View.inflate(context, R.layout.layout_infowindow_location, null);
				TextView title = ((TextView) infoView.findViewById(R.id.loc_address));
				if (!TextUtils.isEmpty(marker.getTitle())) {
					title.setText(marker.getTitle());
				}
				// Each time this window is built another hide is scheduled 3 seconds later, on top
				// of the 3.5 second one set when the marker was added.
				hideInfoWindowLater(marker, 3000);
				return infoView;
			}
		}

		// Every other case, hotel markers outside cluster mode included, gets an empty view marked
		// GONE.
		infoView = new View(context);
		infoView.setVisibility(View.GONE);
		return infoView;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping a hotel window closes it, while list rows are handled by
		// ClusterItemClickListener; tapping a special marker's window only closes it.
		Object markerObj = marker.getObject();
		if (markerObj instanceof Hotel) {
			//选中酒店点击
			if (clusteredHotels != null) {
				if (marker != null && marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
		} else if (markerObj instanceof HashMap<?, ?>) {
			//非酒店点击
			@SuppressWarnings("unchecked")
			HashMap<String, InnLocation> m = ((HashMap<String, InnLocation>) markerObj);
			if (m.get("Destination") != null && this.destinationMarker != null) {
				if (this.destinationMarker.isInfoWindowShown()){
					this.destinationMarker.hideInfoWindow();
				}
			}else if(m.get("Location") != null && this.locationMarker !=null){
				if (this.locationMarker.isInfoWindowShown()){
					this.locationMarker.hideInfoWindow();
				}
			}
		}
	}

	/**
	 * Rounds to the nearest pixel: 44 dp at density 1.5 gives 66.0 + 0.5 = 66.5, cut to 66.
	 */
	private static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	private void hideInfoWindowLater(Marker m , long timeInMs){
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a Looper thread such as the main thread.
		new Handler().postDelayed(new HideInfoWindowTask(HotelMarkerManager.this, m), timeInMs);
	}
}

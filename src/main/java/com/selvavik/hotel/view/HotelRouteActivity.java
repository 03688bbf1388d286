/*
 * Shows a single hotel on a map, with its address and a navigate button. start() passes the Hotel
 * under "hotel". onCreate finishes at once without it; otherwise it sets up the title bar, shows
 * or hides the address and wires the map listeners. Once the map has loaded, RouteMarkerRunnable
 * runs 100 ms later. Tapping a marker opens an info window built from hotelroute_popup_view, which
 * shows the hotel name.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selvavik.hotel.map.CameraHelper;
import com.selvavik.hotel.map.HuoliMapView;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.inject.InjectView;
import com.yibai.hotel.view.R;

public class HotelRouteActivity extends InnBaseActivity implements AMap.InfoWindowAdapter,
    AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

  @InjectView(id = R.id.mapview)
  HuoliMapView mapView;

  @InjectView(id = R.id.address_tv)
  TextView addressText;
  Hotel hotel;
  @InjectView(id = R.id.shadowview)
  View shadowView;

  @Override
  protected final String getPageName() {
    return "hotellocation";
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.hotel = (Hotel) getIntent().getSerializableExtra("hotel");
    // Finishes before setContentView is reached, which is why the lifecycle methods below check
    // mapView for null.
    if (this.hotel == null) {
      finish();
      return;
    }
    setContentView(R.layout.hotelroute_activity);
    setTitle("酒店位置");
    setTitleBarListener((View.OnClickListener) null);
    setTitleRightButton("导航", new RouteNavigateListener(this));
    // An empty or null address hides both the text and its shadow.
    if (!TextUtils.isEmpty(this.hotel.getAddress())) {
      this.addressText.setText("酒店地址：" + this.hotel.getAddress());
    } else {
      this.shadowView.setVisibility(View.GONE);
      this.addressText.setVisibility(View.GONE);
    }
    this.mapView.onCreate(savedInstanceState);
    CameraHelper.disableGestures(this.mapView);
    AMap amap = this.mapView.getMap();
    amap.setOnMapLoadedListener(this);
    amap.setInfoWindowAdapter(this);
    amap.setOnInfoWindowClickListener(this);
    amap.setOnMarkerClickListener(this);
  }

  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    if (this.mapView != null) {
      this.mapView.onSaveInstanceState(savedInstanceState);
    }
  }

  public void onResume() {
    super.onResume();
    if (this.mapView != null) {
      this.mapView.onResume();
    }
  }

  public void onPause() {
    super.onPause();
    if (this.mapView != null) {
      this.mapView.onPause();
    }
  }

  public void onDestroy() {
    super.onDestroy();
    if (this.mapView != null) {
      this.mapView.onDestroy();
    }
  }

  public static final void start(Context context, Hotel hotel2) {
    Intent intent = new Intent(context, HotelRouteActivity.class);
    intent.putExtra("hotel", hotel2);
    context.startActivity(intent);
  }

  public void onMapLoaded() {
    InnmallApp.getInstance().postToMainThreadDelayed(new RouteMarkerRunnable(this), 100);
  }

  public boolean onMarkerClick(Marker marker) {
    // Returning false keeps the map's default marker-click handling, in addition to the window
    // opened here.
    marker.showInfoWindow();
    return false;
  }

  /**
   * Inflated fresh on each call. Because a view is returned here, the map uses it as the whole
   * window rather than calling getInfoContents.
   */
  public View getInfoWindow(Marker marker) {
    View infoWindow = LayoutInflater.from(this).inflate(
        R.layout.hotelroute_popup_view, null);
    infoWindow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    ((TextView) infoWindow.findViewById(R.id.hotelName_tv)).setText(this.hotel
        .getName());
    return infoWindow;
  }

  /**
   * Builds the same name view; the map only uses it when getInfoWindow returns null.
   */
  public View getInfoContents(Marker marker) {
    View view = LayoutInflater.from(this).inflate(
        R.layout.hotelroute_popup_view, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    ((TextView) view.findViewById(R.id.hotelName_tv)).setText(this.hotel
        .getName());
    return view;
  }

  /**
   * Taps on the info window are ignored.
   */
  public void onInfoWindowClick(Marker marker) {
  }
}

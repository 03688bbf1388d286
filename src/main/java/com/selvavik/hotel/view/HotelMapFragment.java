/*
 * Shows hotel search results on an AMap map and turns map interactions into a location-based
 * search state that is handed back to the hosting search activity. The host pushes results in
 * through updateHotels and updateHotelInfo, which place hotel markers via the marker manager, fit
 * the camera and refresh the date bar. Long presses, idle camera stops, the locate button and the
 * date dialog each rewrite searchState (a location plus an index) and pass it to hostCallback
 * through saveSearchState. A long press also starts an asynchronous reverse geocode whose callback
 * labels the destination marker and saves the state again. The flags moving, needRelocate,
 * locating and mapLoaded carry state between these callbacks: refreshBottomBar does nothing until
 * onMapLoaded has run, and camera fitting is skipped after a user gesture.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.map.CameraHelper;
import com.selvavik.hotel.map.HotelMarkerManager;
import com.selvavik.hotel.map.HotelSelectListener;
import com.selvavik.hotel.map.HuoliMapView;
import com.selvavik.hotel.map.MapTouchListener;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnFrameLayout;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.Calendar;

public class HotelMapFragment extends InnFragment implements View.OnClickListener,
    AMap.CancelableCallback, AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener,
    LocationCallback, MapTouchListener, HotelSelectListener {

  @Override
  protected final String getPageName() {
    return null;
  }

  /**
   * onActivityResult only handles results that come back with this request code.
   */
  public final int REQUEST_DATE = 11;

  /**
   * Built lazily on the first refreshBottomBar and then reused; it slides the top view down from
   * minus its measured height to its resting place over 300 ms.
   */
  Animation slideAnimation;
  LoadingDialog locatingDialog;
  private GeocodeSearch geocodeSearch;
  @InjectView(id = R.id.mapview)
  HuoliMapView mapView;
  @InjectView(id = R.id.topview)
  View mTopVView;
  @InjectView(id = R.id.location_tv)
  ImageView locationButton;
  @InjectView(id = R.id.funnel_tv)
  TextView funnelButton;
  @InjectView(id = R.id.funnelnum_round_img)
  ImageView funnelRoundImage;

  /**
   * Set by onHotelSelected and cleared whenever a new result list arrives; updateHotelInfo only
   * applies detail results whose hid matches it.
   */
  Hotel selectedHotel;

  ArrayList<Hotel> hotels;
  @InjectView(id = R.id.recHotelView)
  LinearLayout hotelListLayout;
  /**
   * Location from the search option last passed to updateHotels; it decides how the camera is
   * fitted and supplies the city name copied onto locations picked on the map.
   */
  InnLocation cityLocation;
  /**
   * State reported to the host: a location plus an index recording its source (2 for a long press
   * or a date change, 1 for an idle map, 3 for a device location fix).
   */
  LocationSelection searchState;

  @InjectView(id = R.id.recSnackebar)
  LinearLayout snackbarLayout;

  @InjectView(id = R.id.seldateline)
  LinearLayout mDateLayout;

  @InjectView(id = R.id.inDate_tv)
  TextView mDate1Text;

  @InjectView(id = R.id.inDate_Month_tv)
  TextView mInMonthText;

  @InjectView(id = R.id.inDate_day_tv)
  TextView mDay1Text;

  @InjectView(id = R.id.outDate_day_tv)
  TextView mDay2Text;

  @InjectView(id = R.id.outDate_tv)
  TextView mDate2Text;

  @InjectView(id = R.id.outDate_Month_tv)
  TextView mOutMonthText;

  @InjectView(id = R.id.days_tv)
  TextView mDays;

  @InjectView(id = R.id.decDays_tv)
  View mDecDaysBtn;

  @InjectView(id = R.id.addDays_tv)
  View mAddDaysBtn;

  @InjectView(id = R.id.days_touch_view)
  InnFrameLayout mDaysTouchView;

  HotelMarkerManager markerManager;

  /**
   * True after onIdle or onGestureEnd, false after a long press or a location fix; while true,
   * updateHotels leaves the camera alone and passes false to showHotelMarkers.
   */
  boolean moving;
  boolean mapLoaded;
  /**
   * Set by the locate button; onLocationReceived ignores fixes unless it is set.
   */
  boolean locating;
  /**
   * Set by the locate button and cleared by onIdle or by a type 3 destination in updateHotels;
   * while set, mapMode stays 0 even if a destination marker exists.
   */
  boolean needRelocate;

  @Override
  public void onResume() {
    super.onResume();
    // The map view needs each host lifecycle call forwarded to it, here and in onPause, onDestroy
    // and onSaveInstanceState.
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();

    ToastUtils.cancelToast();
  }

  @Override
  public void onStop() {
    super.onStop();
    markerManager.hideAllInfoWindows();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the listener added by the locate button, so the location service stops calling back
    // into this fragment.
    InnmallApp.getInstance().locationService.removeListener(this);
    mapView.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    searchState = new LocationSelection();
    setContentLayout(R.layout.hotel_search_map_fragment);

    mapView.onCreate(savedInstanceState);
    CameraHelper.disableGestures(mapView);

    // Taps on hotel markers come back through onHotelSelected, since this fragment is the marker
    // manager's listener.
    markerManager = new HotelMarkerManager(mapView, getActivity());
    markerManager.setListener(this);

    AMap amap = mapView.getMap();
    amap.setOnMapLoadedListener(this);
    // The map delivers raw touches to mapView, which reports long presses, idle stops and gesture
    // ends back to this fragment's touch-listener methods.
    amap.setOnMapTouchListener(mapView);
    mapView.setTouchListener(this);
    mDateLayout.setOnClickListener(this);
    locationButton.setOnClickListener(this);
    funnelButton.setOnClickListener(this);
    // 搜索SDK要求构造前先告知隐私政策已展示并已同意，否则构造时抛出异常
    ServiceSettings.updatePrivacyShow(getActivity(), true, true);
    ServiceSettings.updatePrivacyAgree(getActivity(), true);
    try {
      geocodeSearch = new GeocodeSearch(getActivity());
      geocodeSearch.setOnGeocodeSearchListener(this);
    } catch (AMapException e) {
      // A failure is only logged, which leaves geocodeSearch null.
      Logger.error("HotelMapFragment", "GeocodeSearch:" + e);
    }

    // A favourite search that carries a location becomes the search location at once, and it is
    // reverse-geocoded so the destination marker can be labelled when the address arrives.
    if (hostCallback != null) {
      HotelSearchActivity.SearchOption option = ((HotelSearchActivity) hostCallback).searchOption;
      if (option != null && option.loc != null && option.showFavorite) {
        searchState.location = option.loc;
        markerManager.clearDestinationMarker();
        reverseGeocode(searchState.location.getLatitude(), searchState.location.getLongitude());
      }
    }
  }

  /**
   * containCurrentLoc is true when the new search city matches the previous cityLocation's city or
   * the device's last fix. An empty list clears the markers and centres on the city. A non-empty
   * list shows markers and fits the camera: bounds include options.loc when the cities match, and
   * cover the hotels alone otherwise.
   */
  public final void updateHotels(ArrayList<Hotel> hotels2, HotelSearchActivity.SearchOption options) {
    boolean showHotelMarkers = !moving;

    InnLocation selfLocation = InnmallApp.getInstance().locationService.getLastLocation();
    boolean containCurrentLoc = false;
    if (options.loc != null) {
      if (cityLocation != null && TextUtils.equals(cityLocation.getCity(), options.loc.getCity())) {
        containCurrentLoc = true;
      } else if (selfLocation != null && TextUtils.equals(selfLocation.getCity(), options.loc.getCity())) {
        containCurrentLoc = true;
      }
    }
    // Overwritten only after the comparison above, which needs the previous city.
    cityLocation = options.loc;

    if (hotels2 == null || hotels2.size() == 0) {
      if (markerManager != null) {
        markerManager.clearHotelMarkers();
      }
      // Only strictly positive coordinates are used; a city at latitude 0 or below leaves the
      // camera where it is.
      if (this.cityLocation != null && cityLocation.getLatitude() > 0.0 && cityLocation.getLongitude() > 0.0 && showHotelMarkers) {
        CameraHelper.moveToLocation(mapView, cityLocation, 14f);
        return;
      }
    } else {
      this.hotels = hotels2;
      if (markerManager != null) {
        // A type 3 location gets a destination marker and cancels any pending relocate.
        if (cityLocation != null && cityLocation.getType() == 3) {
          markerManager.showDestinationMarker(options.loc);
          if (needRelocate) {
            needRelocate = false;
          }
        }
        // Example: a destination marker with no relocate pending gives mapMode 1; a locate-button
        // tap still pending gives 0.
        if (markerManager.hasDestinationMarker() && !needRelocate) {
          mapMode = 1;
        } else {
          mapMode = 0;
        }
        markerManager.showHotelMarkers(hotels2, showHotelMarkers, selfLocation, mapMode);
        if (showHotelMarkers) {
          if (containCurrentLoc) {
            if (cityLocation != null && cityLocation.getType() == 3) {
              // For a type 3 destination, CameraMoveCallback receives the map, the location and
              // the hotel list to act on once the animation ends. The other two paths pass this
              // fragment, whose onFinish and onCancel do nothing. A null bounds skips the camera
              // move.
              LatLngBounds bounds2 = HotelListUtils.buildBoundsWithLocation(this.hotels, options.loc, mapView.getMap().getProjection());
              if (bounds2 != null) {
                CameraHelper.animateToBounds(mapView, bounds2, new CameraMoveCallback(this, mapView.getMap(), options.loc, this.hotels));
              }
            } else {
              LatLngBounds bounds3 = HotelListUtils.buildBoundsWithLocation(hotels2, options.loc, mapView.getMap().getProjection());
              if (bounds3 != null) {
                CameraHelper.animateToBounds(mapView, bounds3, this);
              }
            }
          } else {
            LatLngBounds bounds = HotelListUtils.buildBounds(hotels2, mapView.getMap().getProjection());
            if (bounds != null) {
              CameraHelper.animateToBounds(mapView, bounds, this);
            }
          }
        }
        // A new result list invalidates any earlier selection.
        selectedHotel = null;
        refreshBottomBar();
      }
    }

  }

  /**
   * Applies a detail result only when the bottom bar is visible, a hotel is selected with the same
   * hid, and its status differs from the room group's. It then updates the cached hotel,
   * highlights its marker and refreshes the bar. A result without a room group is ignored.
   */
  public final void updateHotelInfo(Hotel result) {
    if (result != null && hotelListLayout.getVisibility() == View.VISIBLE && selectedHotel != null && TextUtils.equals(selectedHotel.getHid(), result.getHid())) {
      RoomGroup roomGroup = result.getRoomGroup();
      if (roomGroup == null) {
        return;
      }
      Hotel updatedHotel = selectedHotel;
      if (updatedHotel.getStatus() != roomGroup.getStatus()) {
        HotelListUtils.applyRoomGroupStatus(updatedHotel, result);
        HotelCacheDatabase.getInstance(InnmallApp.getInstance()).updateHotelStatus(updatedHotel);
        markerManager.highlightHotel(updatedHotel);
        refreshBottomBar();
        selectedHotel = updatedHotel;
      }
    }
  }

  /**
   * Fills a missing location with the current map centre before handing the state to the host.
   * Nothing happens when there is no host.
   */
  final void saveSearchState() {
    if (hostCallback != null) {
      if (this.searchState.location == null) {
        this.searchState.location = mapView.getCenterLocation();
      }
      hostCallback.onResult(this.searchState);
    }
  }

  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    mapView.onSaveInstanceState(savedInstanceState);
  }

  /**
   * Sets mapLoaded first so that refreshBottomBar does its work. The search location is taken from
   * cityLocation, or from the last device fix when there is no city. The map moves there, and a
   * MapFitRunnable is posted to run 100 ms later on the main thread.
   */
  public void onMapLoaded() {
    mapLoaded = true;
    refreshBottomBar();
    if (InnmallApp.getInstance().locationService.getLastLocation() != null && markerManager != null) {
      markerManager.showLocationMarker(InnmallApp.getInstance().locationService.getLastLocation());
    }
    InnLocation cityLocation2 = this.cityLocation;
    if (this.searchState != null) {
      if (cityLocation2 != null) {
        this.searchState.location = cityLocation2;
      } else {
        this.searchState.location = InnmallApp.getInstance().locationService.getLastLocation();
      }
      if (this.searchState.location != null) {
        mapView.moveToLocation(this.searchState.location, false);
      }
    }

    InnmallApp.getInstance().postToMainThreadDelayed(new MapFitRunnable(this), 100L);
  }

  /**
   * Does nothing before the map has loaded. Otherwise it posts MSG_UPDATE with the host's search
   * option to handler, slides in the top view and shows the bar.
   */
  public final void refreshBottomBar() {
    if (mapLoaded) {
      if (hostCallback != null) {
        HotelSearchActivity.SearchOption options = ((HotelSearchActivity) hostCallback).searchOption;
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE;
        msg.obj = options;
        handler.sendMessage(msg);
      }
      if (slideAnimation == null) {
        int top = ViewUtils.measureHeight(mTopVView);
        slideAnimation = new TranslateAnimation((float) 0, (float) 0, (float) (-top), (float) 0);
        slideAnimation.setDuration(300);
      }
      // The animation plays only when the bar was hidden, so repeated refreshes do not replay it.
      if (hotelListLayout.getVisibility() != View.VISIBLE) {
        mTopVView.startAnimation(slideAnimation);
      }
      hotelListLayout.setVisibility(View.VISIBLE);
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // From 00:00 to 05:59 (for example at 03:00, the hour is 3 ≤ 5), the snackbar is shown when
      // the business date equals yesterday's date. Nothing here hides it again.
      if (calendar.get(Calendar.HOUR_OF_DAY) <= 5) {
        if (TextUtils.equals(DateUtil.formatBusinessDate("yyyy-MM-dd"), DateUtil.formatYesterday("yyyy-MM-dd"))) {
          this.snackbarLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Receives the MSG_UPDATE messages sent by refreshBottomBar.
   */
  private Handler handler = new MapDateHandler(this);
  public final int MSG_UPDATE = 19;

  /**
   * Recomputed in updateHotels and passed to showHotelMarkers.
   */
  public int mapMode = 0;

  @Override
  public final void onHotelSelected(Hotel hotel) {
    selectedHotel = hotel;
    if (hostCallback != null) {
      HotelSearchActivity activity = (HotelSearchActivity) hostCallback;
      // Opens the hotel detail with -1 as the second argument.
      activity.openHotelDetail(hotel, -1);
    }
    this.mapView.cancelPendingIdle();
  }

  /**
   * The funnel button hands over to the host through onStart2. The locate button requests a device
   * fix. The date bar refreshes the bar and opens the calendar dialog, whose result comes back in
   * onActivityResult.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.funnel_tv:
        if (hostCallback != null) {
          hostCallback.onStart2();
        }
        break;
      case R.id.location_tv:
        locatingDialog = new LoadingDialog(getActivity(), "正在定位...", null);
        locatingDialog.setOnDismissListener(new MapDismissListener(this));
        // Both flags are set before the request, so the fix is accepted in onLocationReceived and
        // updateHotels keeps mapMode at 0.
        locating = true;
        needRelocate = true;
        locatingDialog.show();
        InnmallApp.getInstance().locationService.addListener(this);
        InnmallApp.getInstance().locationService.requestLocation();
        break;
      case R.id.seldateline:
        if (hostCallback != null) {
          HotelSearchActivity.SearchOption options = ((HotelSearchActivity) hostCallback).searchOption;
          this.refreshBottomBar();
          CalendarDialogActivity.launchDialog(this, options);
          break;
        }
        break;
    }
  }

  /**
   * Handles fixes only while locating. A null fix just dismisses the dialog. A real fix centres
   * the map at zoom 12, replaces the destination marker with the location marker, and reports the
   * fix with index 3. It also clears moving, so the next result list may move the camera.
   */
  @Override
  public final void onLocationReceived(InnLocation location) {
    if (locating) {
      if (locatingDialog != null && locatingDialog.isShowing()) {
        locatingDialog.dismiss();
      }
      if (location != null) {
        CameraHelper.moveToLocation(mapView, location,12f);
        markerManager.showLocationMarker(location);
        markerManager.clearDestinationMarker();
        searchState.location = location;
        searchState.index = 3;
        moving = false;
        saveSearchState();
      }
    }
  }

  public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {

    // Code 1000 is success (search SDK 9.x) and 27 is reported as not found; other failure codes
    // only save the state without a message.
    if (resultCode == 1000) {
      // A success code with no formatted address is treated the same as not found.
      if (result == null || result.getRegeocodeAddress() == null
          || result.getRegeocodeAddress().getFormatAddress() == null) {
        ToastUtils.makeToast(getActivity(), "亲，没找到目的地~，再试试...", 600).show();
      } else {
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String address = regeocodeAddress.getFormatAddress();
        // Trims the address so it starts at the most specific unit it contains: township, then
        // district, then city, then province. Example: "ProvRegionDistTownRoad 5" with township
        // "Town" becomes "TownRoad 5". With no match, the full address is kept.
        if (!TextUtils.isEmpty(regeocodeAddress.getTownship()) &&
            address.contains(regeocodeAddress.getTownship())) {
          address = address
              .substring(address.indexOf(regeocodeAddress.getTownship()));
        } else if (!TextUtils.isEmpty(regeocodeAddress.getDistrict()) &&
            address.contains(regeocodeAddress.getDistrict())) {
          address = address
              .substring(address.indexOf(regeocodeAddress.getDistrict()));
        } else if (!TextUtils.isEmpty(regeocodeAddress.getCity()) &&
            address.contains(regeocodeAddress.getCity())) {
          address = address
              .substring(address.indexOf(regeocodeAddress.getCity()));
        } else if (!TextUtils.isEmpty(regeocodeAddress.getProvince()) &&
            address.contains(regeocodeAddress.getProvince())) {
          address = address
              .substring(address.indexOf(regeocodeAddress.getProvince()));
        }
        // The label and marker are applied only to a location with positive coordinates.
        if (!(this.searchState.location == null || this.searchState.location
            .getLatitude() <= 0.0 || this.searchState.location.getLongitude() <= 0.0 ||
            markerManager == null)) {
          this.searchState.location.setShortAddress(address);
          markerManager.showDestinationMarker(this.searchState.location);
        }
      }
    } else if (resultCode == 27) {
      ToastUtils.makeToast(getActivity(), "亲，没找到目的地~，再试试...", 600).show();
    }
    // The state is saved whatever the result code.
    this.saveSearchState();
  }

  public void onGeocodeSearched(GeocodeResult result, int arg1) {
  }

  /**
   * Non-positive coordinates are skipped. The query searches within 200 metres, and its answer
   * arrives later in onRegeocodeSearched.
   */
  private void reverseGeocode(double latitude, double longitude) {
    if (latitude > 0.0 && longitude > 0.0) {
      LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
      RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, "autonavi");
      geocodeSearch.getFromLocationAsyn(query);
    }
  }

  /**
   * Camera animations given this fragment as their callback need no follow-up, whether they finish
   * or are cancelled.
   */
  public void onFinish() {
  }

  public void onCancel() {
  }

  /**
   * Turns the pressed screen point into a latitude and longitude through the map projection and
   * reports it with index 2. The destination marker is cleared until the reverse geocode re-adds
   * it with a label. The state is saved at once, and saveSearchState falls back to the map centre
   * if no location could be built.
   */
  @Override
  public final void onLongPress(MotionEvent event) {
    if (event != null) {
      moving = false;
      searchState.index = 2;
      int x = (int) event.getX();
      int y = (int) event.getY();
      AMap amap;
      InnLocation location;
      // Convert the touched screen point into a map location
      if (mapView != null && (amap = mapView.getMap()) != null) {
        Projection projection = amap.getProjection();
        location = new InnLocation();
        LatLng latLng = projection.fromScreenLocation(new Point(x, y));
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
      } else {
        location = null;
      }
      searchState.location = location;
      if (searchState.location != null) {
        if (cityLocation != null && !TextUtils.isEmpty(cityLocation.getCity())) {
          searchState.location.setCity(cityLocation.getCity());
        }
        markerManager.clearDestinationMarker();
        reverseGeocode(searchState.location.getLatitude(), searchState.location.getLongitude());
      }
      saveSearchState();
    }
  }

  @Override
  public final void onIdle() {
    moving = true;
    needRelocate = false;
    searchState.index = 1;
    searchState.location = mapView.getCenterLocation();
    if (cityLocation != null && !TextUtils.isEmpty(cityLocation.getCity())) {
      searchState.location.setCity(cityLocation.getCity());
    }
    saveSearchState();
  }

  /**
   * Hides info windows once a gesture ends and logs the zoom level, but only for a positive zoom.
   */
  @Override
  public final void onGestureEnd() {
    moving = true;
    markerManager.hideAllInfoWindows();
    CameraPosition position = mapView.getMap().getCameraPosition();
    if (position != null && position.zoom > 0.0f) {
      AnalyticsLogger.logEvent("mapscale", "地图比例:" + position.zoom);
      AnalyticsLogger.onEvent("mapaction");
    }
  }

  /**
   * A confirmed date change writes the new dates into the host's search option. It then reports
   * the map centre with index 2 and refreshes the bar. Missing data or no host leaves everything
   * unchanged.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The calendar dialog returns the new dates
    // in a ContentValues extra under "contentValues".
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_DATE:
          if (data != null) {
            ContentValues result = (ContentValues) data
                .getParcelableExtra("contentValues");
            String beginDate = result.getAsString("beginDate");
            String endDate = result.getAsString("endDate");
            if (hostCallback != null) {
              HotelSearchActivity.SearchOption options = ((HotelSearchActivity) hostCallback).searchOption;
              options.in = beginDate;
              options.out = endDate;
              searchState.index = 2;
              searchState.location = mapView.getCenterLocation();
              refreshBottomBar();
              saveSearchState();
              break;
            } else {
              break;
            }
          }
          break;
      }
    }
  }
}

/*
 * Shows one hotel's details and its bookable rooms for a check-in and check-out date pair, and
 * lets the user change dates, favorite, share, search nearby and book. onCreate reads the hotel
 * and dates from the intent, starts a detail task with type "1" and a room task with type "2",
 * then registers for EventBus events. Results come back as main-thread events that are filtered by
 * hotel id and then rebuild the info view, the room lists and the status text. The checkInDate and
 * checkOutDate fields are shared state: the calendar result and each matching room response can
 * replace them, and every later room load and order uses them.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.selvavik.hotel.event.BrandEvent;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.order.HotelDetailOrderHandler;
import com.selvavik.hotel.order.OrderChangedEvent;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.task.FetchByKeyTask;
import com.selvavik.hotel.task.HotelDetailTask;
import com.selvavik.hotel.task.HotelInfoEvent;
import com.selvavik.hotel.task.HotelInfoTask;
import com.selvavik.hotel.task.RoomGroupEvent;
import com.selvavik.hotel.task.StarHotelBindTask;
import com.selvavik.hotel.task.StatusEvent;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.adapters.RoomListAdapter;
import com.selvavik.hotel.view.adapters.RoomExpandableListAdapter;
import com.selvavik.hotel.view.adapters.RoomOrderListener;
import com.selvavik.hotel.webhacker.LoginToken;
import com.selvavik.hotel.widget.InnFrameLayout;
import com.selvavik.hotel.widget.InnScrollView;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Handles clicks for the toolbar, the header and the footer itself, item clicks for the flat room
 * list, and booking callbacks coming from both room adapters.
 */
public class HotelDetailActivity extends InnActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RoomOrderListener {
  @InjectView(id = R.id.titlebar)
  TitleBar titleBar;
  @InjectView(id = R.id.scrollbg)
  InnScrollView scrollView;
  @InjectView(id = R.id.infoview)
  HotelDetailInfoView infoView;
  @InjectView(id = R.id.hoteldetail_toolbar)
  View toolbar;
  @InjectView(id = R.id.inDate_tv)
  TextView inDateText;
  @InjectView(id = R.id.inDate_day_tv)
  TextView inDayText;
  @InjectView(id = R.id.outDate_tv)
  TextView outDateText;
  @InjectView(id = R.id.outDate_day_tv)
  TextView outDayText;
  @InjectView(id = R.id.days_tv)
  TextView daysText;
  @InjectView(id = R.id.decDays_tv)
  View decDaysView;
  @InjectView(id = R.id.addDays_tv)
  View addDaysView;
  @InjectView(id = R.id.days_touch_view)
  InnFrameLayout daysTouchView;
  /**
   * Footer inflated once in onCreate and attached to whichever room list receives rooms; the
   * footer-count checks below keep it from being added twice.
   */
  View footView;
  TextView footTipText;
  TextView searchNearText;
  @InjectView(id = R.id.fastRoomlistview)
  ListView fastRoomList;
  @InjectView(id = R.id.starRoomlistview)
  ExpandableListView starRoomList;
  InnTextItem companyHeader;
  @InjectView(id = R.id.waitingTv)
  TextView waitingText;
  @InjectView(id = R.id.seldateline)
  View selDateLine;
  @InjectView(id = R.id.roomloadingTv)
  TextView roomLoadingText;
  /**
   * Required intent extra: onCreate calls getHid() on it straight away, and most event handlers
   * compare its hid before acting.
   */
  Hotel hotel;
  /**
   * Held as yyyy-MM-dd strings; RoomGroupEvents whose dates differ from these are ignored.
   */
  String checkInDate;
  String checkOutDate;
  /**
   * The most recent room task; loadRoomData cancels it, unless its status is 2, before starting a
   * new one.
   */
  HotelDetailTask hotelTask;
  @InjectView(id = R.id.share_btn)
  View shareButton;
  @InjectView(id = R.id.fav_btn)
  TextView favButton;
  /**
   * Started when the company header is first built; the header click either waits on it or
   * replaces it.
   */
  StarHotelBindTask companyTask;
  /**
   * Receives message 1 on every status event and message 2 two seconds after success or failure; a
   * new load removes any pending message 2.
   */
  Handler handler = new HotelDetailHandler(this);
  /**
   * Set to 1 only by startFromSearch when it is called from HotelSearchActivity, and used to hide
   * the search-nearby link.
   */
  private int fromSource;
  /**
   * 1 means a favorite tap is waiting for the user to log in; LoginSuccessEvent acts on it and
   * then resets it to -1.
   */
  int pendingLoginAction;

  @Override
  protected final String getPageName() {
    return "hoteldetail";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hotel = (Hotel) getIntent().getSerializableExtra("hotel");
    checkInDate = getIntent().getStringExtra("in");
    checkOutDate = getIntent().getStringExtra("out");
    // Only the check-in value is tested, so a missing check-in replaces both dates with today and
    // tomorrow, even when a check-out date was passed.
    if (TextUtils.isEmpty(checkInDate)) {
      checkInDate = DateUtil.formatNow("yyyy-MM-dd");
      checkOutDate = DateUtil.formatTomorrow("yyyy-MM-dd");
    }
    fromSource = getIntent().getIntExtra("from", 0);
    setContentView(R.layout.hoteldetail_activity);
    titleBar.showLeftView().setCurrentImage(R.drawable.titlebar_hoteldetail_return).setCurrentClickListener(new HotelDetailClickListener(this))
            .setLeftPadding(ViewUtils.dpToPx(this, 50f), ViewUtils.dpToPx(this, 50f), ViewUtils.dpToPx(this, 50f), ViewUtils.dpToPx(this, 50f));
    titleBar.setBarBackground(R.drawable.titlebar_transparent_bg);
    favButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    scrollView.setOnScrollListener(new TitleScrollListener(this));
    infoView.bindHotel(hotel);
    updateFavoriteButton();
    selDateLine.setOnClickListener(this);
    updateDateViews();
    footView = LayoutInflater.from(this).inflate(R.layout.hoteldetail_room_footview, null);
    footTipText = (TextView) footView.findViewById(R.id.roomfoottip);
    searchNearText = (TextView) footView.findViewById(R.id.searchnear);
    searchNearText.setOnClickListener(this);
    // When the page was opened from the search screen, the search-nearby link is hidden.
    if(fromSource!=1){
      searchNearText.setVisibility(View.VISIBLE);
    }else{
      searchNearText.setVisibility(View.GONE);
    }
    // Starts the hotel-info request; loadRoomData below starts the separate room request with type
    // "2", so both run at once.
    HotelDetailTask task = new HotelDetailTask(this, "", hotel.getHid(), checkInDate, checkOutDate, "1", "", false);
    task.setShowDialog(false);
    task.setCheckActivityState(true);
    TaskExecutor.getInstance();
    TaskExecutor.execute(task);
    loadRoomData(true, false);
    // From this point the onEventMainThread methods receive results on the UI thread.
    EventBus.getDefault().register(this);
  }

  final void updateFavoriteButton() {
    if (hotel != null) {
      // Only 0 counts as not favorited; any other value shows the favorited icon and text.
      if (hotel.getIsFavorite() == 0) {
        Drawable fav = getResources().getDrawable(R.drawable.hoteldetail_fav);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first
        // or the icon would not show.
        fav.setBounds(0, 0, fav.getIntrinsicWidth(), fav.getIntrinsicHeight());
        favButton.setCompoundDrawables(fav, null, null, null);
        favButton.setText("收藏");
      } else {
        Drawable fave = getResources().getDrawable(R.drawable.hoteldetail_faved);
        fave.setBounds(0, 0, fave.getIntrinsicWidth(), fave.getIntrinsicHeight());
        favButton.setCompoundDrawables(fave, null, null, null);
        favButton.setText("已收藏");
      }
    }
  }

  final void updateDateViews() {
    // Both dates must be present; when they are missing, or when daysBetween gives zero or less,
    // the views and buttons keep their previous state.
    if (!TextUtils.isEmpty(checkInDate) && !TextUtils.isEmpty(checkOutDate)) {
      Calendar cal = Calendar.getInstance();
      Date inDate = DateUtil.parseDate(checkInDate, "yyyy-MM-dd");
      cal.setTime(inDate);
      // DAY_OF_WEEK runs from 1 (Sunday) to 7 and is used directly as the index into cnWeekNames;
      // MONTH is zero-based, so MONTH 0 is shown as 1.
      inDateText.setText(GeneralUtil.concat(DateUtil.cnWeekNames[cal.get(Calendar.DAY_OF_WEEK)], "\n", cal.get(Calendar.MONTH) + 1, "月"));
      inDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
      Date outDate = DateUtil.parseDate(checkOutDate, "yyyy-MM-dd");
      cal.setTime(outDate);
      outDateText.setText(GeneralUtil.concat(DateUtil.cnWeekNames[cal.get(Calendar.DAY_OF_WEEK)], "\n", cal.get(Calendar.MONTH) + 1, "月"));
      outDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
      int days = DateUtil.daysBetween(inDate, outDate);
      daysText.setText(GeneralUtil.concat("住", days + "天"));
      // Listener 0 is attached to the decrease side and listener 1 to the increase side; a null
      // leaves that side without a click handler, matching the button disabled next to it.
      if (days == 1) {
        if (DateUtil.isBeforeMaxBookingDate(outDate)) {
          decDaysView.setEnabled(true);
          addDaysView.setEnabled(false);
          daysTouchView.setClickListeners(new DateChangeListener(this, 0), null);
        } else if (DateUtil.isNotPast(inDate)) {
          decDaysView.setEnabled(false);
          addDaysView.setEnabled(true);
          daysTouchView.setClickListeners(null, new DateChangeListener(this, 1));
        } else {
          decDaysView.setEnabled(true);
          addDaysView.setEnabled(true);
          daysTouchView.setClickListeners(new DateChangeListener(this, 0), new DateChangeListener(this, 1));
        }
      } else if (days > 1) {
        if (DateUtil.isBeforeMaxBookingDate(outDate)) {
          decDaysView.setEnabled(true);
          addDaysView.setEnabled(false);
          daysTouchView.setClickListeners(new DateChangeListener(this, 0), null);
        } else {
          decDaysView.setEnabled(true);
          addDaysView.setEnabled(true);
          daysTouchView.setClickListeners(new DateChangeListener(this, 0), new DateChangeListener(this, 1));
        }
      }
    }
  }

  /**
   * showLoading replaces both lists with the loading text, and forceFromServer is passed to the
   * task; the only caller that passes true is the order-changed handler.
   */
  void loadRoomData(boolean showLoading, boolean forceFromServer) {
    if (hotelTask != null) {
      // Cancelling an unfinished task keeps a late response from the old request from racing the
      // new one; RoomGroupEvent also drops responses whose dates no longer match.
      if (hotelTask.getStatus() != 2) {
        hotelTask.cancel();
      }
    }
    hotelTask = new HotelDetailTask(this, "", hotel.getHid(), checkInDate, checkOutDate, "2", "", forceFromServer);
    hotelTask.setShowDialog(false);
    hotelTask.setCheckActivityState(true);
    TaskExecutor.getInstance();
    TaskExecutor.execute(hotelTask);
    if (showLoading) {
      waitingText.setVisibility(View.VISIBLE);
      waitingText.setText("加载中");
      waitingText.setOnClickListener(null);
      fastRoomList.setVisibility(View.GONE);
      starRoomList.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(LoginToken loginToken) {
    if (loginToken != null && loginToken.token != null) {
      // Reloads rooms quietly, with no loading text, when the token matches this hotel's hid
      // prefix.
      if (TextUtils.equals(loginToken.token, HotelListUtils.getHidPrefix(hotel))) {
        loadRoomData(false, false);
      }
    }
  }

  public void onEventMainThread(OrderChangedEvent event) {
    if (event != null) {
      if (TextUtils.equals(event.hid, hotel.getHid())) {
        loadRoomData(false, true);
      }
    }
  }

  public void onEventMainThread(HotelInfoEvent ev) {
    if (ev != null) {
      if (TextUtils.equals(hotel.getHid(), ev.hotelId)) {
        if (ev.hotelInfo != null) {
          // Merges the received info into the current hotel, then rebinds the info view, reveals
          // the toolbar and refreshes the favorite button.
          HotelDetailTask.applyHotelInfo(hotel, ev.hotelInfo);
          if (hotel != null) {
            infoView.bindHotel(hotel);
            toolbar.setVisibility(View.VISIBLE);
            updateFavoriteButton();
          }
        }
      }
    }
  }

  public void onEventMainThread(RoomGroupEvent ev) {
    if (ev != null) {
      if (TextUtils.equals(hotel.getHid(), ev.hotelId)) {
        if (ev.roomGroup != null) {
          // A response for dates other than the current ones is dropped, so switching dates
          // quickly cannot show the wrong rooms.
          if (TextUtils.equals(ev.checkInDate, checkInDate) && TextUtils.equals(ev.checkOutDate, checkOutDate)) {
            if (hotel == null) {
              hotel = new Hotel();
            }
            hotel.setRoomGroup(ev.roomGroup);
            if (hotel != null) {
              // Flat hd rooms win over star rooms; only when the hd list is empty is the
              // expandable star list used.
              if (hotel.getRoomGroup() != null && GeneralUtil.sizeOf(hotel.getRoomGroup().getHdRooms()) > 0) {
                if (fastRoomList.getFooterViewsCount() <= 0) {
                  fastRoomList.addFooterView(footView, null, false);
                }
                fastRoomList.setAdapter(new RoomListAdapter(this, hotel.getRoomGroup(), this));
                fastRoomList.setVisibility(View.VISIBLE);
                fastRoomList.setOnItemClickListener(this);
                waitingText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hotel.getBrand())) {
                  footTipText.setText(GeneralUtil.concat("房型及评分数据来自", hotel.getHotelGroupName(), "官网"));
                }
              } else if (hotel.getRoomGroup() != null && GeneralUtil.sizeOf(hotel.getRoomGroup().getStarHdRooms()) > 0) {
                starRoomList.setOnGroupClickListener(null);
                if (starRoomList.getFooterViewsCount() <= 0) {
                  starRoomList.addFooterView(footView, null, false);
                }
                // The company header and divider are added only once, so the company binding task
                // starts only on the first star-room response.
                if (starRoomList.getHeaderViewsCount() <= 0) {
                  companyHeader = new InnTextItem(this);
                  companyHeader.setId(R.id.headerCompanyview);
                  companyHeader.hideIcon();
                  companyHeader.setText("协议公司");
                  companyHeader.setOnClickListener(this);
                  companyHeader.setRightTextColor(getResources().getColor(R.color.greytext));
                  starRoomList.addHeaderView(companyHeader, null, false);
                  starRoomList.addHeaderView(ViewUtils.createDivider(this), null, false);
                  companyTask = new StarHotelBindTask(this, hotel.getGroupId());
                  TaskExecutor.getInstance();
                  TaskExecutor.execute(companyTask);
                }
                RoomExpandableListAdapter adapter = new RoomExpandableListAdapter(this, starRoomList, hotel.getRoomGroup(), this);
                starRoomList.setAdapter(adapter);
                starRoomList.setVisibility(View.VISIBLE);
                starRoomList.setOnChildClickListener(adapter);
                waitingText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hotel.getBrand())) {
                  footTipText.setText(GeneralUtil.concat("房型及评分数据来自", hotel.getHotelGroupName(), "官网"));
                }
              } else {
                starRoomList.setVisibility(View.GONE);
                fastRoomList.setVisibility(View.GONE);
                waitingText.setVisibility(View.VISIBLE);
                waitingText.setText("没有获取到房型信息,您可以直接致电酒店前台预订");
              }
              // Dates in the response replace the local ones, so the bar shows the stay the server
              // actually priced.
              if (hotel.getRoomGroup() != null) {
                if (!TextUtils.isEmpty(hotel.getRoomGroup().getCheckIn()) && !TextUtils.isEmpty(hotel.getRoomGroup().getCheckOut())) {
                  checkInDate = hotel.getRoomGroup().getCheckIn();
                  checkOutDate = hotel.getRoomGroup().getCheckOut();
                  updateDateViews();
                }
              }
            }
          }
        } else {
          // No room group: show the event message, or one derived from its exception, and make the
          // text tappable so onClick retries the load.
          String message = ev.message;
          if (TextUtils.isEmpty(message)) {
            message = ExceptionMessages.getErrorMessageSilently(this, ev.exception);
          }
          waitingText.setText(message);
          waitingText.setOnClickListener(this);
        }
      }
    }
  }

  public void onEventMainThread(StatusEvent ev) {
    if (ev != null) {
      if (TextUtils.equals(hotel.getHid(), ev.hotelId)) {
        // Other status types are ignored; type 1 also removes a pending message 2 so a hide
        // scheduled by the previous load does not fire during the new one.
        switch (ev.type) {
          case 1:
            roomLoadingText.setText("正在获取最新房态...");
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
            break;
          case 2:
            roomLoadingText.setText("已为您呈上实时精准报价");
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(2, 2000L);
            break;
          case 3:
            roomLoadingText.setText("获取最新房态失败");
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(2, 2000L);
            break;
        }
      }
    }
  }

  @Override
  public final void goBack() {
    // Returns the hotel to the caller so changes made here, such as the favorite flag, are passed
    // back.
    Intent intent = new Intent();
    intent.putExtra("hotel", hotel);
    setResult(RESULT_OK, intent);
    super.goBack();
    ActivityTransition.slideInFromRight(this);
  }

  /**
   * Uses request code 2 and sends "from" = 1 only when the caller is HotelSearchActivity.
   */
  public static void startFromSearch(Activity activity, Hotel hotel, String in, String out) {
    Intent intent = new Intent(activity, HotelDetailActivity.class);
    intent.putExtra("hotel", hotel);
    intent.putExtra("in", in);
    intent.putExtra("out", out);
    if(activity instanceof HotelSearchActivity){
      intent.putExtra("from",1);
    }

    activity.startActivityForResult(intent, 2);
    ActivityTransition.slideInFromLeft(activity);
  }
  /**
   * Passes no dates, so onCreate falls back to today and tomorrow.
   */
  public static void startDetail(Context context, Hotel hotel) {
    Intent intent = new Intent(context, HotelDetailActivity.class);
    intent.putExtra("hotel", hotel);
    context.startActivity(intent);
    ActivityTransition.slideInFromLeftIfActivity(context);
  }
  public static void startWithDates(Context context, Hotel hotel, String checkIn, String checkOut) {
    Intent intent = new Intent(context, HotelDetailActivity.class);
    intent.putExtra("hotel", hotel);
    intent.putExtra("in", checkIn);
    intent.putExtra("out", checkOut);
    context.startActivity(intent);
    ActivityTransition.slideInFromLeftIfActivity(context);
  }
  /**
   * Same as startDetail, but with request code 100 so the caller gets the hotel back through
   * goBack's result.
   */
  public static void startForResult(Activity ctx, Hotel hotel) {
    Intent intent = new Intent(ctx, HotelDetailActivity.class);
    intent.putExtra("hotel", hotel);
    ctx.startActivityForResult(intent, 100);
    ActivityTransition.slideInFromLeft(ctx);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1 is handled; it reads beginDate and endDate from a ContentValues extra,
    // and both must be non-empty before the dates change and rooms reload with the loading text.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          if (data != null) {
            ContentValues contentValues = data.getParcelableExtra("contentValues");
            String date0 = contentValues.getAsString("beginDate");
            String date1 = contentValues.getAsString("endDate");
            if (!TextUtils.isEmpty(date0) && !TextUtils.isEmpty(date1)) {
              checkInDate = date0;
              checkOutDate = date1;
              updateDateViews();
              loadRoomData(true, false);
            }
          }
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.headerCompanyview:
        // Status 1 means the company task is still in flight, so a callback is added to it instead
        // of starting another; otherwise the list cached in the header tag is shown, or a new task
        // runs with a dialog.
        if (companyTask != null && companyTask.getStatus() == 1) {
          companyTask.showMessage("正在加载...");
          companyTask.addResultCallback(new CropListCallback(this));
        } else if (companyHeader != null && companyHeader.getTag() != null) {
          showStarCropList((StarHotelCropList) companyHeader.getTag());
        } else {
          companyTask = new StarHotelBindTask(this, hotel.getGroupId());
          companyTask.setShowDialog(true);
          companyTask.addResultCallback(new CropListCallback(this));
          TaskExecutor.execute(companyTask);
        }
        break;
      case R.id.seldateline:
        CalendarActivity.launchFromActivity(this, checkInDate, checkOutDate);
        break;
      case R.id.waitingTv:
        loadRoomData(true, false);
        break;
      case R.id.searchnear:
        // The nearby search is built from the hotel's coordinates and region, keeps the current
        // dates, and turns on showFavorite only when the hotel is favorited (1).
        HotelSearchActivity.SearchOption searchOption=new HotelSearchActivity.SearchOption();
        InnLocation location=new InnLocation();
        location.setLatitude(hotel.getLat());
        location.setLongitude(hotel.getLnt());
        location.setCity(hotel.getRegion());
        if(hotel.getIsFavorite()==1){
          searchOption.showFavorite=true;
        }else{
          searchOption.showFavorite=false;
        }
        searchOption.loc=location;
        searchOption.in=checkInDate;
        searchOption.out=checkOutDate;
        HotelSearchActivity.start(this, searchOption);
        break;
      case R.id.fav_btn:
        // Without a login, the tap is remembered as pendingLoginAction 1 so LoginSuccessEvent can
        // finish the toggle.
        if(AppConfig.isLoggedIn()){
          toggleFavorite();
        }else{
          PhoneLoginCommitActivity.launch((Context)this);
          pendingLoginAction = 1;
          ToastUtils.makeToast(this, "请先登录~", ToastUtils.durationShort).show();
        }
        break;
      case R.id.share_btn://分享
        // Sharing does nothing when the hotel has no share data; the picture is the first hotel
        // image if it is in the memory cache, otherwise the app logo.
        if (hotel.getHotelShare() != null) {
          HotelDetailResult.HotelShare share = hotel.getHotelShare();
          ShareHelper helper = new ShareHelper(this);
          helper.setChannels(new String[]{"新浪微博", "短信"});
          helper.smsBody = share.getWeiboMessage();
          helper.shareTitle = share.getWeixin();
          helper.shareDescription = share.getWeixintitle();
          helper.shareType = 0;
          helper.shareUrl = share.getWeixinurl();
          helper.weiboText = share.getWeiboMessage();
          Bitmap bmp=null;
          if(hotel.getHotelImg() != null && GeneralUtil.sizeOf(hotel.getHotelImg().getHotelImgs())>0){
            HotelDetailResult.HotelImgItem imgItem=(HotelDetailResult.HotelImgItem) hotel.getHotelImg().getHotelImgs().get(0);
            bmp = InnmallApp.getInstance().getMemoryCacheManager().getBitmap(imgItem.getUrl());
          }
          helper.setImageBitmap(bmp == null ? BitmapFactory.decodeResource(getResources(), R.drawable.logo) : bmp);
          helper.setShowDialog(true);
        }
        break;
      case R.id.left_img:
        goBack();
        break;
    }
  }

  void showStarCropList(StarHotelCropList cropList) {
    StarHotelCropDialog dialog = new StarHotelCropDialog(this, cropList);
    dialog.show();
  }

  public void onEventMainThread(LoginSuccessEvent loginEvent) {
    if (loginEvent != null) {
      // The pending favorite toggle runs only after a successful login, and the pending flag is
      // cleared either way.
      if (loginEvent.loggedIn) {
        if (pendingLoginAction == 1) {
          toggleFavorite();
        }
      }
    }
    pendingLoginAction = -1;
  }

  public void onEventMainThread(BrandEvent ev) {
    // The header text and cached crop list are updated only when the event's brand_type matches
    // the hotel's group id, but rooms reload, with the loading text, on every BrandEvent.
    if (companyHeader != null&&ev.cropList!=null&&hotel!=null) {
      if (TextUtils.equals(hotel.getGroupId(),ev.cropList.brand_type)) {
        companyHeader.setRightText(ev.cropList.createBindingText());
        companyHeader.setTag(ev.cropList);
      }
    }
    loadRoomData(true,false);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only the flat room list uses this listener; its footer was added as not selectable, so
    // clicks map to room items.
    HotelDetailResult.Room room = (HotelDetailResult.Room) parent.getAdapter().getItem(position);
    RoomDetailDialog.create(this, room).show();
  }

  private void toggleFavorite() {
    // The flag and button change first and the request follows, so the UI shows the new state
    // before the server answers; 0 adds a favorite, any other value removes it.
    if (hotel.getIsFavorite() == 0) {
      hotel.setIsFavorite(1);
      updateFavoriteButton();
      HotelInfoTask task = new HotelInfoTask(this, "正在收藏酒店...", hotel);
      task.setShowDialog(false);
      task.setCheckActivityState(false);
      task.addResultCallback(new DetailFavoriteAddCallback(this));
      TaskExecutor.getInstance();
      TaskExecutor.execute(task);
    } else {
      hotel.setIsFavorite(0);
      updateFavoriteButton();
      FetchByKeyTask task = new FetchByKeyTask(this, "正在取消收藏...", hotel.getHid());
      task.setShowDialog(false);
      task.setCheckActivityState(false);
      task.addResultCallback(new DetailFavoriteRemoveCallback(this));
      TaskExecutor.getInstance();
      TaskExecutor.execute(task);
    }
  }

  @Override
  public final void onRoomOrder(HotelDetailResult.Room room) {
    // Each booking starts a fresh Order carrying the current stay dates, and
    // HotelDetailOrderHandler then handles the chosen room.
    Order order = new Order();
    order.setCheckIn(checkInDate);
    order.setCheckOut(checkOutDate);
    HotelDetailOrderHandler orderHandler = new HotelDetailOrderHandler(order, hotel, this);
    orderHandler.handleRoomBooking(room);
  }
}

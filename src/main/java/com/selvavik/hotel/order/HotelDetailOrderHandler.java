/*
 * Decides what happens when a room on the hotel detail screen is booked. Booking status 2 is phone
 * booking: with several numbers a choice dialog is shown and handled by PhoneDialClickListener,
 * and with exactly one the number is dialled directly. Status 1 fills the shared order with
 * defaults and with hotel and room data, then routes it by booking type. Type 0 goes to
 * OrderPreparer, after the login screen if the app user is not logged in; any other type goes to
 * RoomOrderVerifier. Other statuses do nothing beyond the analytics event.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.LoginSuccessEvent;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

public final class HotelDetailOrderHandler
{
  Order order;
  Hotel hotel;
  Activity activity;

  public HotelDetailOrderHandler(Order paramOrder, Hotel paramHotel, Activity paramActivity)
  {
    this.order = paramOrder;
    this.hotel = paramHotel;
    this.activity = paramActivity;
  }

  public final void handleRoomBooking(HotelDetailResult.Room paramRoom)
  {
    // The event is logged before any check, so it is counted even when the room has no booking
    // data.
    AnalyticsLogger.onEvent("hoteldetailorder");
    if ((paramRoom == null) || (paramRoom.getBooking() == null))
      return;
    HotelDetailResult.RoomBooking localRoomBooking = paramRoom.getBooking();
    if (localRoomBooking == null)
      return;
    if (localRoomBooking.getStatus() == 2)
    {
      ArrayList localArrayList = localRoomBooking.getTels();
      // With more than one number, the keys are shown as labels, and PhoneDialClickListener maps
      // the tapped index back into the same list, so the array must keep the list's order.
      if (GeneralUtil.sizeOf(localArrayList) > 1)
      {
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.activity);
        String[] arrayOfString = new String[localArrayList.size()];
        Iterator localIterator = localArrayList.iterator();
        int i = 0;
        while (localIterator.hasNext())
        {
          KeyValueModel localKeyValueModel = (KeyValueModel)localIterator.next();
          arrayOfString[i] = localKeyValueModel.getKey();
          i++;
        }
        PhoneDialClickListener localPhoneDialClickListener = new PhoneDialClickListener(this, localArrayList);
        localCustomAlertDialog.setChoiceItems(arrayOfString, localPhoneDialClickListener);
        localCustomAlertDialog.setTitle("拨打电话");
        localCustomAlertDialog.show();
        return;
      }
      // An empty list ends here without any message; only a list of exactly one number dials
      // without asking.
      if (GeneralUtil.sizeOf(localArrayList) != 1)
        return;
      KeyValueModel localKeyValueModel1 = (KeyValueModel)localArrayList.get(0);
      if (localKeyValueModel1 != null)
      {
        Activity localActivity = this.activity;
        String str = localKeyValueModel1.getValue();
        // The value of the entry, not its key, is what gets dialled.
        ViewUtils.callPhone(localActivity, str);
      }
      return;
    }
    if (localRoomBooking.getStatus() != 1)
      return;
    Order localOrder = this.order;
    if ((paramRoom != null) && (paramRoom.getBooking() != null))
    {
      // Defaults for a fresh booking are one guest, one room and payment at the hotel; they
      // overwrite whatever the order held before.
      localOrder.setPerson(1);
      localOrder.setRoomNum(1);
      localOrder.setPayment("到店付款");
      String str1 = this.hotel.getHid();
      localOrder.setHid(str1);
      String str2 = this.hotel.getName();
      localOrder.setHotelName(str2);
      String str3 = this.hotel.getPhone();
      localOrder.setHotelTel(str3);
      String str4 = this.hotel.getAddress();
      localOrder.setHotelAddress(str4);
      String str5 = this.hotel.getBrand();
      localOrder.setHotelBrand(str5);
      localOrder.setLat(this.hotel.getLat());
      localOrder.setLnt(this.hotel.getLnt());
      // The booking's room id is stored as both room type and internal room type; for web rooms
      // ActionParamCallback may later replace the room type from the translate params.
      String str6 = paramRoom.getBooking().getRoomId();
      localOrder.setRoomType(str6);
      String str7 = paramRoom.getBooking().getRoomId();
      localOrder.setInternalRoomType(str7);
      String str8 = paramRoom.getRoomName();
      localOrder.setRoomTypeName(str8);
      // Booking type 0 is a web-channel room, booked on the chain's own site; any other is booked
      // through the app server.
      localOrder.setBookingType(paramRoom.getBooking().getBookingType() == 0 ? 0 : 1);
      String str9 = paramRoom.getBooking().getRatePlanId();
      localOrder.setRatePlanId(str9);
      String str10 = this.hotel.getBrand();
      localOrder.setChannelDesc(str10);
    }
    // A web-channel room goes through /order/v1/translate and the web-session engine
    // (OrderPreparer), which runs once the app user is logged in.
    if (this.order.getBookingType() == 0)
    {
      // OrderPreparer unregisters itself from the EventBus on every login event it receives, so
      // registering it here reacts to the next login result only.
      OrderPreparer localOrderPreparer = new OrderPreparer(this.activity, this.order, this.hotel);
      if (AppConfig.isLoggedIn())
      {
        // When the user is already logged in, a success event is passed in directly, so the same
        // path runs without showing the login screen.
        localOrderPreparer.onEventMainThread(new LoginSuccessEvent(true));
      }
      else
      {
        EventBus.getDefault().register(localOrderPreparer);
        PhoneLoginCommitActivity.launch(this.activity);
      }
      return;
    }
    Activity localActivity1 = this.activity;
    Order localOrder1 = this.order;
    Hotel localHotel = this.hotel;
    // RoomOrderVerifier does its own wait for login before verifying.
    RoomOrderVerifier localRoomOrderVerifier = new RoomOrderVerifier(localActivity1, localOrder1, localHotel, paramRoom);
    localRoomOrderVerifier.verifyBooking();
  }
}

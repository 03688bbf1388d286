/*
 * Verifies an app-server room booking before the confirmation screen opens. verifyBooking stores
 * the room id on the order; if the app user is not logged in, it registers for the login event and
 * opens the login screen, and the event handler runs verifyBooking again. Once logged in, it fills
 * the guest name and phone from the stored user and runs an order query task whose result goes to
 * VerifyOrderCallback.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.LoginSuccessEvent;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public final class RoomOrderVerifier
{
  Hotel hotel;
  Order order;
  HotelDetailResult.Room room;
  Activity activity;

  public RoomOrderVerifier(Activity paramActivity, Order paramOrder, Hotel paramHotel, HotelDetailResult.Room paramRoom)
  {
    this.hotel = paramHotel;
    this.order = paramOrder;
    this.room = paramRoom;
    this.activity = paramActivity;
  }

  public final void onEventMainThread(LoginSuccessEvent paramLoginSuccessEvent)
  {
    // Both the event and the stored app login must report logged in; the instance unregisters
    // either way, so a failed login ends the flow.
    if ((paramLoginSuccessEvent.loggedIn) && (AppConfig.isLoggedIn()))
      verifyBooking();
    EventBus.getDefault().unregister(this);
  }

  public final void verifyBooking()
  {
    if ((this.room == null) || (this.room.getBooking() == null))
      return;
    String str = this.room.getBooking().getRoomId();
    this.order.setRoomType(str);
    if (!AppConfig.isLoggedIn())
    {
      // Wait for the login result before verifying
      EventBus.getDefault().register(this);
      PhoneLoginCommitActivity.launch(this.activity);
      return;
    }
    // The guest name and phone always come from the stored user here, replacing any earlier values
    // on the order.
    User localUser1 = UserPrefs.loadUser();
    Order localOrder = this.order;
    String str2 = localUser1.getName();
    localOrder.setGuestName(str2);
    this.order.setGuestPhone(localUser1.getPhone());
    OrderQueryTask localOrderQueryTask = new OrderQueryTask(this.activity, "正在验证订单", this.order);
    // The query task is given a null progress dialog.
    LoadingDialog localLoadingDialog = null;
    localOrderQueryTask.setProgressDialog(localLoadingDialog);
    localOrderQueryTask.addResultCallback(new VerifyOrderCallback(this));
    TaskExecutor.getInstance();
    TaskExecutor.execute(localOrderQueryTask);
  }
}

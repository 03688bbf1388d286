/*
 * Drives the booking of a web-channel room once the app user is logged in. A login event starts
 * the order task: its background callback, SessionBindCallback, stores session data, and its
 * result callback, ActionParamCallback, reads the params and either submits or runs a web login
 * first. Submission sends a verify_order request built from the order fields plus the action
 * params; UserRankCallback runs on completion, and PriceQueryCallback fills the order and calls
 * the listener. The order, hotel and activity fields are shared with and changed by all these
 * callbacks.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.OrderTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.LoginSuccessEvent;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class OrderPreparer
{
  Hotel hotel;
  /**
   * ActionParamCallback reads this field; the value null, set in the constructor, lets its
   * login-and-submit step run.
   */
  OrderMarker marker;
  Order order;
  Activity activity;

  public OrderPreparer(Activity paramActivity, Order paramOrder, Hotel paramHotel)
  {
    this.hotel = paramHotel;
    this.order = paramOrder;
    this.activity = paramActivity;
    this.marker = null;
  }

  public final void onEventMainThread(LoginSuccessEvent paramLoginSuccessEvent)
  {
    // Both the event and the stored app login must report logged in; otherwise nothing is sent,
    // but the instance still unregisters.
    if ((paramLoginSuccessEvent.loggedIn) && (AppConfig.isLoggedIn()))
    {
      OrderTask localOrderTask = new OrderTask(this.activity, this.order);
      // The dialog stays open after the order task, so it can be passed on to verify_order; the
      // callbacks dismiss it on failure.
      localOrderTask.disableDialogDismiss();
      SessionBindCallback localSessionBindCallback = new SessionBindCallback(this);
      localOrderTask.addBackgroundCallback(localSessionBindCallback);
      ActionParamCallback localActionParamCallback = new ActionParamCallback(this);
      localOrderTask.addResultCallback(localActionParamCallback);
      TaskExecutor.getInstance();
      TaskExecutor.execute(localOrderTask);
    }
    // Unregistering on every event means a cancelled login leaves no stale subscriber behind, and
    // a later login does not restart this order.
    EventBus.getDefault().unregister(this);
  }

  public final void submitAction(ActionParam paramActionParam, LoadingDialog paramLoadingDialog)
  {
    // Marks the order as web-channel before submitting, whatever type it held before.
    this.order.setBookingType(0);
    OrderConfirmCallback localOrderConfirmCallback = new OrderConfirmCallback(this, paramActionParam);
    submitActionWithCallback(paramActionParam, paramLoadingDialog, localOrderConfirmCallback);
  }

  public final void submitActionWithCallback(ActionParam paramActionParam, LoadingDialog paramLoadingDialog, OrderReadyListener paramOrderReadyListener)
  {
    int i = TypeUtils.getBindChannel(this.hotel.getGroupId());
    HttpTask localHttpTask = HttpTask.createTask(this.activity, "verify_order", i);
    localHttpTask.setProgressDialog(paramLoadingDialog);
    HashMap localHashMap = new HashMap();
    String str2 = this.order.getWebHotelId();
    localHashMap.put("hotelid", str2);
    String str3 = this.order.getCheckIn();
    localHashMap.put("checkin", str3);
    String str4 = this.order.getCheckOut();
    localHashMap.put("checkout", str4);
    String str5 = String.valueOf(this.order.getRoomNum());
    localHashMap.put("roomcount", str5);
    String str6 = this.order.getHotelName();
    localHashMap.put("hotelname", str6);
    String str7 = this.order.getRoomTypeName();
    localHashMap.put("roomtypename", str7);
    // The action params are merged after the base fields, so a param with the same key, such as
    // hotelid or checkin, replaces the order's value.
    if ((paramActionParam != null) && (paramActionParam.getParams() != null))
    {
      HashMap localHashMap1 = paramActionParam.getParamMap();
      localHashMap.putAll(localHashMap1);
    }
    // If the key is absent, selectCoupon defaults to 1 in both the request and the action param.
    // The action param is updated only when one is given.
    if (!localHashMap.containsKey("selectCoupon"))
    {
      localHashMap.put("selectCoupon", "1");
      String str8 = "selectCoupon";
      if (paramActionParam != null)
        paramActionParam.put(str8, "1");
    }
    localHttpTask.addParams(localHashMap);
    UserRankCallback localUserRankCallback = new UserRankCallback(this);
    localHttpTask.setFinishListener(localUserRankCallback);
    // The final request map is handed to PriceQueryCallback, which merges it with the response.
    PriceQueryCallback localPriceQueryCallback = new PriceQueryCallback(this, paramOrderReadyListener, localHashMap);
    localHttpTask.setResultListener(localPriceQueryCallback);
    TaskExecutor.getInstance();
    TaskExecutor.execute(localHttpTask);
  }
}

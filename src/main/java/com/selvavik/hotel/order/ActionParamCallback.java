/*
 * Handles the result of the order task that OrderPreparer starts, on the UI thread. When stat is 1
 * it copies the web order forms and selected params (hotel id, room type, total price, room limit,
 * customer flag) into the shared order. If the hotel channel's web session is already logged in,
 * it submits the verify step at once; otherwise it starts a web login whose LoginResultCallback
 * submits afterwards. Any other stat shows the server message, and a null result shows the error
 * for the exception; both failure paths dismiss the task's progress dialog first.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.webhacker.LoginHelper;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.HashMap;

final class ActionParamCallback
  implements TaskResultCallback
{
  /**
   * Supplies the shared order, hotel and activity, and receives the submitAction call once the
   * session is ready.
   */
  final OrderPreparer owner;

  ActionParamCallback(OrderPreparer paramOrderPreparer)
  {
    this.owner = paramOrderPreparer;
  }

  @Override
  public final void onResult(Object paramObject, DialogAsyncTask paramDialogAsyncTask, Exception paramException)
  {
    ActionParam localActionParam = (ActionParam)paramObject;
    if (localActionParam != null)
    {
      if (localActionParam.getStat() == 1)
      {
        this.owner.order.setWeborderForms(localActionParam.getWeborderForms());
        // The login type stays empty when the params carry no "logintype"; it goes to isLoggedIn
        // and on to LoginResultCallback.
        String str1 = "";
        if (localActionParam.getParams() != null)
        {
          HashMap localHashMap = localActionParam.getParamMap();
          if (localHashMap != null)
          {
            if (localHashMap.containsKey("logintype"))
              str1 = localHashMap.get("logintype").toString();
            if (localHashMap.containsKey("hotelid"))
            {
              Order localOrder2 = this.owner.order;
              String str2 = localHashMap.get("hotelid").toString();
              localOrder2.setWebHotelId(str2);
            }
            else if (localHashMap.containsKey("hotelId"))
            {
              // The fallback key "hotelId" is copied back under "hotelid" in the map, so later
              // steps that merge this map find the lowercase key.
              this.owner.order.setWebHotelId(localHashMap.get("hotelId").toString());
              localHashMap.put("hotelid", this.owner.order.getWebHotelId());
            }
            if (localHashMap.containsKey("roomtype"))
            {
              Order localOrder1 = this.owner.order;
              String str3 = localHashMap.get("roomtype").toString();
              localOrder1.setRoomType(str3);
            }
            else if (localHashMap.containsKey("roomId"))
            {
              // The same fallback applies to room type: "roomId" is stored on the order and
              // mirrored into the map as "roomtype".
              this.owner.order.setRoomType(localHashMap.get("roomId").toString());
              localHashMap.put("roomtype", this.owner.order.getRoomType());
            }
            if (localHashMap.containsKey("price_total"))
            {
              Order localOrder5 = this.owner.order;
              String str4 = localHashMap.get("price_total").toString();
              localOrder5.setTotalPrice(str4);
            }
            if (localHashMap.containsKey("roomNum"))
              try
              {
                Order localOrder6 = this.owner.order;
                // A non-numeric roomNum throws NumberFormatException, which is swallowed so the
                // order keeps its earlier limit; ifCustomer below is handled the same way.
                int i = Integer.parseInt(localHashMap.get("roomNum").toString());
                localOrder6.setRoomMaxNum(i);
              }
              catch (Exception localException1)
              {
              }
            if (localHashMap.containsKey("ifCustomer"))
              try
              {
                Order localOrder7 = this.owner.order;
                int i = Integer.parseInt(localHashMap.get("ifCustomer").toString());
                localOrder7.setIfCustomer(i);
              }
              catch (Exception localException2)
              {
              }
          }
        }
        // The login-and-submit step runs only when marker is null; otherwise the method returns
        // here and leaves the dialog open.
        if (this.owner.marker == null)
        {
          // The session is looked up by the bind channel derived from the hotel's hid prefix,
          // while the login below uses the channel of the group id.
          if (WebSession.getInstance(this.owner.activity, TypeUtils.getBindChannel(HotelListUtils.getHidPrefix(this.owner.hotel))).isLoggedIn(str1))
          {
            AnalyticsLogger.putAttribute("bindWhether", "已登录");
            AnalyticsLogger.trackEvent("ordervalidation");
            // The dialog from the order task is handed to submitAction, so the verify_order
            // request keeps showing the same dialog.
            this.owner.submitAction(localActionParam, paramDialogAsyncTask.getProgressDialog());
          }
          else
          {
            LoadingDialog localLoadingDialog = paramDialogAsyncTask.getProgressDialog();
            HashMap localHashMap1 = localActionParam.getParamMap();
            if (localHashMap1 != null)
            {
              // Tags the params with from=order before they are handed to LoginHelper.
              String str7 = "from";
              String str8 = "order";
              localHashMap1.put(str7, str8);
            }
            Activity localActivity = this.owner.activity;
            int j = TypeUtils.getBindChannel(this.owner.hotel.getGroupId());
            LoginHelper localLoginHelper = new LoginHelper(localActivity, j, localHashMap1, true, null);
            HashMap localHashMap2 = localActionParam.getParamMap();
            LoginResultCallback localLoginResultCallback = new LoginResultCallback(this, str1, localActionParam);
            // The login outcome arrives in LoginResultCallback, which checks the session again
            // with the same login type and submits on success.
            localLoginHelper.loginWithCallback(localHashMap2, localLoginResultCallback, localLoadingDialog, false, true);
          }
        }
        return;
      }
      // The order task was built with disableDialogDismiss, so each failure path has to close the
      // dialog itself.
      if (paramDialogAsyncTask.getProgressDialog() != null)
        paramDialogAsyncTask.getProgressDialog().dismiss();
      String str9 = localActionParam.getMsg();
      ToastUtils.showToast(this.owner.activity, str9);
      return;
    }
    if (paramDialogAsyncTask.getProgressDialog() != null)
      paramDialogAsyncTask.getProgressDialog().dismiss();
    // A null result means the task failed, so the exception is turned into a user message.
    ExceptionMessages.getErrorMessage(this.owner.activity, paramException);
  }
}

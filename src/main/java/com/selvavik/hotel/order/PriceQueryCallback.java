/*
 * Fills the shared order from the verify_order response and reports the outcome to the listener.
 * With status 1 and a price_total present, it merges request and response into a new map and sets,
 * in order, price, guest name and phone with fallbacks, user rank, check-in contact and counts. It
 * then sets the coupon and the discounted price, builds price groups from the merged map and
 * reports success. A missing price gives a toast and a failed callback carrying the raw response;
 * a bad status shows an error dialog and a failed callback with null params.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.Coupon;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.ErrorDialogs;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Result handler for verify_order (UI thread). It fills price, guest, coupon and count fields on the order,
 * then notifies the listener.
 */
final class PriceQueryCallback
  implements ResponseHandler
{
  final OrderPreparer owner;
  final OrderReadyListener callback;
  final HashMap params;

  PriceQueryCallback(OrderPreparer paramOrderPreparer, OrderReadyListener paramOrderReadyListener, HashMap paramHashMap)
  {
    this.owner = paramOrderPreparer;
    this.callback = paramOrderReadyListener;
    this.params = paramHashMap;
  }

  @Override
  public final void handle(Map paramMap, DialogAsyncTask paramDialogAsyncTask, int paramInt, String paramString)
  {
    if ((paramInt == 1) && (paramMap != null))
    {
      if (!paramMap.containsKey("price_total"))
      {
        ToastUtils.makeToast(this.owner.activity, "获取价格失败，请稍后重试~", ToastUtils.durationLong).show();
        if (this.callback != null)
          this.callback.onOrderReady(this.owner.order, this.owner.hotel, (HashMap)paramMap, false);
        return;
      }
      // Request params go in first and the response second, so when a key appears in both, the
      // response value wins.
      HashMap localHashMap1 = new HashMap(15);
      localHashMap1.putAll(this.params);
      localHashMap1.putAll(paramMap);
      if (paramMap.containsKey("price_total"))
      {
        Order localOrder8 = this.owner.order;
        String str1 = paramMap.get("price_total").toString();
        localOrder8.setTotalPrice(str1);
        Order localOrder9 = this.owner.order;
        String str2 = this.owner.order.getTotalPrice();
        // The original total is saved before any coupon deduction, so the undiscounted price stays
        // available.
        localOrder9.setOriTotalPrice(str2);
      }
      if (paramMap.containsKey("session.guestname"))
      {
        Order localOrder7 = this.owner.order;
        String str3 = (String)paramMap.get("session.guestname");
        localOrder7.setGuestName(str3);
      }
      if (paramMap.containsKey("session.mobile"))
      {
        Order localOrder4 = this.owner.order;
        String str4 = paramMap.get("session.mobile").toString();
        localOrder4.setGuestPhone(str4);
      }
      // The guest name falls back from the response to the web session's "session.name", and then
      // to the stored setting only when the app user is logged in; the phone below reads its
      // stored setting regardless of login.
      if (TextUtils.isEmpty(this.owner.order.getGuestName()))
      {
        Order localOrder6 = this.owner.order;
        InnmallApp localInnmallApp4 = InnmallApp.getInstance();
        int i = TypeUtils.getBindChannel(this.owner.hotel.getGroupId());
        String str6 = WebSession.getInstance(localInnmallApp4, i).getAttribute("session.name");
        localOrder6.setGuestName(str6);
      }
      if ((TextUtils.isEmpty(this.owner.order.getGuestName())) && (AppConfig.isLoggedIn()))
      {
        Order localOrder5 = this.owner.order;
        InnmallApp localInnmallApp3 = InnmallApp.getInstance();
        String str7 = UserPrefs.getSetting(localInnmallApp3, "name", "");
        localOrder5.setGuestName(str7);
      }
      if (TextUtils.isEmpty(this.owner.order.getGuestPhone()))
      {
        Order localOrder3 = this.owner.order;
        InnmallApp localInnmallApp2 = InnmallApp.getInstance();
        int j = TypeUtils.getBindChannel(this.owner.hotel.getGroupId());
        String str9 = WebSession.getInstance(localInnmallApp2, j).getAttribute("session.mobile");
        localOrder3.setGuestPhone(str9);
      }
      if (TextUtils.isEmpty(this.owner.order.getGuestPhone()))
      {
        Order localOrder2 = this.owner.order;
        InnmallApp localInnmallApp1 = InnmallApp.getInstance();
        String str10 = UserPrefs.getSetting(localInnmallApp1, "mobile", "");
        localOrder2.setGuestPhone(str10);
      }
      // The rank from the response wins; the session attribute is read only when the rank is still
      // empty.
      if (paramMap.containsKey("session.userrank"))
      {
        Order localOrder12 = this.owner.order;
        String str11 = paramMap.get("session.userrank").toString();
        localOrder12.setUserRank(str11);
      }
      if (TextUtils.isEmpty(this.owner.order.getUserRank()))
      {
        Order localOrder11 = this.owner.order;
        InnmallApp localInnmallApp = InnmallApp.getInstance();
        int k = TypeUtils.getBindChannel(this.owner.hotel.getGroupId());
        String str13 = WebSession.getInstance(localInnmallApp, k).getAttribute("session.userrank");
        localOrder11.setUserRank(str13);
      }
      // The check-in name and phone are copied from the guest fields only when empty, so values
      // already on the order are kept.
      if (TextUtils.isEmpty(this.owner.order.getRealCheckName()))
      {
        Order localOrder10 = this.owner.order;
        String str14 = this.owner.order.getGuestName();
        localOrder10.setRealCheckName(str14);
      }
      if (TextUtils.isEmpty(this.owner.order.getRealCheckPhone()))
      {
        Order localOrder1 = this.owner.order;
        String str15 = this.owner.order.getGuestPhone();
        localOrder1.setRealCheckPhone(str15);
      }
      // Count values that cannot be parsed are ignored, and the order keeps its earlier numbers.
      if (paramMap.containsKey("roomcount"))
        try
        {
          Order localOrder13 = this.owner.order;
          int i1 = Integer.parseInt(paramMap.get("roomcount").toString());
          localOrder13.setRoomNum(i1);
        }
        catch (Exception localException5)
        {
        }
      if (paramMap.containsKey("roomNum"))
        try
        {
          Order localOrder15 = this.owner.order;
          int i3 = Integer.parseInt(paramMap.get("roomNum").toString());
          localOrder15.setRoomMaxNum(i3);
        }
        catch (Exception localException4)
        {
        }
      if (paramMap.containsKey("ifCustomer"))
        try
        {
          Order localOrder17 = this.owner.order;
          int i5 = Integer.parseInt(paramMap.get("ifCustomer").toString());
          localOrder17.setIfCustomer(i5);
        }
        catch (Exception localException2)
        {
        }
      // Cleared on every response, so a coupon from an earlier query never carries over.
      this.owner.order.setCouponEngine(null);
      if (paramMap.containsKey("canUseCoupon"))
      {
        String str18 = paramMap.get("canUseCoupon").toString();
        // Only "true" or "1" enable a coupon; any other value leaves the order without one.
        if ((TextUtils.equals(str18, "true")) || (TextUtils.equals("1", str18)))
        {
          Coupon localCoupon = new Coupon();
          if (paramMap.containsKey("hint"))
          {
            String str19 = paramMap.get("hint").toString();
            localCoupon.setHint(str19);
          }
          if (paramMap.containsKey("cashAmount"))
          {
            String str20 = paramMap.get("cashAmount").toString();
            localCoupon.setCashAmount(str20);
          }
          if (paramMap.containsKey("couponType"))
          {
            String str21 = paramMap.get("couponType").toString();
            localCoupon.setConponType(str21);
          }
          if (paramMap.containsKey("hint_abbr"))
          {
            String str22 = paramMap.get("hint_abbr").toString();
            localCoupon.setHint_abbr(str22);
          }
          Order localOrder19 = this.owner.order;
          localOrder19.setCouponEngine(localCoupon);
        }
      }
      else
      {
        // When canUseCoupon is absent, selectCoupon is removed from the merged map; when it is
        // present but not enabling, the flag stays.
        localHashMap1.remove("selectCoupon");
      }
      if (this.owner.order.getCouponEngine() != null)
      {
        String str23 = this.owner.order.getCouponEngine().getConponType();
        String str24 = "1";
        // A missing selectCoupon counts as "1", matching the default OrderPreparer puts in the
        // request.
        if (localHashMap1.containsKey("selectCoupon"))
          str24 = localHashMap1.get("selectCoupon").toString();
        String str25 = str24;
        String str26 = "1";
        // A selected cash coupon is deducted from the total, except for cashback coupons
        if ((TextUtils.equals(str26, str25)) && (!TextUtils.isEmpty(this.owner.order.getCouponEngine().getCashAmount())) && (!TextUtils.equals(str23, "返现劵")))
        {
          try
          {
            float f2 = Float.parseFloat(this.owner.order.getTotalPrice());
            Order localOrder22 = this.owner.order;
            float f3 = Float.parseFloat(this.owner.order.getCouponEngine().getCashAmount());
            // The difference is truncated to an int: a total of "300.5" with cash "50" gives
            // 250.5, which is stored as "250". A result of 0 or less keeps the full price, and a
            // non-numeric price or amount is skipped.
            int i6 = (int)(f2 - f3);
            if (i6 > 0)
            {
              String str29 = String.valueOf(i6);
              localOrder22.setTotalPrice(str29);
            }
          }
          catch (Exception localException1)
          {
          }
        }
      }
      // The currency sign is added only if absent, so "250" becomes "￥250" and a total that
      // already has the sign is left as is.
      if ((!TextUtils.isEmpty(this.owner.order.getTotalPrice())) && (!this.owner.order.getTotalPrice().contains("￥")))
      {
        Order localOrder21 = this.owner.order;
        String str30 = "￥" + this.owner.order.getTotalPrice();
        localOrder21.setTotalPrice(str30);
      }
      Order localOrder23 = this.owner.order;
      String str31 = this.owner.hotel.getBrand();
      localOrder23.setChannelDesc(str31);
      // Price groups are built after all order fields are set, from the merged request and
      // response map.
      OrderFormBuilder.buildPriceGroups(this.owner.order, localHashMap1);
      this.owner.order.setBookingType(0);
      if (this.callback != null)
        this.callback.onOrderReady(this.owner.order, this.owner.hotel, localHashMap1, true);
      return;
    }
    // Any status other than 1, or a null map, ends here with an error dialog.
    ErrorDialogs.showError(this.owner.activity, paramString, paramMap);
    if (this.callback != null)
      this.callback.onOrderReady(this.owner.order, this.owner.hotel, null, false);
  }
}

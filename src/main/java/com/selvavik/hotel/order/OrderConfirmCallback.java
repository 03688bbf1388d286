/*
 * Default listener that OrderPreparer.submitAction attaches: on success it opens the confirmation
 * screen with the order, the hotel, the merged params and the original action param. On failure it
 * does nothing, because PriceQueryCallback has already shown the error.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;

import java.util.HashMap;

final class OrderConfirmCallback
  implements OrderReadyListener
{
  final OrderPreparer owner;
  final ActionParam param;

  OrderConfirmCallback(OrderPreparer paramOrderPreparer, ActionParam paramActionParam)
  {
    this.owner = paramOrderPreparer;
    this.param = paramActionParam;
  }

  @Override
  public final void onOrderReady(Order paramOrder, Hotel paramHotel, HashMap<String, Object> paramHashMap, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      Activity localActivity = this.owner.activity;
      ActionParam localActionParam = this.param;
      OrderConfirmActivity.startWithQuery(localActivity, paramOrder, paramHotel, paramHashMap, localActionParam);
    }
  }
}

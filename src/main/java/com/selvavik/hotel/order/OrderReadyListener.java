/*
 * Callback that receives the order, the hotel, the merged params and a success flag once the
 * verify_order result has been handled.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;

import java.util.HashMap;

public abstract interface OrderReadyListener
{
  public abstract void onOrderReady(Order paramOrder, Hotel paramHotel, HashMap<String, Object> paramHashMap, boolean paramBoolean);
}

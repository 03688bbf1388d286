/*
 * Keeps the shared order's user rank current from the verify_order completion, using the order and
 * hotel held by OrderPreparer.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

import java.util.Map;

/**
 * Finish listener for verify_order (worker thread). It sets the user rank from the response, or from the web
 * session when the response has none.
 */
final class UserRankCallback
  implements RequestCallback
{
  final OrderPreparer owner;

  UserRankCallback(OrderPreparer paramOrderPreparer)
  {
    this.owner = paramOrderPreparer;
  }

  @Override
  public final void onComplete(Map paramMap, HttpTask paramHttpTask, int paramInt)
  {
    // Only status 1 updates the rank; any other status leaves it untouched.
    if (paramInt == 1)
    {
      // Any exception, including one from a null map, is swallowed, and the rank keeps its earlier
      // value.
      try
      {
        if (paramMap.containsKey("session.userrank"))
          this.owner.order.setUserRank(paramMap.get("session.userrank").toString());
        // An empty rank falls back to the session attribute for the channel of the hotel's group
        // id.
        if (TextUtils.isEmpty(this.owner.order.getUserRank()))
        {
          Order localOrder = this.owner.order;
          InnmallApp localInnmallApp = InnmallApp.getInstance();
          int i = TypeUtils.getBindChannel(this.owner.hotel.getGroupId());
          String str3 = WebSession.getInstance(localInnmallApp, i).getAttribute("session.userrank");
          localOrder.setUserRank(str3);
        }
      }
      catch (Exception localException)
      {
      }
    }
  }
}

/*
 * Handles the order task's background result for OrderPreparer. When stat is 1, it saves the
 * returned rule as the bind-channel setting for the hotel's group, unless the rule is empty or
 * equal to the group id. It then copies the first "session." parameter that has a non-null value
 * into the web session for the channel derived from the hid prefix.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.task.BackgroundResultCallback;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

import java.util.Iterator;

final class SessionBindCallback
  implements BackgroundResultCallback
{
  final OrderPreparer owner;

  SessionBindCallback(OrderPreparer paramOrderPreparer)
  {
    this.owner = paramOrderPreparer;
  }

  @Override
  public final void onBackgroundResult(Object paramObject, Exception paramException)
  {
    ActionParam localActionParam = (ActionParam)paramObject;
    if ((localActionParam != null) && (localActionParam.getStat() == 1) && (localActionParam != null))
    {
      int i;
      if (!TextUtils.isEmpty(localActionParam.getRule()))
      {
        String str3 = localActionParam.getRule();
        String str4 = this.owner.hotel.getGroupId();
        if (!TextUtils.equals(str3, str4))
          UserPrefs.saveSetting(this.owner.activity, "bindchannel_" + this.owner.hotel.getGroupId(), localActionParam.getRule());
      }
      // This channel comes from the hid prefix, not from the group id used for the setting above.
      i = TypeUtils.getBindChannel(HotelListUtils.getPrefix(this.owner.hotel.getHid()));
      if (localActionParam.getParams() == null)
        return;
      Iterator localIterator = localActionParam.getParams().iterator();
      // Only the first "session." parameter with a value is stored
      while (true)
      {
        if (!localIterator.hasNext())
          return;
        KeyValueModel localKeyValueModel = (KeyValueModel)localIterator.next();
        String str1 = localKeyValueModel.getKey();
        if (!str1.startsWith("session."))
          continue;
        Object localObject = localKeyValueModel.getValue();
        if (localObject == null)
          continue;
        InnmallApp localInnmallApp = InnmallApp.getInstance();
        WebSession localWebSession = WebSession.getInstance(localInnmallApp, i);
        String str2 = localKeyValueModel.getValue().toString();
        // The value is stored in its string form, and the loop ends after this one attribute.
        localWebSession.setAttribute(str1, (Object)str2);
        return;
      }
    }
  }
}

/*
 * Handles the end of a recharge payment. On success it posts BalanceChangedEvent and reloads the
 * balance screen with a "Refreshing..." message; a failed payment does nothing. The activity is
 * reached through parent.parent, the recharge listener behind the pay callback.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.event.BalanceChangedEvent;
import com.selvavik.hotel.pay.PayResultCallback;
import de.greenrobot.event.EventBus;

final class UserBalancePayResult extends PayResultCallback
{
    final UserBalancePayCallback parent;
    
    UserBalancePayResult(UserBalancePayCallback parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success)
    {
        if (success)
        {
            EventBus.getDefault().post(new BalanceChangedEvent());
            UserBalanceActivity.reload(parent.parent.activity, true, "正在刷新...");
        }
    }
}
